// Stand-in for the Baidu geocoder. There is no geocoding service here: every reverse lookup
// answers at once that the place was found at the location asked about, with an address text
// made from that location's coordinates.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is called before this returns, where Baidu's geocoder answers later, from its
	 * search service.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (listener != null) {
			listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.location,
					"纬度 " + option.location.latitude + "，经度 " + option.location.longitude));
		}
		return true;
	}
}

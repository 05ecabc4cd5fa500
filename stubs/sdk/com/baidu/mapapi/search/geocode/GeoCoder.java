// Stand-in for the Baidu geocoder. There is no geocoding service here: every reverse lookup
// answers at once that nothing was found.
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

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (listener != null) {
			listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
					SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location, null));
		}
		return true;
	}
}

// Stand-in for the Baidu map object: keeps the markers and the centre it is given; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng center;

	BaiduMap() {
	}

	public void clear() {
		markers.clear();
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
	}

	/**
	 * Only stores the target; the Baidu map moves its view there.
	 */
	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}
}

/*
 * Serializable place made of a name and a longitude/latitude pair.
 */
package generics.models;

import com.baidu.mapapi.model.LatLng;

import normenex.hgt.android.models.LngLat;

import java.io.Serializable;

/**
 * A named place.
 */
public class Location implements Serializable {

	private String name;

	/**
	 * Starts as an empty LngLat so that getLatlng has an object to read before setLnglat is
	 * called.
	 */
	private LngLat lnglat = new LngLat();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LngLat getLnglat() {
		return lnglat;
	}

	public void setLnglat(LngLat lnglat) {
		this.lnglat = lnglat;
	}

	/**
	 * Builds a new Baidu LatLng on every call, putting latitude first.
	 */
	public LatLng getLatlng() {
		return new LatLng(lnglat.getLat(), lnglat.getLng());
	}
}

/*
 * Event object wrapping one Baidu location result for subscribers to read.
 */
package generics.events;

import com.baidu.location.BDLocation;

/**
 * A new location fix.
 */
public class BaiduLocationEvent {

	private BDLocation bdLocation;

	public BaiduLocationEvent(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}

	public BDLocation getBdLocation() {
		return bdLocation;
	}
}

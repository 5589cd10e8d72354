/*
 * Opens the car order screen for a tapped home card and ignores taps that ClickThrottle reports as
 * too fast. pos indexes home.cardCarList as it stands at tap time. The title is getBname, getSname
 * and getCname joined with no separator.
 */
package com.dralarel.module.main;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.Car;

class HomeCardClickListener implements ValueChangeListener {
	private final HomeCardListCallback callback;
	HomeCardClickListener(HomeCardListCallback callback) { this.callback = callback; }
	@Override
	public void onValueChanged(int pos, Object data, Object extra) {
		if (ClickThrottle.isFastClick()) return;
		Car car = callback.home.cardCarList.get(pos);
		callback.home.openCarOrder(car.getId(),
			car.getBname() + car.getSname() + car.getCname(), 2);
	}
}

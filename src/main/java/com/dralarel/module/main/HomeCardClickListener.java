package com.dralarel.module.main;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.Car;

class HomeCardClickListener implements ValueChangeListener {
	private final HomeCardListCallback outer;
	HomeCardClickListener(HomeCardListCallback outer) { this.outer = outer; }
	@Override
	public void onValueChanged(int pos, Object data, Object extra) {
		if (ClickThrottle.isFastClick()) return;
		Car car = outer.home.cardCarList.get(pos);
		outer.home.openCarOrder(car.getId(),
			car.getBname() + car.getSname() + car.getCname(), 2);
	}
}

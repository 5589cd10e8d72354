/*
 * Starts ACT_PlaceOrder for a tapped hot card, passing the card's id as the "id" extra.
 * CardResponseHandler creates this listener with itself as handler, and the fragment's list is
 * read through that handler.
 */
package com.dralarel.module.main;

import android.content.Intent;

import com.dralarel.common.callback.ValueChangeListener;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.module.order.ACT_PlaceOrder;

class CardClickListener implements ValueChangeListener {
    /**
     * Gives access to the fragment's current hotCardList at the moment of the tap.
     */
    final CardResponseHandler handler;

    @Override
    public void onValueChanged(int position, Object oldValue, Object newValue) {
        // Fast repeat taps are dropped. The position indexes hotCardList directly.
        if (!ClickThrottle.isFastClick()) {
            Intent intent = new Intent();
            intent.putExtra("id", handler.fragment.hotCardList.get(position).getId());
            intent.setClass(handler.fragment.activity, ACT_PlaceOrder.class);
            handler.fragment.startActivity(intent);
        }
    }

    CardClickListener(CardResponseHandler handler) {
        this.handler = handler;
    }
}

/*
 * Watches the bargain price field on ACT_HomeBargaining and shows a warning tip when the typed
 * whole-number price is below downPayment times 10000, hiding it otherwise.
 */
package com.dralarel.module.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class BargainPriceTextWatcher implements TextWatcher {

    final ACT_HomeBargaining bargaining;

    BargainPriceTextWatcher(ACT_HomeBargaining bargaining) {
        this.bargaining = bargaining;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only plain digit strings are compared, so empty input or text with a point or sign, such
        // as 12.5, hides the tip. Example: downPayment 2.5 gives 25000, so typing 20000 shows the
        // tip and 30000 hides it.
        if (!TextUtils.isEmpty(s) && s.toString().matches("[0-9]+")) {
            if (Double.parseDouble(s.toString()) < bargaining.downPayment * 10000.0) {
                bargaining.tipLayout.setVisibility(View.VISIBLE);
                bargaining.tipText.setText("现有优惠比您期望更多，真要提交？");

            } else {
                bargaining.tipLayout.setVisibility(View.INVISIBLE);
                bargaining.tipText.setText("");
            }
        } else {
            bargaining.tipLayout.setVisibility(View.INVISIBLE);
            bargaining.tipText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

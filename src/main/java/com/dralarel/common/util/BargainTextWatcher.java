/*
 * Watches the bargain amount field and shows or hides a warning line on each change.
 */
package com.dralarel.common.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Warns when the expected discount (yuan) is below the discount already given (万元).
 */
class BargainTextWatcher implements TextWatcher {
	private final TextView tipText;
	private final double savedAmount;

	BargainTextWatcher(TextView tipText, double savedAmount) {
		this.tipText = tipText;
		this.savedAmount = savedAmount;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: savedAmount 0.5 gives a threshold of 5000 yuan. Typing 3000 shows the warning
		// and 6000 hides it. An empty field also hides it and clears its text.
		if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) < savedAmount * 10000.0) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("现有优惠比您期望更多，真要提交？");
		} else {
			tipText.setVisibility(View.INVISIBLE);
			tipText.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

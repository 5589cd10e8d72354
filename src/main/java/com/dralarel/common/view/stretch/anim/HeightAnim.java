/*
 * Drives a view's layout height with the integer frames from BaseAnim: each frame is written into
 * the target's LayoutParams.height and reapplied with setLayoutParams, then passed unchanged to
 * the optional OnHeightChangeListener, which StretchTextView uses to report scroll deltas.
 */
package com.dralarel.common.view.stretch.anim;

import android.view.View;
import android.view.ViewGroup;

public class HeightAnim extends BaseAnim {

	private OnHeightChangeListener listener;

	public HeightAnim(View target, int start, int end) {
		super(target, start, end);
	}

	@Override
	protected void doAnim(int animatedValue) {
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.height = animatedValue;
		target.setLayoutParams(params);
        if (listener != null)
            listener.onHeightChange(animatedValue);
	}

	public void setOnHeightChangeListener(OnHeightChangeListener listener) {
		this.listener = listener;
	}

	public interface OnHeightChangeListener {
		
		public void onHeightChange(int animatedValue);
	}
}

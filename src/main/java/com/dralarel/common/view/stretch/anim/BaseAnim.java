/*
 * Wraps a NineOldAndroids ValueAnimator over integers: the constructor builds it and routes every
 * frame's value to doAnim, and subclasses decide what each value does to target.
 */
package com.dralarel.common.view.stretch.anim;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public abstract class BaseAnim {
    protected ValueAnimator animator = null;
    protected View target = null;

    /** 在 start 与 end 之间产生整数动画值，每次更新回调 doAnim */
    public BaseAnim(View target, int start, int end) {
        this.target = target;
        animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                doAnim(animatedValue);
            }
        });
    }

    protected abstract void doAnim(int animatedValue);

    /**
     * Each call sets the duration in milliseconds and starts the same animator again.
     */
    public void start(int duration) {
        animator.setDuration(duration).start();
    }
}

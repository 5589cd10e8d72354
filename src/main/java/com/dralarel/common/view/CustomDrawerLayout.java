/*
 * Lets a touch that starts on the content view reach that content while the end drawer is open, by
 * declining to intercept that ACTION_DOWN. Every other event keeps DrawerLayout's own
 * interception, and the hit test and gravity checks serve that decision.
 */
package com.dralarel.common.view;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class CustomDrawerLayout extends DrawerLayout {
	
	public CustomDrawerLayout(Context context) {
		this(context, null);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scans children from last to first, so the child drawn on top wins where children overlap.
	 * Bounds are half-open, so a point at x == getRight() misses, and null comes back when no
	 * child covers the point.
	 */
	public View findTopChildUnder(int x, int y) {
	    final int childCount = getChildCount();
	    for (int i = childCount - 1; i >= 0; i--) {
	    	final View child = getChildAt(i);
	        if (x >= child.getLeft() && x < child.getRight() &&
	                y >= child.getTop() && y < child.getBottom()) {
	            return child;
	        }
	    }
	    return null;
	}

	boolean isContentView(View child) {
	    // Content means a child whose layout gravity is NO_GRAVITY; any other gravity value counts
	    // as not content.
	    return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
	}
	
	boolean isDrawerView(View child) {
	    final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
	    // START and END are first resolved to LEFT and RIGHT for the child's layout direction, so
	    // an END drawer is caught in either direction.
	    final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(child));
	    if ((absGravity & Gravity.LEFT) != 0) {
	        // This child is a left-edge drawer
	        return true;
	    }
	    if ((absGravity & Gravity.RIGHT) != 0) {
	        // This child is a right-edge drawer
	        return true;
	    }
	    return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    boolean intercepted = false;
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	            final float x = ev.getX();
	            final float y = ev.getY();
	            // Coordinates are truncated to ints for the hit test. A miss (null) or a
	            // non-content target falls through to the default case.
	            final View touchTarget = findTopChildUnder((int) x, (int) y);
	            if (touchTarget != null && isContentView(touchTarget) && isDrawerOpen(Gravity.END)) {
	                // let the content receive the touch while the end drawer is open
	                intercepted = false;
	                break;
	            }
	            // otherwise fall through to the default handling
	        }
	        default: {
	            intercepted = super.onInterceptTouchEvent(ev);
	            break;
	        }
	    }
	    return intercepted;
	}

}

/*
 * A ScrollView that takes over a touch gesture only while the movement stays mostly vertical. Once
 * a scroll step is more horizontal than vertical, canScroll latches false and interception stops
 * until the finger lifts, so horizontal gestures stay with child views.
 */
package com.jalnorel.cungualliance.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {
	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	private boolean canScroll = true;
	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lifting the finger ends the gesture and resets the latch for the next touch.
		if(ev.getAction()==MotionEvent.ACTION_UP){
			canScroll = true;
		}
		
		// intercept only mostly vertical scrolls
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			// After one horizontal step the latch stays false, e.g. distanceX 10 and distanceY 4
			// give false, and later vertical steps cannot turn it back on.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}

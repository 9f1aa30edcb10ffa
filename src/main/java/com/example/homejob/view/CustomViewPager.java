/*
 * A ViewPager that ignores all touch input: it neither intercepts nor consumes touches, so
 * gestures reach the child pages and the page changes only through code.
 */
package com.example.homejob.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager：手势交给页面（地图），翻页只通过setCurrentItem
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Returning false means a drag can never turn the page.
		return false;
	}
}

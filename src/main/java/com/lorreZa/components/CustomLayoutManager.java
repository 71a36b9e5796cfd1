/*
 * A LinearLayoutManager that blocks horizontal scrolling while the static HomeActivity.KEYBOARD_UP
 * flag is true. Otherwise it defers to the parent, which allows horizontal scrolling only in
 * horizontal orientation. The flag is read on every call, so a change takes effect at once.
 */
package com.lorreZa.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorreZa.HomeActivity;

public class CustomLayoutManager extends LinearLayoutManager {

	private boolean isScrollEnabled = true;

	public CustomLayoutManager(Context context) {
		super(context);
	}

	public CustomLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public CustomLayoutManager(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.isScrollEnabled = scrollEnabled;
	}

	@Override
	public boolean canScrollHorizontally() {
		// no horizontal scrolling while the keyboard is shown
		return HomeActivity.KEYBOARD_UP ? false
				: super.canScrollHorizontally();
	}
}

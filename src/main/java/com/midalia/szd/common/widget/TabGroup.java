/*
 * A LinearLayout whose children act as tabs. Each added child is made clickable and given a
 * listener that remembers its position. Selecting a tab unchecks the previous tab and checks the
 * new one: a Checkable child is set directly, otherwise every Checkable inside it is set
 * recursively. currentTab holds the selected position and is -1 before any selection. Clicks
 * report the position and view id to the optional selection listener, while setCurrentTab changes
 * the checked state without notifying it.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class TabGroup extends LinearLayout {
	private int currentTab = -1;
	private OnTabSelectionListener tabSelectionListener;

	public TabGroup(Context context) {
		super(context);
	}

	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View view) {
		// Children added without layout params get zero width, full height and weight 1, so in a
		// horizontal layout the tabs share the width evenly.
		if (view.getLayoutParams() == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);
			params.setMargins(0, 0, 0, 0);
			view.setLayoutParams(params);
		}
		view.setClickable(true);
		super.addView(view);
		// The position is read after super.addView, so getChildCount()-1 is the new child's index
		// when it is appended last; it stays fixed from then on.
		view.setOnClickListener(new TabClickListener(getChildCount() - 1));
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		Log.d("tab group", "addView(View child, LayoutParams params)");
		view.setClickable(true);
		super.addView(view, params);
		view.setOnClickListener(new TabClickListener(getChildCount() - 1));
	}

	public void setOnTabSelectionListener(OnTabSelectionListener tabSelectionListener) {
		this.tabSelectionListener = tabSelectionListener;
	}

	public void setCurrentTab(int index) {
		// Reselecting the current tab, or an index at or past the child count, changes nothing.
		if (currentTab != index && index < getChildCount()) {
			// With currentTab at -1, getChildAt returns null, which is neither Checkable nor a
			// ViewGroup, so nothing is unchecked.
			View oldView = getChildAt(currentTab);
			if (oldView instanceof Checkable) {
				((Checkable)oldView).setChecked(false);
			} else {
				setCheckState(oldView, false);
			}
			currentTab = index;
			View newView = getChildAt(currentTab);
			if (newView instanceof Checkable) {
				((Checkable)newView).setChecked(true);
			} else {
				setCheckState(newView, true);
			}
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Recurses through nested ViewGroups but stops at each Checkable, so Checkables nested inside
	 * a Checkable are left as they are.
	 */
	public void setCheckState(View view, boolean checked) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View subView = group.getChildAt(i);
				if (subView instanceof Checkable) {
					((Checkable)subView).setChecked(checked);
				} else {
					setCheckState(subView, checked);
				}
			}
		}
	}

	private class TabClickListener implements OnClickListener {
		private final int tabIndex;
		
		private TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Unlike setCurrentTab, a click on the tab that is already selected still unchecks and
			// rechecks it and notifies the listener.
			int tabId = v.getId();
			int index = currentTab;
			View oldView = getChildAt(index);
			if (oldView instanceof Checkable) {
				((Checkable)oldView).setChecked(false);
			} else {
				setCheckState(oldView, false);
			}
			currentTab = tabIndex;
			if (v instanceof Checkable) {
				((Checkable)v).setChecked(true);
			} else {
				setCheckState(v, true);
			}
			if (tabSelectionListener != null) {
				tabSelectionListener.onTabSelectionChanged(tabIndex, tabId);
			}
		}
	}

	public interface OnTabClickListener {
		void onTabClick(int tabIndex, int id);
	}

	public interface OnTabSelectionListener {
		void onTabSelectionChanged(int tabIndex, int id);
	}
}

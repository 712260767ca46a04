/*
 * A list used as a wheel picker. The first row is measured to fix the picker's height at
 * visibleItems rows and to pad the top and bottom, so that even the first and last rows can sit in
 * the middle slot. When scrolling stops, the row nearest the middle is snapped into place and
 * becomes current. Non-animated selection is repeated after the next measure because padding may
 * change then. The enabled background marks the middle slot.
 */
package com.cynebex.icomfort.view.customspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.view.customspinner.adapters.ListCustomSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling value picker: a list showing a fixed number of rows whose middle row is the current
 * value. Top and bottom padding of half the rows (outside the middle one) let the first and last
 * values reach the middle; when a scroll comes to rest, the row nearest the middle snaps into it,
 * becomes current and the scrolling listeners are told. While enabled, the enabled background is
 * drawn behind the middle row. A disabled spinner does not scroll.
 */
public class CustomSpinnerView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * With the default 3, the padding is one row above and one below, leaving one middle slot.
	 */
	private int visibleItems = 3;
	private int currentItem = 0;
	/**
	 * Set when the current item must be placed in the middle at the next measure, once the padding
	 * it is placed against is known.
	 */
	private boolean isCurrentItemPending = false;
	private Drawable enabledBackground = null;
	/**
	 * Each listener is told after every snap, even when the value did not change.
	 */
	private List<OnCustomSpinnerScrollListener> scrollingListeners = new ArrayList<OnCustomSpinnerScrollListener>();

	public CustomSpinnerView(Context context) {
		this(context, null);
	}

	public CustomSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No divider or scrollbar keeps the rows at one height each. Not clipping to padding lets
		// rows draw in the padded band, and the view listens to its own scrolling to snap.
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setClipToPadding(false);
		setOnScrollListener(this);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The row count changes the measured height and padding, hence the new layout.
		requestLayout();
	}

	public void setEnabledBackgroundResourceId(int resourceId) {
		// Redraws so the new background appears behind the middle slot.
		enabledBackground = getContext().getDrawable(resourceId);
		invalidate();
	}

	public void addScrollingListener(OnCustomSpinnerScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Keeps the current index when it is still in the new list, otherwise takes the last value.
	 */
	public void setViewAdapter(ListCustomSpinnerAdapter adapter) {
		setAdapter(adapter);
		// Example: current 7 with a new list of 5 becomes 4. An empty list leaves currentItem
		// unchanged.
		if (adapter.getCount() > 0)
			setCurrentItem(Math.min(currentItem, adapter.getCount() - 1), false);
	}

	public void setCurrentItem(int index, boolean animated) {
		currentItem = index;
		if (animated) {
			// An animated selection is not repeated after measure.
			smoothScrollToPositionFromTop(index, 0);
		} else {
			isCurrentItemPending = true;
			// Placed at the top padding, which is the middle slot; the pending flag repeats this
			// after the next measure.
			setSelectionFromTop(index, 0);
		}
	}

	/**
	 * The row of the current value, or null without an adapter or values.
	 */
	public TextView getCurrentView() {
		ListAdapter adapter = getAdapter();
		if (adapter == null || currentItem >= adapter.getCount())
			return null;
		// Builds a new row from the adapter instead of returning the one on screen, and the rows
		// must be TextViews for the cast.
		return (TextView) adapter.getView(currentItem, null, this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rowHeight = getRowHeight();
		if (rowHeight > 0) {
			// Example: rows of 40 px with 5 visible give 80 px padding and a height of 200 px.
			int padding = rowHeight * (visibleItems / 2);
			// setPadding requests a new layout, so it is called only when the padding actually
			// differs, which avoids a measure loop.
			if (padding != getPaddingTop() || padding != getPaddingBottom())
				setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * visibleItems, MeasureSpec.EXACTLY);
		}
		// Without an adapter or rows, the row height is 0 and the parent's own measure is used
		// unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// setSelectionFromTop places the row against the list padding as it stood at the call, so
		// a call made before this measure is made again now.
		if (isCurrentItemPending && getAdapter() != null && currentItem < getAdapter().getCount()) {
			isCurrentItemPending = false;
			setSelectionFromTop(currentItem, 0);
		}
	}

	private int getRowHeight() {
		ListAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() == 0)
			return 0;
		// Only row 0 is measured, without constraints, so all rows are taken to share its height.
		View row = adapter.getView(0, null, this);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		row.measure(unspecified, unspecified);
		return row.getMeasuredHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isEnabled() && enabledBackground != null) {
			// The bounds span only the area between the paddings, which is the middle slot, and it
			// is drawn before the rows, under them.
			enabledBackground.setBounds(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
			enabledBackground.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling comes to rest and rows are shown.
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0)
			return;
		int nearest = 0;
		for (int i = 1; i < getChildCount(); i++) {
			// Picks the child whose top is closest to the top padding. With 40 px padding and
			// child tops at 10 and 50, the child at 50 wins, 10 px off against 30.
			if (Math.abs(getChildAt(i).getTop() - getPaddingTop()) < Math.abs(getChildAt(nearest).getTop() - getPaddingTop()))
				nearest = i;
		}
		// Child indexes count from the first visible row, so adding that position gives the
		// adapter index.
		currentItem = getFirstVisiblePosition() + nearest;
		// Snaps the chosen row exactly into the middle slot before the listeners read it.
		setSelectionFromTop(currentItem, 0);
		for (OnCustomSpinnerScrollListener listener : scrollingListeners)
			listener.onScrollingFinished(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

/*
 * Lays children out left to right, one page wide each, and scrolls between them by drag. Touch
 * moves scroll the view and report the offset to the listeners. When the finger lifts, the scroll
 * rounds to the nearest page, and setCurrentPage reports that page as settled. Layout reapplies
 * the current page's offset, so the page stays in view after a resize.
 */
package com.cynebex.icomfort.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynebex.icomfort.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that lays its children side by side, one page each, and snaps to a page when a
 * horizontal drag ends. The page width is the pageWidth attribute, or the pager's own width.
 */
public class HorizontalPager extends ViewGroup {

	/**
	 * Told while the pager scrolls and when it settles on a page.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollX);

		void onViewScrollFinished(int currentPage);
	}

	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	/**
	 * Zero when the attribute is absent, and then the pager's own width is used.
	 */
	private final int pageWidthAttribute;
	private int currentPage;
	private float lastMotionX;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPager);
		pageWidthAttribute = a.getDimensionPixelSize(R.styleable.HorizontalPager_pageWidth, 0);
		a.recycle();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	private int getPageWidth() {
		return pageWidthAttribute > 0 ? pageWidthAttribute : getWidth();
	}

	/**
	 * Shows the given page and tells the listeners it is settled.
	 */
	public void setCurrentPage(int page) {
		// Clamped to valid pages: with 3 children, page 5 becomes 2 and -1 becomes 0. With no
		// children the result is 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		// Listeners are told even when the page did not change.
		scrollTo(currentPage * getPageWidth(), 0);
		for (OnScrollListener listener : scrollListeners) {
			listener.onViewScrollFinished(currentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly the page width; the height spec is passed through
		// unchanged.
		int width = pageWidthAttribute > 0 ? pageWidthAttribute : getMeasuredWidth();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With 300 px pages the children sit at 0, 300 and 600, so page n starts at n * 300.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Reapplying the offset after layout keeps the current page in view when the width
		// changes.
		scrollTo(currentPage * getPageWidth(), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = event.getX();
		}
		// Takes the gesture from children only once a move drifts more than 10 px from the down
		// point, so taps still reach the children.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastMotionX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: 3 pages of 300 px allow scrolling from 0 to 600.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getPageWidth());
			// The finger moving left by 20 px scrolls right by 20 px, clamped to the range above.
			int scrollX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + lastMotionX - event.getX()));
			// Updated on every move, so each move scrolls by its own delta only.
			lastMotionX = event.getX();
			scrollTo(scrollX, 0);
			for (OnScrollListener listener : scrollListeners) {
				listener.onScroll(scrollX);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pageWidth = getPageWidth();
			// Rounds to the nearest page: 300 px pages at scrollX 460 give (460 + 150) / 300 = 2.
			// A zero width keeps the current page.
			setCurrentPage(pageWidth > 0 ? (getScrollX() + pageWidth / 2) / pageWidth : currentPage);
			break;
		default:
			// Records the down point when no child took the gesture, so the first move measures
			// from it.
			lastMotionX = event.getX();
		}
		// Always consumes the event so that the following moves and the lift reach this view.
		return true;
	}
}

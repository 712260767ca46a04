/*
 * Wraps an Android PopupWindow sized to its content and placed below a view. The constructor
 * configures the window and then calls the subclass's onCreate, which must supply the content
 * through setContentView. Callers then show it with showLikeQuickAction and close it with dismiss.
 */
package com.cynebex.icomfort.model;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown next to a view of the screen. A subclass builds its content in onCreate() with
 * setContentView; a tap outside or dismiss() closes it.
 */
public abstract class ShedulePopupWindow {

	protected final View anchor;
	private final PopupWindow window;

	public ShedulePopupWindow(View anchor) {
		this.anchor = anchor;
		// The window takes the anchor's context, so the anchor must already belong to a context.
		window = new PopupWindow(anchor.getContext());
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a background, let a tap outside dismiss
		// the popup. Color 0 makes that background transparent.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Called from the constructor, before subclass field initializers run, so onCreate must
		// not rely on subclass fields.
		onCreate();
	}

	/**
	 * Builds the content; runs once, when the popup is made.
	 */
	protected abstract void onCreate();

	protected void setContentView(View root) {
		window.setContentView(root);
	}

	/**
	 * Shows the popup below anchorView, moved by the given offsets.
	 */
	public void showLikeQuickAction(int xOffset, int yOffset, View anchorView) {
		// The given view is the one used for placement, not necessarily the stored anchor.
		window.showAsDropDown(anchorView, xOffset, yOffset);
	}

	public void dismiss() {
		window.dismiss();
	}
}

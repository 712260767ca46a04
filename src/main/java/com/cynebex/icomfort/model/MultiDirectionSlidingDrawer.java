/*
 * Toggles a content view by taps on a handle view, both found by the resource ids given in the
 * layout's attributes. Opening shows the content with a slide-down animation. Closing hides it,
 * with or without a slide-up. Each open or close informs the single listener registered for it, if
 * any.
 */
package com.cynebex.icomfort.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.cynebex.icomfort.library.R;

/**
 * A drawer of two children named by its handle and content attributes: a tap on the handle opens
 * or closes the content and tells the listeners.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private final int handleId;
	private final int contentId;
	private View content;
	private boolean opened;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		// Both default to 0 when the attribute is missing; onFinishInflate then finds no view.
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain both ids; the content starts hidden and closed.
		content = findViewById(contentId);
		content.setVisibility(View.GONE);
		findViewById(handleId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The opened flag alone chooses the action, so every tap alternates open and
				// animated close.
				if (opened) {
					animateClose();
				} else {
					open();
				}
			}
		});
	}

	public boolean isOpened() {
		return opened;
	}

	private void open() {
		opened = true;
		// Made visible before the animation starts, so the slide is drawn.
		content.setVisibility(View.VISIBLE);
		content.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down));
		if (onDrawerOpenListener != null) {
			onDrawerOpenListener.onDrawerOpened();
		}
	}

	public void close() {
		// Also runs when already closed, and the close listener is then told again.
		opened = false;
		content.setVisibility(View.GONE);
		if (onDrawerCloseListener != null) {
			onDrawerCloseListener.onDrawerClosed();
		}
	}

	public void animateClose() {
		// Starts the slide-up and then closes at once, so opened is false and the listener runs
		// before the animation ends.
		content.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));
		close();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		onDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		onDrawerCloseListener = listener;
	}
}

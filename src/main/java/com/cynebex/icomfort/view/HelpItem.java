/*
 * Links a help screen's question-mark image with the button over the control it explains. The item
 * starts with the question mark showing and the button hidden. The screen passes its click
 * listener to the question mark, and it brings the item back to that starting state when the
 * explanation closes.
 */
package com.cynebex.icomfort.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * One topic of a help screen: the question mark the user taps to open the topic's explanation, and
 * the button over the explained control, shown while the explanation is open, whose tap closes it.
 */
public class HelpItem {

	/**
	 * Public so the screen can show it and set its click handling directly.
	 */
	public Button actualButton;
	public ImageView questionMark;

	/**
	 * Starts in the initial state: question mark shown, button hidden.
	 */
	public HelpItem(Button actualButton, ImageView questionMark) {
		this.actualButton = actualButton;
		this.questionMark = questionMark;
		// Every new item starts with the button hidden and the question mark shown.
		setToInitialState();
	}

	/**
	 * The question mark's tap goes to the listener; the screen wires the button when it opens the
	 * explanation.
	 */
	public void setListeners(View.OnClickListener listener) {
		// Only the question mark gets the listener; the button is left as it was.
		questionMark.setOnClickListener(listener);
	}

	/**
	 * Back to showing only the question mark.
	 */
	public void setToInitialState() {
		// INVISIBLE keeps the button's space in the layout, so nothing shifts when it appears.
		actualButton.setVisibility(View.INVISIBLE);
		questionMark.setVisibility(View.VISIBLE);
	}

	/**
	 * Lets the screen hide or show one item's question mark while another explanation is open.
	 */
	public void manageQuestionMarkVisibility(int visibility) {
		questionMark.setVisibility(visibility);
	}
}

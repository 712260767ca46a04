/*
 * Passing the spinner lets one listener tell several spinners apart.
 */
package com.cynebex.icomfort.view.customspinner;

/**
 * Told when a CustomSpinnerView has come to rest on a row after the user scrolled it.
 */
public interface OnCustomSpinnerScrollListener {

	void onScrollingFinished(CustomSpinnerView spinner);
}

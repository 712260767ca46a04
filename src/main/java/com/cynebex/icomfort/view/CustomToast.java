/*
 * Returns a plain Android toast; callers still call show on it.
 */
package com.cynebex.icomfort.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a plain Android Toast.
 */
public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}

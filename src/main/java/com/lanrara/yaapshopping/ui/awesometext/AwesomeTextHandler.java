package com.lanrara.yaapshopping.ui.awesometext;

import android.content.Context;
import android.view.View;

/**
 * Contracts of the "awesome text" spans: a renderer turns a matched text into a view, and a
 * listener receives taps on it.
 */
public class AwesomeTextHandler {

	/**
	 * Builds the view shown in place of a matched text.
	 */
	public interface ViewSpanRenderer {
		View getView(String text, Context context);
	}

	/**
	 * Called with the matched text when its view is tapped.
	 */
	public interface ViewSpanClickListener {
		void onClick(String text, Context context);
	}
}

package com.lanrara.yaapshopping.ui.awesometext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * This class is the implementation of {@link ClickableSpan} without do format to the text
 */
public abstract class ClickableSpanWithoutFormat extends ClickableSpan {

	/**
	 * Skipping super keeps the text unstyled: no link color, no underline.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
	    // Do Nothing
	}

}

package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The Class CustomTypefaceEditText.
 */
public class CustomTypefaceEditText extends EditText {

    /**
     * Instantiates a new custom typeface edit text.
     * 
     * @param context
     *            the context
     */
    public CustomTypefaceEditText(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new custom typeface edit text.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CustomTypefaceEditText(final Context context, final AttributeSet attrs) {
        // This adds nothing to EditText. The two-argument constructor is the one layout inflation
        // calls for XML use.
        super(context, attrs);
    }

    /**
     * Instantiates a new custom typeface edit text.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CustomTypefaceEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

}

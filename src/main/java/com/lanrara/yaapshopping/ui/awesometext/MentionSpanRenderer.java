/*
 * Renders a mention as a standalone chip: a TextView with white text on a drawable background at
 * 16dip, labelled with the mention text and a check mark. Clicking a chip only shows a short toast
 * naming the raw mention text.
 */
package com.lanrara.yaapshopping.ui.awesometext;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrara.yaapshopping.R;

/**
 * This implementation shows mentions as views
 */
public class MentionSpanRenderer implements AwesomeTextHandler.ViewSpanRenderer, AwesomeTextHandler.ViewSpanClickListener {
    

    private static final int backgroundResource = R.drawable.awesometext_mentions_background;
    private static final int textColorResource = android.R.color.white;
    private static final int textSizeInDips = 16;

    @Override
    public View getView(String text, Context context) {
        // For "@ab___cd", the triple underscore becomes a space and substring(1) drops the first
        // character, giving "ab cd" plus two spaces and a check mark. The text must keep at least
        // one character after trimming.
        final String label = text.replace("___", " ").trim().substring(1) + "  " + '\u2713';
        final int textColor = context.getResources().getColor(textColorResource);
        final TextView textView = new TextView(context);
        textView.setText(label);
        // Dips are converted to pixels before setting, e.g. at density 2.0 the size is
        // (int)(16*2+0.5) = 32 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipsToPixels(context, textSizeInDips));
        textView.setBackgroundResource(backgroundResource);
        textView.setTextColor(textColor);
        return textView;
    }
    
    @Override
    public void onClick(String text, Context context)
    {
        // The toast shows the raw text passed in, with underscores left as they are.
        Toast.makeText(context, "Unselect " + text, Toast.LENGTH_SHORT).show();
    }

    
}

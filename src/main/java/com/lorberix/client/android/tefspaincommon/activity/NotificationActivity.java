/*
 * Builds the notification screen in code, with no layout file: a scroll view around a vertical
 * column holding the title, the message and an OK button. onCreate reads one copy of the intent
 * extras and passes it to getMessage, which takes the text of the first key in MESSAGE_KEYS that
 * has any.
 */
package com.lorberix.client.android.tefspaincommon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * Shows a notification the user opened (sign-in passes on the notification's extras after signing
 * in). Extras: id (the notification), title (optional; the screen's title otherwise) and the text
 * in message (or alert, body, text). OK closes the screen.
 */
public class NotificationActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Order matters: getMessage returns the first key with non-empty text, so message wins over
     * alert, body and text.
     */
    private static final String[] MESSAGE_KEYS = { EXTRA_MESSAGE, "alert", "body", "text" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getExtras();

        // 16 dp converted to pixels for this screen's density, e.g. 32 px at density 2.0; used for
        // the column's padding and the message's vertical spacing.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        String title = extras.getString(EXTRA_TITLE);
        TextView titleView = new TextView(this);
        titleView.setTextAppearance(this, android.R.style.TextAppearance_Large);
        // A null or empty title falls back to the activity's own title.
        titleView.setText(TextUtils.isEmpty(title) ? getTitle() : title);
        content.addView(titleView);

        TextView messageView = new TextView(this);
        messageView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        messageView.setPadding(0, padding, 0, padding);
        messageView.setText(getMessage(extras));
        content.addView(messageView);

        Button okButton = new Button(this);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only finishes the screen; no result is set.
                finish();
            }
        });
        content.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    /**
     * @return the notification's text: the first of the extras message, alert, body, text
     */
    static CharSequence getMessage(Bundle extras) {
        for (String key : MESSAGE_KEYS) {
            Object value = extras.get(key);
            // Values of any type count, through toString; a value whose text is empty is skipped
            // like a missing key.
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        }
        // When no key has text, the message line is left empty.
        return "";
    }
}

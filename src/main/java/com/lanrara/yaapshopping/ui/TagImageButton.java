/*
 * ImageView used as a button: every click is reported to YaapTagManager as a button click with the
 * view tag and host screen name before the given listener runs.
 */
package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagImageButton extends ImageView {

    public TagImageButton(Context c) {
	super(c);
    }

    public TagImageButton(Context c, AttributeSet attr) {
	super(c, attr);
    }

    public TagImageButton(Context c, AttributeSet attr, int defStyleAttr) {
	super(c, attr, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
	// Null clears the listener unwrapped, so the wrapper's listener is never null.
	super.setOnClickListener(l == null ? null : new CustomListener(l));
    }

    private class CustomListener implements OnClickListener {

	OnClickListener listener;

	CustomListener(OnClickListener l) {
	    listener = l;
	}

	@Override
	public void onClick(View v) {
	    String screenName = null;
	    if (v.getContext() instanceof TagActivity) {
		screenName = ((TagActivity) v.getContext()).getScreenName();
	    } else if (v.getContext() instanceof TagActionBarActivity) {
		screenName = ((TagActionBarActivity) v.getContext()).getScreenName();
	    }
	    // The view tag must be set before clicking, since its toString names the event.
	    YaapTagManager.getInstance().sendButtonClick(v.getContext(), v.getTag().toString(), screenName);
	    listener.onClick(v);
	}

    }

}

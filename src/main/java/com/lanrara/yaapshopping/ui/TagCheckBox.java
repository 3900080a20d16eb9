/*
 * CheckBox that reports every click as a field click to YaapTagManager, with the view tag and the
 * host Tag activity's screen name, whether or not a listener was set.
 */
package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagCheckBox extends CheckBox {

    public TagCheckBox(Context c) {
	super(c);
	// Installs a wrapper with no listener at construction, so clicks are reported even if
	// setOnClickListener is never called.
	super.setOnClickListener(new CustomListener(null));
    }

    public TagCheckBox(Context c, AttributeSet attr) {
	super(c, attr);
	super.setOnClickListener(new CustomListener(null));
    }

    public TagCheckBox(Context c, AttributeSet attr, int defStyleAttr) {
	super(c, attr, defStyleAttr);
	super.setOnClickListener(new CustomListener(null));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
	// Null is wrapped too, so clearing the listener keeps reporting clicks.
	super.setOnClickListener(new CustomListener(l));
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
	    YaapTagManager.getInstance().sendFieldClick(v.getContext(),
		    v.getTag().toString(), screenName);

	    // When no listener was given, only the report is made.
	    if (listener != null) {
		listener.onClick(v);
	    }
	}
    }
}

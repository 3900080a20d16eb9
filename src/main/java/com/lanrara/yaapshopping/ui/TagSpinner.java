package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagSpinner extends Spinner {
    /**
     * Time of the last reported touch for this spinner, in milliseconds.
     */
    long lastAction = 0;

    public TagSpinner(Context c) {
	super(c);
	super.setOnTouchListener(new CustomListener(null));
    }

    public TagSpinner(Context c, AttributeSet attr) {
	super(c, attr);
	super.setOnTouchListener(new CustomListener(null));
    }

    public TagSpinner(Context c, AttributeSet attr, int defStyleAttr) {
	super(c, attr, defStyleAttr);
	super.setOnTouchListener(new CustomListener(null));
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
	super.setOnTouchListener(new CustomListener(l));
    }

    private class CustomListener implements OnTouchListener {

	OnTouchListener listener;

	CustomListener(OnTouchListener l) {
	    listener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // si se toca más de una vez con menos de dos segundo de diferencia se
	    // ignora
	    if (System.currentTimeMillis() > (lastAction + 2000)) {
		String screenName = null;
		if (v.getContext() instanceof TagActivity) {
		    screenName = ((TagActivity) v.getContext()).getScreenName();
		} else if (v.getContext() instanceof TagActionBarActivity) {
		    screenName = ((TagActionBarActivity) v.getContext())
			    .getScreenName();
		}
		YaapTagManager.getInstance().sendFieldClick(v.getContext(),
			v.getTag().toString(), screenName);
		lastAction = System.currentTimeMillis();
		// Inside the two-second window the report is not sent. After a
		// touch at t=10000 ms, the next counts only after t=12000.
	    }
	    // The wrapped listener sees every event and its result is returned; without one, false
	    // lets the Spinner still handle the touch itself.
	    if (listener != null) {
		return listener.onTouch(v, event);
	    }
	    return false;
	}
    }
}

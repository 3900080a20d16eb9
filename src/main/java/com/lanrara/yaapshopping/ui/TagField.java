package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagField extends EditText {

    /**
     * Time of the last reported touch for this field, in milliseconds.
     */
    long lastAction = 0;

    public TagField(Context c) {
	super(c);
	super.setOnTouchListener(new CustomListener(null));
    }

    public TagField(Context c, AttributeSet attr) {
	super(c, attr);
	super.setOnTouchListener(new CustomListener(null));
    }

    public TagField(Context c, AttributeSet attr, int defStyleAttr) {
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
	    // si se toca más de una vez con menos de dos segundo de diferencia
	    // se ignora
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
		// Touches inside the two-second window are not reported. After a touch at
		// t=10000 ms, the next counts only after t=12000, so one gesture's down, move and up
		// events report once.
	    }
	    // The wrapped listener sees every event and its result is returned; without one, false
	    // lets the EditText still handle the touch itself.
	    if (listener != null) {
		return listener.onTouch(v, event);
	    }
	    return false;
	}
    }
}

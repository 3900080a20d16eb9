/*
 * Button that reports each click to YaapTagManager, using the view tag as its identifier and the
 * hosting Tag activity's screen name, then runs the listener it was given.
 */
package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagButton extends Button {

	public TagButton(Context c) {
		super(c);
	}

	public TagButton(Context c, AttributeSet attr) {
		super(c, attr);
	}

	public TagButton(Context c, AttributeSet attr, int defStyleAttr) {
		super(c, attr, defStyleAttr);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// A null listener is passed through unwrapped so clearing still works; any other is
		// wrapped.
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
			// The view tag must be set, as toString is called on it; screenName stays null outside
			// Tag activities.
			YaapTagManager.getInstance().sendButtonClick(v.getContext(),
					v.getTag().toString(), screenName);
			listener.onClick(v);
		}

	}

}

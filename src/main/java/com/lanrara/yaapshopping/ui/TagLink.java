/*
 * TextView that reports clicks as link clicks to YaapTagManager, with the view tag and host screen
 * name, before the listener set on it.
 */
package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagLink extends TextView {

	/**
	 * Package-private, unlike the other constructors, so code outside this package cannot create
	 * it from a Context alone.
	 */
	TagLink(Context c) {
		super(c);
	}

	public TagLink(Context c, AttributeSet attr) {
		super(c, attr);
	}

	public TagLink(Context c, AttributeSet attr, int defStyleAttr) {
		super(c, attr, defStyleAttr);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Null is wrapped too, so setting a null listener leaves the view clickable and still
		// reporting.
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
			YaapTagManager.getInstance().sendLinkClick(v.getContext(),
					v.getTag().toString(), screenName);
			if (listener != null) {
				listener.onClick(v);
			}
		}

	}
}

/*
 * A text view that reports each click to YaapTagManager before running the click listener the
 * caller set. The report carries the view's tag and, when the hosting context is a TagActivity or
 * TagActionBarActivity, that activity's screen name.
 */
package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanrara.yaapshopping.event.YaapTagManager;

public class TagTextView extends TextView {

	public TagTextView(Context context, AttributeSet attrs, int defStyle) {		    	
		super(context, attrs, defStyle);
		// Installs the tracking wrapper with no inner listener, so clicks are reported even if
		// setOnClickListener is never called.
		super.setOnClickListener(new CustomListener(null));		
	}

	public TagTextView(Context context, AttributeSet attrs) {			
		super(context, attrs);
		super.setOnClickListener(new CustomListener(null));		
	}

	public TagTextView(Context context) {			
		super(context);
		super.setOnClickListener(new CustomListener(null));		
	}


	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// Wraps the caller's listener instead of replacing the tracking one; passing null keeps
		// tracking with nothing to run afterwards.
		super.setOnClickListener(new CustomListener(onClickListener));

	}

	private class CustomListener implements OnClickListener {

		View.OnClickListener listener;
		CustomListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		public void onClick(View v) {
			
			String screenName  = null;
			// The screen name stays null when the view's context is neither activity type.
			if(v.getContext() instanceof TagActivity){
				screenName = ((TagActivity)v.getContext()).getScreenName();
			}else if(v.getContext() instanceof TagActionBarActivity){
				screenName = ((TagActionBarActivity)v.getContext()).getScreenName();
			}
			
			// The report is sent before the wrapped listener runs, and the view's tag must be
			// non-null because its toString() is used.
			YaapTagManager.getInstance().sendButtonClick(v.getContext(), v.getTag().toString(), screenName);
			if(listener!=null)
				listener.onClick(v);
		}
	}
	
}

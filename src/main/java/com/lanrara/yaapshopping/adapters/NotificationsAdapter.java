/*
 * Shows the user's notifications in a list. New ones are set in bold, the creation time is
 * reformatted for display, and a check icon appears when the notification carries an action. The
 * constructor copies the notifications from the User singleton into its own ArrayList once, so
 * items added or removed there later do not reach this adapter.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationsAdapter extends BaseAdapter {
	private static final String TAG = NotificationsAdapter.class.getSimpleName();

	ArrayList<Notification> mNotifications;
	Context mContext;

	public NotificationsAdapter(Context context) {
		mNotifications = new ArrayList<>(User.getInstance(context).getNotifications());
		mContext = context;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// The context is cast to Activity for its inflater, so the adapter must be built with
			// an Activity.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.notification_list_item, parent, false);
		}
		
		TextView tvNotifi_date = (TextView) convertView.findViewById(R.id.notification_date);
		TextView tvNotifi_text = (TextView) convertView.findViewById(R.id.notification_text);

		Notification notification = mNotifications.get(position);
		String notificationDateStr = notification.getCreateTS();
		try {
			// Reads the service timestamp as yyyyMMddHHmmss, digits from year down to seconds, and
			// rewrites it as hour:minute followed by day-month-year. If parsing fails, the date
			// view keeps whatever text it already had.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");
	        SimpleDateFormat dateFormatService = new SimpleDateFormat("yyyyMMddHHmmss");
	        
	        Date notificationDate = null;
			try {
				notificationDate = dateFormatService.parse(notificationDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (notificationDate != null) {
				String date = dateFormat.format(notificationDate);
				tvNotifi_date.setText(date);
			}
		} catch(NumberFormatException e) {
			Log.e(TAG, "Error detected", e);
		}
		// Both branches set the same text; only the typeface differs, bold marking a new
		// notification.
		if(notification.isNew()){
			tvNotifi_text.setTypeface(null, Typeface.BOLD);
			tvNotifi_text.setText(notification.getDescription());
		}else{
			tvNotifi_text.setTypeface(null, Typeface.NORMAL);
			tvNotifi_text.setText(notification.getDescription());
		}
		
		if (notification.getNotification() != null && notification.getNotification().action != null){
			convertView.findViewById(R.id.icon_check).setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so text stays lined up across
			// rows.
			convertView.findViewById(R.id.icon_check).setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}


	@Override
	public int getCount() {
		return mNotifications.size();
	}


	@Override
	public Object getItem(int position) {
		// Always null, so callers cannot get a Notification through getItem.
		return null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

}

/*
 * Shows a list of notifications; tapping any row restarts MainActivity as the only activity of a
 * fresh task. The user's notifications are copied into mNotifications when the fragment object is
 * built, before onCreateView runs, while the adapter gets only the activity. The row click reads
 * mNotifications by position. The lifecycle overrides only call super, and onClick and
 * sendCancelForm do nothing.
 */
package com.lanrara.yaapshopping.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.adapters.NotificationsAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Notification;

import java.util.ArrayList;

public class NotificationsFragment extends BaseFragment  implements View.OnClickListener {
	
    private static final String TAG = NotificationsFragment.class.getSimpleName();
    
    ListView mListViewnotifications;

    /**
     * The ArrayList constructor copies the list, so later changes to the user's notifications do
     * not reach this field.
     */
    ArrayList<Notification> mNotifications = new ArrayList<Notification>(User.getInstance(activity).getNotifications());
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// The view built by super.onCreateView is discarded in favour of the notification_list
    	// layout.
    	rootView=null;
    	super.onCreateView(inflater, container, savedInstanceState);

    	rootView = inflater.inflate(R.layout.notification_list, container, false);
        
    	mListViewnotifications = (ListView) rootView.findViewById(R.id.listView_notifications);

    	// The adapter receives only the activity; mNotifications is not passed to it.
    	mListViewnotifications.setAdapter(new NotificationsAdapter(getActivity()));
    	
    	mListViewnotifications.setOnItemClickListener(new ListView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			// The position must be within mNotifications, or get throws
    			// IndexOutOfBoundsException.
    			Notification notification = mNotifications.get(position);
    			Intent intent = new Intent(NotificationsFragment.this.getActivity(), MainActivity.class);
				// NEW_TASK with CLEAR_TASK clears the current task, so MainActivity starts as its
				// sole activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
						        Intent.FLAG_ACTIVITY_CLEAR_TOP |
						        Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
    		}
    	});
    	
        return rootView;
    }
	    
	@Override
	public void onClick(View v) {
	}

	

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}

	@Override
	public void sendCancelForm() {
		
	}


}

/*
 * Lists in-app log entries from LogManager. The "show_log_ws" extra chooses between the
 * web-service log and the tag-manager log. Each entry is shown as one TextView coloured by its
 * level.
 */
package com.lanrara.yaapshopping.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.yaapshopping.Log.LogEvent;
import com.lanrara.yaapshopping.Log.LogManager;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.utils.Constants;

import java.util.ArrayList;

public class LogActivity extends ActionBarActivity implements Constants {

	/**
	 * Shared with the adapter, which reads entries from it by position.
	 */
	ArrayList<LogEvent> events;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_log);

		// seleccionamos el tipo de registro a mostrar
		if(getIntent().getBooleanExtra("show_log_ws", false)){
			events = LogManager.getInstance().getLogWS();
		}else{
			events = LogManager.getInstance().getLogGTM();
		}
		
		ListView lv = (ListView) findViewById(R.id.loglistview);
		lv.setAdapter(new listAdapter());
		// Scrolls to the last entry; with an empty list the index passed is -1.
		lv.setSelection(events.size()-1);
		
	}
	
	
	class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			// The adapter never uses getItem or getItemId, because getView reads events by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			
			LogEvent ev = events.get(pos);
			// A new TextView is created for every row; convertView is not reused.
			TextView tv = new TextView(LogActivity.this);
			tv.setText(ev.getTag()+" "+ev.getMsg());
			// DEBUG and INFO are black, WARN dark grey and ERROR red; any other level keeps the
			// default text colour.
			switch (ev.getLogLvl()) {
			case DEBUG:
				tv.setTextColor(Color.BLACK);
				break;
			case INFO:
				tv.setTextColor(Color.BLACK);
				break;
			case WARN:
				tv.setTextColor(Color.DKGRAY);
				break;
			case ERROR:
				tv.setTextColor(Color.RED);
				break;
			default:
				break;
			}
			
			
			return tv;
		}
		
		
		
	}
	

}

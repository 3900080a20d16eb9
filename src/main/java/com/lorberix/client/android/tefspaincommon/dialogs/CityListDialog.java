package com.lorberix.client.android.tefspaincommon.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberix.mrs.client.sdk.commerce.models.MclArea;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The area names are copied in the same order as the areas, so one list position indexes both
 * arrays. Each instance keeps its own names, so the names shown match that instance's areas.
 */
@SuppressLint("ValidFragment")
public class CityListDialog extends DialogFragment {

	private String[] cityNames;
	private MclArea[] areas;
	private CityPickListener listener;
	
	public CityListDialog() {
	}

	public CityListDialog(MclAreas areas) {
		this.areas = areas.getAreas();
		cityNames = new String[this.areas.length];
		for (int i = 0; i < this.areas.length; i++) {
			cityNames[i] = this.areas[i].getAreaName();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One that the framework recreates (rotation, process restore) has lost its areas and
		// listener, so it closes; the city is tapped again.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
	    View view = inflater.inflate(R.layout.dialog_list, null);
	    builder.setView(view);
	    TextView title = (TextView) view.findViewById(R.id.alertTitle);
		title.setText(getString(R.string.guest_choose_a_city));
		ListView cityListView = (ListView)view.findViewById(R.id.listView1);
	    cityListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.city_item, cityNames));
	    // The dialog is created before the item listener is attached so that the listener can
	    // dismiss it.
	    final Dialog dialog = builder.create();
	    cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				// The area is read from this instance's array at the clicked position. The
				// listener is optional.
				MclArea area = areas[pos];
				dialog.dismiss();
				if(listener != null) {
					listener.onCityPicked(area);
				}
			}
		});
	    return dialog;
	}
	
	public void setListener(CityPickListener listener) {
		this.listener = listener;
	}

	public static interface CityPickListener {
		void onCityPicked(MclArea area);
	}
}

/*
 * Shows the register flow's change-email form on its own: it loads an empty frame layout and, on
 * first creation only, places that fragment in it with a title and back navigation enabled.
 */
package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.fragments.ChangeEmailFromRegisterFragment;
import com.lanrara.yaapshopping.fragments.register.RegisterBaseFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

/** Activity to shown only the layout to change email from register **/
public class ChangeEmailActivity extends TagActionBarActivity implements Constants {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_empty);
		
		// Arguments for the fragment: the title string resource and a flag enabling back
		// navigation.
		Bundle argsToFragment = new Bundle();
		argsToFragment.putInt("fragment_title_id", R.string.change_email_from_register_title);
    	argsToFragment.putBoolean("is_back_enabled", true);

		// After recreation the fragment manager restores the fragment and its back-stack entry.
		if (savedInstanceState != null) return;

		//Inicializacion
		Fragment fragment =  RegisterBaseFragment.newInstance(ChangeEmailFromRegisterFragment.class, argsToFragment);
		
		FragmentTransaction ft = Utils.getFragmentTransaction(this); 
		// Replace, tagged with the CHANGE_EMAIL name, puts the fragment into the frame container.
		ft.replace(R.id.frame, fragment, BackStackName.CHANGE_EMAIL.toString());
		// The back-stack entry uses the same name, so it can be popped by that name.
		ft.addToBackStack(BackStackName.CHANGE_EMAIL.toString());
		ft.commit();
    	
	}

	@Override
	public void sendCancelForm() {}
}

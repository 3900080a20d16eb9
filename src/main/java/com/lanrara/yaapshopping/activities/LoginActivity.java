package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.bi.emma.EmmaActivity;
import com.lanrara.yaapshopping.fragments.login.LoginBaseFragment;
import com.lanrara.yaapshopping.fragments.login.LoginStart;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * Login activity.
 * componente basado en transacciones de fragment
 * 
 */
public class LoginActivity extends EmmaActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * Static, so it reflects the latest instance. It is true from onCreate until onDestroy.
	 */
	public static boolean isLoaded = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isLoaded = true;	
		
		// creamos la vista con el frame vacio
		setContentView(R.layout.frame_empty);

	
		
		// comprobamos que bundle
		Bundle extras = getIntent().getExtras();
		// An empty Bundle lets the title and back flag be added when the activity starts without
		// extras.
		if (extras == null) {
			extras = new Bundle();
		}
		
		// agregamos datos de titulo
		// definimos el texto del titulo
		extras.putInt("fragment_title_id", R.string.login_title);
		// la opcion de back queremos que no se vea
		extras.putBoolean("is_back_enabled", false);

		// After recreation the fragment manager restores the fragment and its back-stack entry.
		if (savedInstanceState != null) return;
		
		Fragment fragment = LoginBaseFragment.newInstance(LoginStart.class, extras);
	
		FragmentTransaction ft = Utils.getFragmentTransaction(this);
		// enviamos el ultimo fragmento
		ft.replace(R.id.frame, fragment,
				Constants.BackStackName.LOGIN_START.toString());
		// The start fragment is also pushed under the LOGIN_START name, so later fragments can pop
		// back to it by that name.
		ft.addToBackStack(Constants.BackStackName.LOGIN_START.toString());
		ft.commit();	
	}
	

	@Override
	protected void onDestroy() {
		isLoaded = false;		
		super.onDestroy();
	}

	@Override
	public void sendCancelForm() {
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// si el usuario ya esta logado cerramos el login
		if (User.getInstance(null).isUserLogged()) {
			finish();
		}
	}

}

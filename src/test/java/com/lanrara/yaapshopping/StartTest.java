package com.lanrara.yaapshopping;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.fragments.MainMVPFragment;
import com.lanrara.yaapshopping.gps.ServicioGPS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher and the home activity come up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashComesUp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.imgLogoSplash));
	}

	@Test
	public void mainActivityShowsTheHomeWithItsTabs() {
		// the splash starts the location service before the home; Android creates it
		Robolectric.buildService(ServicioGPS.class).create();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MainMVPFragment);
		assertTrue(((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount() > 0);
	}
}

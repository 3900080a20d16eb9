/*
 * Drives the home screen under Robolectric the way a user would. Before each test, the splash runs
 * until it starts the next activity, and the home is built from that intent and given time to
 * settle. Each test then changes a view, lets time pass with ShoppingHost.run, and only then
 * asserts, because the app loads its lists on its own threads and on the main looper. JUnit builds
 * a new instance per test, so the field main never carries state between tests.
 */
package com.lanrara.yaapshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the products of a city and the shops, on the home's tabs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private MainActivity main;

	@Before
	public void openTheHome() throws Exception {
		SplashActivity splash = ShoppingHost.launch().get();
		// The home is built from the very intent the splash started, so it begins from what the
		// splash asked for; the splash gets up to 20000 ms to reach that point.
		main = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup().get();
		ShoppingHost.run(1500);
	}

	private int products() {
		// Counts the adapter's items, not the rows laid out on screen, so rows scrolled out of
		// view still count.
		return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
	}

	@Test
	public void productsOfACityArePagedAndFollowTheCity() throws Exception {
		// Madrid has six products in stock; a page holds four, the next comes on pulling up
		assertEquals(4, products());
		SwipyRefreshLayout pull = (SwipyRefreshLayout) main.findViewById(R.id.swipyrefreshlayout);
		// The library keeps its refresh listener in the private field mListener. Calling it
		// through reflection fires a pull-up with no touch gesture; a renamed field makes the test
		// fail with NoSuchFieldException.
		Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipyRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		ShoppingHost.run(1000);
		// The first page of four plus the remaining two.
		assertEquals(6, products());
		// with their pictures (the stand-in's placeholder)
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
		// The first laid-out row; a null drawable would mean no picture was set on it.
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable());

		Spinner city = (Spinner) main.findViewById(R.id.city);
		// Index 1 is whichever city the spinner's adapter lists second, and the next assertion
		// pins it to Barcelona; the list then reloads to a first page of four.
		city.setSelection(1);
		ShoppingHost.run(1000);
		assertEquals("Barcelona", city.getSelectedItem().toString());
		assertEquals(4, products());
	}

	@Test
	public void theHomeOpensOnTheCityTheDeviceIsIn() throws Exception {
		// the device is in Barcelona (Sants) when the home opens
		Location sants = new Location(LocationManager.NETWORK_PROVIDER);
		sants.setLatitude(41.3791);
		sants.setLongitude(2.1402);
		// Stamps the fix with the current elapsed-realtime clock, so its age reads as zero.
		sants.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and the fix stored before the new home is built, so the location
		// is already in place when that home starts.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, sants);
		// A new home is built with no intent, while the main from the setup is left untouched.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShoppingHost.run(1500);
		assertEquals("Barcelona", ((Spinner) home.findViewById(R.id.city)).getSelectedItem().toString());
	}

	@Test
	public void shopsAreListedAndATappedShopOpensItsMicrosite() throws Exception {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ShoppingHost.run(1000);
		// the shops of the home's city, Madrid
		ListView shops = (ListView) main.findViewById(R.id.list);
		assertEquals(4, shops.getAdapter().getCount());

		// Clicks the first row through the shadow, which reaches the list's item listener as a tap
		// would.
		shadowOf(shops).performItemClick(0);
		ShoppingHost.run(1500);
		// The microsite is looked up in the frame container, and a non-empty shop name shows that
		// its details were filled in.
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
		assertTrue(shown instanceof MicrositeNativeFragment);
		assertTrue(((TextView) shown.getView().findViewById(R.id.shopName)).getText().length() > 0);
	}

	@Test
	public void aUserSignedInAtStartGetsTheShopsMarkedForIt() throws Exception {
		// a password stored by an earlier login makes the splash sign the user in
		Utils.setSharedPreferences(main, Constants.SharedPreference.EMAIL, "laura.garcia@correo.example");
		Utils.setSharedPreferences(main, Constants.SharedPreference.PASSWORD, "yaap1234");
		SplashActivity splash = ShoppingHost.launch().get();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, ShoppingHost.runUntilStarted(splash, 20000)).setup().get();
		// Checked straight after the build with no further run, so the sign-in must already have
		// finished during the splash's run.
		assertTrue(User.getInstance(home).isUserLogged());
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		ShoppingHost.run(1000);
		ListView shops = (ListView) home.findViewById(R.id.list);
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, so rows off
			// screen are checked as well; every row whose name matches gets clicked.
			TextView name = (TextView) shops.getAdapter().getView(i, null, shops).findViewById(R.id.shopName);
			if (name.getText().toString().equals("Moda Malasaña")) {
				shadowOf(shops).performItemClick(i);
			}
		}
		ShoppingHost.run(1500);
		// the shop it follows opens with "Siguiendo"
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
		// isShown is true only when the view and all its ancestors are visible.
		assertTrue(shown.getView().findViewById(R.id.unfollow).isShown());
	}
}

/*
 * Launches the splash against the shared ShopServer and checks where the start leads: to the home
 * on a normal start, even when the initial config fails, or to a blocking dialog for a closing
 * notice, a too-old version or a server that does not answer. Tests change the shared server's
 * notice, versions or running state, and restoreStandIn resets them after each test. The blocked
 * cases expect ShoppingHost.runUntilStarted to give null, then read the dialog's message.
 */
package com.lanrara.yaapshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.activities.SplashActivity;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.fragments.MainMVPFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopstub.ServerFaults;
import shopstub.ShopServer;

/** The app's start against the stand-in backend, and the start's own branches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Runs after every test, pass or fail, because the server outlives a single test; an empty
	 * action and versions 1.0/1.0 undo what aClosingNoticeBlocksTheApp and anOldVersionMustUpdate
	 * set.
	 */
	@After
	public void restoreStandIn() throws Exception {
		ShopServer server = ShopServer.shared();
		server.notice = new JSONObject().put("action", "");
		server.versions().put("latest", "1.0").put("minimum", "1.0");
	}

	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when no dialog has been shown yet; the id must name a TextView inside that
		// dialog.
		return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theSplashLoadsTheMasterDataAndOpensTheHome() throws Exception {
		SplashActivity splash = ShoppingHost.launch().get();
		Intent next = ShoppingHost.runUntilStarted(splash, 20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, MasterData.provinces.size());
		assertTrue(MasterData.configInitial.getTestsAB().containsKey("home"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MainMVPFragment);
		assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
	}

	@Test
	public void aConfigThatFailsStillOpensTheHome() throws Exception {
		// Refuses only the initial-config request; the finally restores the data routes so later
		// tests get their config back.
		ServerFaults.refuse("GET", "/shopping-data-service/rest/data/getInitialConfig");
		try {
			SplashActivity splash = ShoppingHost.launch().get();
			Intent next = ShoppingHost.runUntilStarted(splash, 20000);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			ServerFaults.restoreData();
		}
	}

	@Test
	public void aClosingNoticeBlocksTheApp() throws Exception {
		ShopServer.shared().notice = new JSONObject().put("action", "close").put("title", "Cerrado")
				.put("text", "La aplicación ya no está disponible").put("textButton", "Salir");
		SplashActivity splash = ShoppingHost.launch().get();
		// A shorter wait than the normal start's 20000, since the notice's dialog is expected to
		// stop the start before any activity opens.
		assertNull(ShoppingHost.runUntilStarted(splash, 3000));
		assertEquals("La aplicación ya no está disponible", dialogText(R.id.message));
	}

	@Test
	public void anOldVersionMustUpdate() throws Exception {
		ShopServer.shared().versions().put("minimum", "2.0").put("latest", "2.0");
		SplashActivity splash = ShoppingHost.launch().get();
		assertNull(ShoppingHost.runUntilStarted(splash, 6000));
		assertEquals(splash.getString(R.string.check_version_update_error_message), dialogText(R.id.message));
	}

	@Test
	public void aServerThatDoesNotAnswerEndsTheSplash() throws Exception {
		// Stopped, the server answers nothing; the finally restarts it on ShopServer.PORT even
		// when an assertion fails, because later tests need it running.
		ShopServer.shared().stop();
		try {
			SplashActivity splash = ShoppingHost.launch().get();
			assertNull(ShoppingHost.runUntilStarted(splash, 6000));
			assertEquals(splash.getString(R.string.error_getting_master_data), dialogText(R.id.message));
			// The error dialog's button is what ends the splash, checked next by isFinishing.
			ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
			assertTrue(splash.isFinishing());
		} finally {
			ShopServer.shared().start(ShopServer.PORT);
		}
	}
}

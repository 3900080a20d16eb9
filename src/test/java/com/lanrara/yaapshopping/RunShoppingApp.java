/*
 * Starts the app from the launcher under Robolectric with native graphics, then follows each
 * activity that the current one starts. When the chain stops, it prints the last screen's visible
 * texts and writes that screen to a PNG.
 */
package com.lanrara.yaapshopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanrara.yaapshopping.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the shopping app against its stand-in backend, as Android does from the launcher, and
 * prints the screen it reaches (activity and visible texts) and saves it as target/shopping-app.png:
 * mvn -q test -Dtest=RunShoppingApp -Dtef.tests.skip=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunShoppingApp {

	@Test
	public void run() throws Exception {
		Activity screen = ShoppingHost.launch().get();
		Intent next = ShoppingHost.runUntilStarted(screen, 30000);
		// Stops at the first activity that starts no other within 5 s, or whose intent names no
		// component class to build.
		while (next != null && next.getComponent() != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(type, next).setup().get();
			next = ShoppingHost.runUntilStarted(screen, 5000);
		}
		View root = screen.getWindow().getDecorView().getRootView();
		List<String> texts = new ArrayList<String>();
		ShoppingHost.visibleTexts(root, texts);
		// The splash note appears when the first run started no other activity within 30 s.
		System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen instanceof SplashActivity ? " (the start did not go on)" : ""));
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// The bitmap takes the root's laid-out size; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws.
		File png = new File("target/shopping-app.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}
}

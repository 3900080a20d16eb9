package com.lorberix.client.android.tefspaincommon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the offers app against the MRS stand-in, as Android does from the launcher, and prints the
 * screen it reaches (activity and visible texts) and saves it as target/offers-app.png:
 * mvn -q test -Dtest=RunOffersApp -Dmain.tests.skip=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunOffersApp {

	@Test
	public void run() throws Exception {
		Activity screen = TefHost.launch();
		TefHost.run(2000);
		View root = screen.getWindow().getDecorView().getRootView();
		List<String> texts = new ArrayList<String>();
		TefHost.visibleTexts(root, texts);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/offers-app.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}
}

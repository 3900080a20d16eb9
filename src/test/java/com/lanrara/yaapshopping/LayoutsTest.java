package com.lanrara.yaapshopping;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app inflates and holds the views its code looks up, of the class it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		List<String> faults = new ArrayList<String>();
		BufferedReader lines = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/shopping-layouts.txt"), "UTF-8"));
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			if (line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split(" ");
			View root;
			try {
				root = LayoutInflater.from(context).inflate(R.layout.class.getField(parts[0]).getInt(null), null);
			} catch (Exception e) {
				faults.add(parts[0] + ": " + e);
				continue;
			}
			for (int i = 1; i < parts.length; i++) {
				String[] idAndClasses = parts[i].split(":");
				View view = root.findViewById(R.id.class.getField(idAndClasses[0]).getInt(null));
				if (view == null) {
					faults.add(parts[0] + ": no " + idAndClasses[0]);
					continue;
				}
				for (String type : idAndClasses[1].split("\\+")) {
					if (!Class.forName(type).isInstance(view)) {
						faults.add(parts[0] + ": " + idAndClasses[0] + " is a " + view.getClass().getName() + ", not a " + type);
					}
				}
			}
		}
		assertTrue(faults.toString(), faults.isEmpty());
	}
}

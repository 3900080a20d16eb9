package com.lanrara.yaapshopping;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost and its tab specs run (the profile's and the filter's tabs).
 * Robolectric's default ShadowTabHost keeps the tabs in a list of its own: its getTabWidget() is
 * null while a fragment builds its view, and FragmentTabHost never gets its tab's fragment.
 * Declared for every test in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The platform's own TabSpec (the default shadow keeps the indicator to itself). */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

package com.lorberix.client.android.tefspaincommon.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level screen: its fragment sits in a navigation drawer (the menu drawer) listing the
 * {@link Destination}s plus sign in / sign out. The action bar's home button opens the drawer
 * while the navigation is visible; when a screen hides the navigation (for example while it shows
 * a search) the home button is an up button that the fragments receive.
 * <p>
 * The content view is built in code: a {@link MenuDrawer} holding the fragment container
 * {@code R.id.parent_fragment} and the menu list.
 */
public class TopLevelActivity extends BaseActivity {

    private MenuDrawer menuDrawer;
    private ListView menuList;
    private ActionBarDrawerToggle drawerToggle;
    private final List<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
    private boolean navigationVisible = true;
    private boolean homeNavigation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuDrawer = new MenuDrawer(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.parent_fragment);
        menuDrawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        menuList = new ListView(this);
        menuList.setBackgroundColor(Color.WHITE);
        menuList.setChoiceMode(ListView.CHOICE_MODE_NONE);
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
                (int) (240 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = GravityCompat.START;
        menuDrawer.addView(menuList, menuParams);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < menuEntries.size()) {
                    onMenuEntrySelected(menuEntries.get(position));
                }
            }
        });

        setContentView(menuDrawer);

        drawerToggle = new ActionBarDrawerToggle(this, menuDrawer, R.string.nav_drawer_open,
                R.string.nav_drawer_close);
        menuDrawer.addDrawerListener(drawerToggle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        refreshMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
        applyNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sign in / sign out entry follows the session.
        refreshMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the home button only while it is the drawer button; otherwise the fragments
        // get it.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (menuDrawer != null && menuDrawer.isDrawerOpen(GravityCompat.START)) {
            menuDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the navigation drawer.
     */
    public void resetNavigation() {
        if (menuDrawer != null) {
            menuDrawer.closeDrawers();
        }
    }

    /**
     * Shows or hides the navigation. Hidden, the drawer stays closed and the home button is an up
     * button handled by the fragments.
     */
    public void setNavigationVisible(boolean visible) {
        navigationVisible = visible;
        homeNavigation = visible;
        applyNavigation();
    }

    /**
     * @param home true: the home button opens the navigation drawer (the navigation is made visible
     *             again); false: the home button is an up button handled by the fragments
     */
    public void setHomeNavigation(boolean home) {
        homeNavigation = home;
        if (home) {
            navigationVisible = true;
        }
        applyNavigation();
    }

    private void applyNavigation() {
        if (menuDrawer != null) {
            menuDrawer.setNavigationVisible(navigationVisible);
        }
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(navigationVisible && homeNavigation);
        }
    }

    /**
     * @return true when this screen already shows the destination
     */
    protected boolean isShowing(Destination destination) {
        if (getClass() != ActivityDelegateImpl.activityFor(destination)) {
            return false;
        }
        Class<? extends Fragment> fragmentClass = ActivityDelegateImpl.fragmentFor(destination);
        Fragment current = getCurrentFragment();
        return fragmentClass == null || (current != null && current.getClass() == fragmentClass);
    }

    /**
     * Rebuilds the menu: every destination, then sign in or sign out.
     */
    protected void refreshMenu() {
        if (menuList == null) {
            return;
        }
        menuEntries.clear();
        for (Destination destination : Destination.values()) {
            menuEntries.add(new MenuEntry(destination, getString(labelOf(destination))));
        }
        boolean signedIn = hasSession();
        menuEntries.add(new MenuEntry(null, getString(signedIn ? R.string.nav_sign_out : R.string.nav_sign_in)));

        List<String> labels = new ArrayList<String>();
        for (MenuEntry entry : menuEntries) {
            labels.add(entry.label);
        }
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    protected void onMenuEntrySelected(MenuEntry entry) {
        resetNavigation();
        if (entry.destination != null) {
            if (!isShowing(entry.destination)) {
                getPresenter().navigateTo(entry.destination);
            }
        } else if (hasSession()) {
            TelefonicaApplication.getInstance().endSession(this);
        } else {
            ActivityDelegateImpl.signIn(this, -1);
        }
    }

    private static boolean hasSession() {
        return ActivityDelegateImpl.hasSession();
    }

    /**
     * @return the menu label of a destination
     */
    public static int labelOf(Destination destination) {
        switch (destination) {
            case MY_CITY:
                return R.string.title_mycity;
            case OFFERS:
                return R.string.title_offers;
            case NEAR_ME:
                return R.string.nav_nearme;
            case FAVOURITES:
                return R.string.nav_favourites;
            case PAYMENT:
                return R.string.nav_my_cards;
            case HISTORY:
                return R.string.nav_history;
            case PROFILE:
                return R.string.nav_profile;
            case MORE:
            default:
                return R.string.nav_more;
        }
    }

    /**
     * One row of the menu: a destination, or (destination null) sign in / sign out.
     */
    protected static final class MenuEntry {
        final Destination destination;
        final String label;

        MenuEntry(Destination destination, String label) {
            this.destination = destination;
            this.label = label;
        }
    }

    /**
     * The navigation drawer. Hidden navigation locks it closed.
     */
    public static class MenuDrawer extends DrawerLayout {

        public MenuDrawer(Context context) {
            super(context);
        }

        void setNavigationVisible(boolean visible) {
            setDrawerLockMode(visible ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED);
        }
    }
}

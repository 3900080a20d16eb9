/*
 * Shows the home screen: a drawer side menu, a city spinner, a two-tab pager whose pages come from
 * HomePagerAdapter, and a map button. onCreateView wires the drawer listener, then the spinner,
 * then the tabs, so the city chosen in setCitySpinner reaches the pager adapter. onResume closes
 * the drawer and rebuilds its list for the current login state. City changes are posted as
 * FilterEvent on the default EventBus, and SET_DATA events received in onEvent fill the store
 * lists that the map button and the bookings entry pass on. Tab changes store the active tab in
 * Utils.mHomeTabSelected, send tag-manager events and slide the map icon in or out.
 */
package com.lanrara.yaapshopping.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.LogActivity;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.adapters.HomePagerAdapter;
import com.lanrara.yaapshopping.beans.CheckPromoStep;
import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.event.FilterEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.managers.TestABManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainMVPFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MainMVPFragment.class.getSimpleName();
	
	/**
	 * Row positions in the drawer list while a user is logged in. Position 0 is the header, so
	 * each constant is one more than the ordinal of its SideMenuItem; for example, kPerfil 1
	 * matches MI_PERFIL at ordinal 0.
	 */
	static final int kPerfil = 1;
	static final int kMyBookings = 2;
	static final int kFavourites = 3;
	static final int kTarjetas = 4;
	static final int kCerrarSesion = 5;
	static final int kLog = 6;
	static final int kLogWS = 7;
	
	/**
	 * Static so that closeSideMenuIfOpen can be called without an instance. It holds the drawer of
	 * the most recently created view and is cleared in onDestroyView only while it still belongs
	 * to this fragment's view.
	 */
	private static DrawerLayout sideMenu;
	private Spinner mCitySpinner;
	private List<String> mCities;
    /**
     * False until the spinner's first onItemSelected callback after setup. That callback comes
     * from the initial selection, not from the user, so it is ignored.
     */
    private boolean mCitySpinnerInitialized;
    private City mCity;
	/**
	 * Kept on the fragment, not the view, so the default tab from getDefaultTabPosition is applied
	 * only on the first onCreateView. Later view rebuilds leave the pager's own position alone.
	 */
	private boolean mInitializeScreen = true;
    /**
     * Guards checkProductFirstBISendInfo so the scroll tag is sent once, until something resets
     * this flag to false.
     */
    private boolean mScrollProductsShowed = false;
    private PagerAdapter mPagerAdapter;
    /**
     * Replaced, not filled in place, by onEvent on SET_DATA. The filtered list feeds the map
     * screen and the full list feeds the bookings screen; both are empty until such an event
     * arrives.
     */
    private List<ListStore> mFilteredStores = new ArrayList<>();
    private List<ListStore> mAllStores = new ArrayList<>();


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Utils.setOverScrollGlow(activity, R.color.green_yaap_1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = null;
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.home_mvp, container, false);

		Utils.hideKeyboard(rootView);

        sideMenu = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
		// Opening the drawer sends a menu click plus a screen view chosen by login state. Closing
		// sends a close click tagged with the matching menu screen, so the two tags stay paired.
		sideMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu, getScreenName());
                if (User.getInstance(getActivity()).isUserLogged()) {
                    YaapTagManager.getInstance().sendOpenScreen(getActivity(), YaapTagManager.homeMenu);
                } else {
                    YaapTagManager.getInstance().sendOpenScreen(getActivity(), YaapTagManager.homeMenuNotLogged);
                }
            }
			
			@Override
			public void onDrawerClosed(View drawerView) {
                if (User.getInstance(getActivity()).isUserLogged()) {
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_close, YaapTagManager.homeMenu);
                } else {
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_close, YaapTagManager.homeMenuNotLogged);
                }
            }
		});

		rootView.findViewById(R.id.iconMenu).setOnClickListener(this);
        rootView.findViewById(R.id.iconMap).setOnClickListener(this);

        // The spinner must be set up before the tabs, because it fills mCity, which setTabs hands
        // to HomePagerAdapter.
        setCitySpinner();
        setTabs();

        return rootView;
	}

	@Override
	public void onDestroyView() {
		// Another instance may have replaced the static drawer reference since this view was
		// built. Comparing it with this view's own drawer avoids clearing the newer one.
		if (sideMenu != null && sideMenu == rootView.findViewById(R.id.drawer_layout)) {
			sideMenu = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(activity)) {
			EventBus.getDefault().unregister(activity);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts with the drawer closed. configureMenu then rebuilds the adapter, so a
		// login or logout done in another activity changes the rows shown.
		sideMenu.closeDrawer(GravityCompat.START);

		configureMenu();

		showBanner();
	}

	@Override
	public void sendCancelForm() {
		
	}
	
	private void configureMenu() {
		// Adapter
		ListView lv = (ListView) rootView.findViewById(R.id.left_drawer);
		// A new adapter each time, so getCount and getView read the login state fresh.
		lv.setAdapter(new DrawerAdapter());
		lv.setOnItemClickListener(new SideMenuListener());
		LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity
		if (!User.getInstance(getActivity()).isUserLogged()) {
			listLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		} else {
			listLayoutParams.gravity = Gravity.NO_GRAVITY;
		}
		lv.setLayoutParams(listLayoutParams);
	}

    @Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iconMenu:
			Log.i(TAG, "Click Menu button");
			if (sideMenu.isDrawerOpen(GravityCompat.START)) {
				sideMenu.closeDrawer(GravityCompat.START);
            } else {
				sideMenu.openDrawer(GravityCompat.START);
            }
			break;
		case R.id.banner:
            Log.i(TAG, "Click Register button");
			Intent intent = new Intent(activity, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.iconMap:
			Log.i(TAG, "Click Map button");
            // Copied into an ArrayList, which is Serializable. The bundle therefore holds a
            // snapshot that later SET_DATA events do not change.
            ArrayList<ListStore> tempStores = new ArrayList<>(mFilteredStores);
            Bundle bundle = new Bundle();

            // The map screen title is the city name currently shown in the spinner.
            bundle.putString("fragment_title_string", (String) mCitySpinner.getSelectedItem());
            bundle.putBoolean("is_back_enabled", true);
            bundle.putSerializable("items", tempStores);

            Fragment fragment = BaseFragment.newInstance(MapShopListFragment.class, bundle);
            FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
            ft.replace(R.id.frame, fragment, Constants.BackStackName.MAP_SHOP_LIST.toString());
            ft.addToBackStack(Constants.BackStackName.MAP_SHOP_LIST.toString());
            ft.commit();
			break;
		default:
			Log.i(TAG, "Click not processed");
			break;
		}
	}
	
	/**
	 * Returns true only when it actually closed an open drawer. Before any view has been created,
	 * or after it is cleared, the reference is null and this returns false.
	 */
	public static boolean closeSideMenuIfOpen() {
		if (sideMenu != null && sideMenu.isDrawerOpen(GravityCompat.START)) {
			sideMenu.closeDrawer(GravityCompat.START);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rows of the logged-in drawer, in display order. Row p (p of at least 1) shows values()[p -
	 * 1], so reordering entries changes which row each k constant opens.
	 */
	enum SideMenuItem {
		MI_PERFIL (R.string.SMPerfil, R.drawable.icon_perfil),
		MY_BOOKINGS (R.string.SMMyBookings, R.drawable.icon_my_bookings),
		MY_SHOPS (R.string.SMMyShops, R.drawable.icon_my_shops),
		MIS_TARJETAS (R.string.SMTarjetas, R.drawable.icon_inicio_tarjeta),
		CERRAR_SESION (R.string.SMCerrarSesion, R.drawable.icon_cerrar_sesion),
		MOSTRAR_LOG_GTM (R.string.SMLog, R.drawable.icon_visible),
		MOSTRAR_LOG_WS (R.string.SMLogWS, R.drawable.icon_visible);

		private int title;
		private int image_id;
		
		private SideMenuItem(int title, int image_id) {
			this.title = title;
			this.image_id = image_id;
		}
		
		public int getTitle() {
			return title;
		}
		
		public int getImage_id() {
			return image_id;
        }

	}
	
	class DrawerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// When logged in, the count is 7 - 1 = 6: the header at row 0 and the first five
			// entries, MI_PERFIL to CERRAR_SESION, at rows 1 to 5. When not logged in, a single
			// row holds the register and login panel.
			return User.getInstance(getActivity()).isUserLogged() ? SideMenuItem.values().length - 1 : 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no data objects; SideMenuListener works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call inflates a fresh row.
			return User.getInstance(getActivity()).isUserLogged() ? getMenuItemLogged(position) : getMenuItemNotLogged(position);
		}

		/**
		 * Only position 0 exists while getCount returns 1. Any other position logs an error and
		 * returns null.
		 */
		private View getMenuItemNotLogged(int position) { 
			View contentView = null;
			
			switch (position) {
			case 0:
				ViewGroup vg = (ViewGroup) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidemenu_not_logged,null);

				// Both buttons close the drawer and send their tag before starting the activity,
				// so the drawer is already shut when the user comes back.
				vg.findViewById(R.id.regButton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i(TAG, "Click button Register");
						sideMenu.closeDrawer(GravityCompat.START);
						YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_register, YaapTagManager.homeMenuNotLogged);
						Intent intent = new Intent(activity, RegisterActivity.class);
						startActivity(intent);
						
				    }
				});

				vg.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i(TAG, "Click button Login");
						
						sideMenu.closeDrawer(GravityCompat.START);
						YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_login, YaapTagManager.homeMenuNotLogged);
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);
				    }
				});
				
				contentView = vg;
				break;
			default:
				Log.e(TAG, "Menu position not controlled!!!");
				break;
			}
			
			return contentView;
		}

		private View getMenuItemLogged(int position) {
			View contentView;
			
			if (position == 0) {
				contentView = getMenuHeaderLogged();
			} else {
				ViewGroup vg = (ViewGroup) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidemenu_item,null);
				// Icon
				ImageView img = (ImageView) vg.findViewById(R.id.imageView);
				// Shifted by one because row 0 is the header; for example, row 2 shows
				// values()[1], MY_BOOKINGS.
				img.setImageResource(SideMenuItem.values()[position - 1].getImage_id());
				// Title
				TextView tv = (TextView) vg.findViewById(R.id.textView);
				tv.setText(getString(SideMenuItem.values()[position - 1].getTitle()));
				
				contentView = vg;
			}
			
			return contentView;
		}

		/**
		 * Builds "first last1 last2", skipping surnames that are blank after trimming. A result
		 * longer than 25 characters is cut to 25 plus "...". The user's email is used when there
		 * is no first name or the result is blank. For example, first name "A" with surnames "B"
		 * and " " gives "A B".
		 */
		private View getMenuHeaderLogged(){
			ViewGroup vg = (ViewGroup) ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidemenu_header_mvp,null);
			String name = null;
			
			User user = User.getInstance(getActivity());
			UserInfo userInfo = user.getUserInfo();
			if (userInfo != null) {
				// First name
				if (userInfo.getFirstName() != null) {
					name = userInfo.getFirstName();
					// Last name
					String surname = userInfo.getLastName1().trim();
					if (!"".equals(surname)) {
						name += " " + surname;
					}
					surname = userInfo.getLastName2().trim();
					if (!"".equals(surname)) {
						name += " " + surname;
					}
					// Trim if necessary
					if (name.length() > 25) {
						name = name.substring(0, 25) + "...";
					}
					
					// A first name made only of spaces, with blank surnames, ends up here and
					// falls back to the email.
					if (name.trim().length() == 0) {
						name = null;
					}
				}
			}
			
			if (name == null) {
				name = user.getEmail();
			}
			TextView tvName = (TextView) vg.findViewById(R.id.name);
			tvName.setText(name);
			
			return vg;
		}
	}
	
	class SideMenuListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// When not logged in, the only row is the register/login panel, whose buttons have
			// their own listeners. A click on the row itself only sends a tag and is otherwise
			// ignored.
			if (!User.getInstance(getActivity()).isUserLogged()) {
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_home, YaapTagManager.homeMenu);
                Log.w(TAG, "Click on menu not processed");
				return;
			} 
			
			// Positions match the k constants. Position 0, the header, matches no case and does
			// nothing.
			switch (position) {
			case kPerfil:
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_profile, YaapTagManager.homeMenu);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.profile_title);
                bundle.putBoolean("is_back_enabled", true);
                Fragment fragment = BaseFragment.newInstance(ProfileFragment.class, bundle);
                FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
				ft.replace(R.id.frame, fragment, Constants.BackStackName.PROFILE.toString());
				ft.addToBackStack(Constants.BackStackName.PROFILE.toString());
				ft.commit();
				break;
			case kMyBookings:
				openMyPurchases();
				break;
			case kFavourites:
				openMyFavourites();
				break;
			case kTarjetas:
				openMyCards();
				break;
			case kCerrarSesion:
				YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_closeSession, YaapTagManager.homeMenu);
				// Logout clears stored preferences and the cached user, marks the promotion check
				// DONE, closes the drawer and then opens the login screen.
				Utils.clearSharedPreferences(activity);
				User.clearUser();
				
				PromotionManager.setPromoStep(getActivity(), CheckPromoStep.DONE);

				MainMVPFragment.closeSideMenuIfOpen();
				Intent intent = new Intent(activity, LoginActivity.class);
				startActivity(intent);
				break;
			case kLog:
				// Both log entries open the same screen; kLogWS adds the "show_log_ws" extra set
				// to true.
				intent = new Intent(activity, LogActivity.class);
				startActivity(intent);
				break;
			case kLogWS:
				intent = new Intent(activity, LogActivity.class);
				intent.putExtra("show_log_ws", true);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Each open* method follows one pattern: send the tag, put a title id and back flag in the
	 * bundle, then replace the frame content and add the transaction to the back stack under the
	 * same name.
	 */
	private void openMyCards() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_cards, YaapTagManager.homeMenu);

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.credit_card_title_mistarjetas);
        bundle.putBoolean("is_back_enabled", true);
        Fragment fragment = BaseFragment.newInstance(CreditCardFragment.class, bundle);
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        ft.replace(R.id.frame, fragment, Constants.BackStackName.CREDIT_CARDS.toString());
        ft.addToBackStack(Constants.BackStackName.CREDIT_CARDS.toString());
        ft.commit();
    }

	private void openMyPurchases() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_my_bookings, YaapTagManager.homeMenu);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.my_bookings_section_title);
        bundle.putBoolean("is_back_enabled", true);
        // The bookings screen gets a copy of the full store list from the latest SET_DATA event,
        // or an empty list if none has arrived.
        bundle.putSerializable("items", new ArrayList<>(mAllStores));
        Fragment fragment = BaseFragment.newInstance(MyBookingsFragment.class, bundle);
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        ft.replace(R.id.frame, fragment, Constants.BackStackName.MY_BOOKINGS.toString());
        ft.addToBackStack(Constants.BackStackName.MY_BOOKINGS.toString());
        ft.commit();
    }

	private void openMyFavourites() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_my_shops, YaapTagManager.homeMenu);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.my_shops_section_title);
        bundle.putBoolean("is_back_enabled", true);
        Fragment fragment = BaseFragment.newInstance(MyShopsFragment.class, bundle);
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        ft.replace(R.id.frame, fragment, Constants.BackStackName.MY_SHOPS.toString());
        ft.addToBackStack(Constants.BackStackName.MY_SHOPS.toString());
        ft.commit();
	}

    /**
     * Sends a tag named from SCROLL_M_N, with {m} set to "1" when the count is positive and {n}
     * set to the count. With the fixed count of 30, that gives {m}="1" and {n}="30". Runs once per
     * reset of mScrollProductsShowed.
     */
    private void checkProductFirstBISendInfo() {
        if (!mScrollProductsShowed) {
            mScrollProductsShowed = true;

            // A fixed product count is reported
            int numProducts = 30;
            YaapTagManager.getInstance().sendButtonClick(
                    getContext(),
                    YaapTagManager.SCROLL_M_N.replace("{m}", numProducts > 0 ? "1" : "0").replace("{n}", Integer.toString(numProducts)),
                    getScreenName());
        }
    }

    private void showBanner() {
        // Hidden on every resume, whatever the login state.
        rootView.findViewById(R.id.banner).setVisibility(View.GONE);
    }

    /**
     * Fills the spinner with city names, installs the selection listener, then selects the nearest
     * city without animation. The first callback after this setup is swallowed by the
     * mCitySpinnerInitialized check.
     */
    private void setCitySpinner() {
        mCities = City.getCityNames(getContext());
        ArrayAdapter<String> mCitySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_cities_item, R.id.text, mCities);
        mCitySpinnerAdapter.setDropDownViewResource(R.layout.spinner_cities_dropdown_item);
        mCitySpinner = (Spinner) rootView.findViewById(R.id.city);
        mCitySpinner.setAdapter(mCitySpinnerAdapter);
        mCitySpinnerInitialized = false;

        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!mCitySpinnerInitialized) {
                    mCitySpinnerInitialized = true;
                    Log.d(TAG, "City Spinner initialized");
                } else if (view == null) {
                    Log.d(TAG, "Not really clicked");
                } else {
                    Log.i(TAG, "Selected city: " + mCities.get(position));

                    String cityName = mCities.get(position);
                    City city = City.getCityByName(getContext(), cityName);
                    final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);

                    //Send BI if we are in products tab
                    if (viewPager.getCurrentItem() == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollProductsShowed = false;
                                checkProductFirstBISendInfo();
                            }
                        }, 2000);
                    }

                    // Post the event with the selected city
                    EventBus.getDefault().post(new FilterEvent(FilterEvent.Type.UPDATE_DATA_WITH_FILTER, city));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "Nothing selected");
            }
        });

        // mCity is read by setTabs right after this method returns, so it must be set here first.
        mCity = City.getNearestCity();
        mCitySpinner.setSelection(mCities.indexOf(mCity.getName(getContext())), false);
    }

    private void setTabs() {
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_yaap_1));

        // Tab 0 is the showcase page and tab 1 the shopping page that shows the map icon;
        // setDisplayedScreen and getDefaultTabPosition rely on this order.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.showcase).setTag(R.string.showcase));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.go_shopping).setTag(R.string.go_shopping));

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // Two page listeners are used. This one passes page changes to setDisplayedScreen; the one
        // added below keeps the tab indicator in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                setDisplayedScreen(viewPager.getCurrentItem(), false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // The tab count, 2, tells the adapter how many pages to create. The city passed here is
        // the one chosen when the spinner was set up.
        mPagerAdapter = new HomePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), mCity);

        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "Tab selected: " + tab.getPosition());
                // Tab taps move the pager, which then fires onPageSelected, so tag and icon
                // handling happens in one place.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, "Tab unselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "Tab reselected: " + tab.getPosition());
            }
        });

        // On the first build, the default tab is applied and its index stored in
        // Utils.mHomeTabSelected. If it is the products tab, the scroll tag is sent at once.
        if (mInitializeScreen) {
            viewPager.setCurrentItem(getDefaultTabPosition());
            mInitializeScreen = false;
            Utils.mHomeTabSelected = viewPager.getCurrentItem();
            if (viewPager.getCurrentItem() == 0) {
                checkProductFirstBISendInfo();
            }
        }

        // After 100 ms the current tab is displayed with firstDisplay true. The map icon is then
        // shown or hidden without animation, and on the shopping tab no view tag is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setDisplayedScreen(viewPager.getCurrentItem(), true);
            }
        }, 100L);
    }

    private int getDefaultTabPosition() {
        // Reads the A/B test value for the home screen: null or "product" selects tab 0, and any
        // other value selects tab 1.
        String tabName = TestABManager.getTest(getContext(), TestABManager.TestType.home.toString());

        return tabName == null || tabName.equals("product") ? 0 : 1;
    }

    private void setDisplayedScreen(int tabPosition, boolean firstDisplay) {
        // Records the tab for other code to read. The products tab sends impressions, and sends a
        // view tag only when the screen name is not already the product list, so reselecting it
        // sends nothing. The shopping tab clears impressions and, except on first display, applies
        // the same check for the shop list.
        Utils.mHomeTabSelected = tabPosition;
        switch (tabPosition) {
            case 0:
                Utils.sendImpressions(getActivity().getApplicationContext());

                if (getScreenName() == null || !getScreenName().equals(YaapTagManager.PRODUCT_LIST_SCREEN)) {
                    YaapTagManager.getInstance().sendButtonClick(getContext(), YaapTagManager.HOME_VIEW_PRODUCTS, getScreenName());
                }
                setScreenName(YaapTagManager.PRODUCT_LIST_SCREEN);
                checkProductFirstBISendInfo();
                animateMapIcon(false, firstDisplay);
                break;
            case 1:
                Utils.clearImpressions();
                if (!firstDisplay) {
                    if (getScreenName() == null || !getScreenName().equals(YaapTagManager.shopList)) {
                        YaapTagManager.getInstance().sendButtonClick(getContext(), YaapTagManager.HOME_VIEW_SHOPS, getScreenName());
                    }
                    setScreenName(YaapTagManager.shopList);
                }
                animateMapIcon(true, firstDisplay);
                break;
        }
    }

    /**
     * With firstDisplay the visibility is set directly. Otherwise the slide animation starts and
     * the visibility is applied only after its duration, so a hiding icon stays visible while it
     * slides out. INVISIBLE keeps the icon's space in the layout.
     */
    private void animateMapIcon(final boolean show, boolean firstDisplay) {
        final View iconMap = rootView.findViewById(R.id.iconMap);
        final int visibility = show ? View.VISIBLE : View.INVISIBLE;

        if (firstDisplay) {
            iconMap.setVisibility(visibility);
        } else {
            Animation animation;
            if (show) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
            }

            iconMap.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconMap.setVisibility(visibility);
                }
            }, animation.getDuration());
        }
    }

    //******* EVENT BUS *************************************************************************//
    public void onEvent(FilterEvent event) {
        // Only SET_DATA is handled, and only when it carries filtered stores. Both lists are then
        // replaced by the event's lists; otherwise the previous lists stay.
        if (event.getType() == FilterEvent.Type.SET_DATA) {
            Log.i(TAG, "Event Received: " + event.toString());
            if (event.getFilteredStores() != null) {
                mFilteredStores = event.getFilteredStores();
                mAllStores = event.getAllStores();
            }
        } else {
            Log.i(TAG, "Event not processed: " + event.toString());
        }
    }
}

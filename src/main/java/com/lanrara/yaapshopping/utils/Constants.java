package com.lanrara.yaapshopping.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Values shared by the whole app. Classes implementing this interface use the constants
 * unqualified.
 */
public interface Constants {

	/**
	 * Keys of the app's shared preferences. The stored key is the constant's name (toString), so
	 * TEST_AB_ + a test name builds one key per A/B test.
	 */
	enum SharedPreference {
		EMAIL,
		PASSWORD,
		POSTAL_CODE,
		PROVINCE,
		PROMO_STEP,
		SEARCHS,
		SHOW_HOME_SPLASH,
		SHOW_WALKTHROUGH,
		TEST_AB_,
		PROPERTY_REG_ID,
		PROPERTY_APP_VERSION,
		PROPERTY_EXPIRATION_TIME,
		UPDATE_LOCATION_DISTANCE,
		UPDATE_LOCATION_FREQUENCY_SHIFT,
		UPDATE_LOCATION_FREQUENCY_NO_SHIFT
	}

	/**
	 * Names of the screens put in the fragment back stack. toString() is used both as the
	 * fragment tag and as the back stack entry name.
	 */
	enum BackStackName {
		LOGIN_START,
		LOGIN_YAAP_MONEY_USER,
		LOGIN_YAAP_SHOPPING_USER,
		REGISTER_START,
		REGISTER_NEW_USER,
		REGISTER_YAAP_MONEY_USER,
		REGISTER_YAAP_SHOPPING_USER,
		CHANGE_EMAIL,
		CHANGE_PASSWORD,
		CLOSE_ACCOUNT,
		PROFILE,
		MY_LIKES_SELECTION,
		MY_LIKES_EDITION,
		CREDIT_CARDS,
		CREDIT_CARDS_EDIT,
		NOTIFICATIONS,
		PROVINCE_SELECTOR,
		MAPS,
		MAP_SHOP_LIST,
		SHOP_LIST,
		SHOP_FILTER,
		SHOP_SEARCH,
		SHOP_CARD,
		OFFER,
		CHECKOUT,
		DELIVERY_ADDRESS,
		MY_BOOKINGS,
		MY_DISCOUNTS,
		MY_SHOPS
	}

	/**
	 * Page size of the shop lists and searches.
	 */
	int MAX_SEARCH_RESULTS = 20;

	/**
	 * Checked after Patterns.EMAIL_ADDRESS: a name, an "@", a domain and a dot-separated ending of
	 * two letters or more.
	 */
	Pattern EmailPattern = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

	/**
	 * Dates as the web services send them: an integer such as 20160131.
	 */
	SimpleDateFormat SIMPLE_DATE_FORMAT_WS = new SimpleDateFormat("yyyyMMdd", Locale.US);

	/**
	 * Dates as the screens show them, for example 31/01/2016.
	 */
	SimpleDateFormat SIMPLE_DATE_FORMAT_DISPLAY = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));

	/**
	 * Date of the home header, for example "domingo, 31 de enero". The caller capitalises the
	 * first letter.
	 */
	SimpleDateFormat HOME_SIMPLE_DATE_FORMAT = new SimpleDateFormat("EEEE, d 'de' MMMM", new Locale("es", "ES"));

	/**
	 * Plain images: kept in memory and on disk.
	 */
	DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * Shop and product pictures: cached, and faded in when they arrive.
	 */
	DisplayImageOptions SHOP_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

	/**
	 * Shop logos: cached and drawn with round corners. The radius is larger than any logo, so the
	 * logo is drawn round.
	 */
	DisplayImageOptions DISPLAY_IMAGE_OPTIONS_ROUNDED = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(1000))
			.build();

	/**
	 * Like DISPLAY_IMAGE_OPTIONS_ROUNDED, and the logo fades in once drawn.
	 */
	DisplayImageOptions DISPLAY_IMAGE_OPTIONS_ROUNDED_FADE_IN = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(1000) {
				@Override
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					super.display(bitmap, imageAware, loadedFrom);
					FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 300);
				}
			})
			.build();
}

/*
 * Static helpers for the app's Android screens. They build and show themed dialogs, read and write
 * one private SharedPreferences file, and format prices, distances and offer badges with ','
 * decimals, '.' grouping and a euro sign. They also append encoded query parameters to URLs and
 * guard a card-expiry text field. Every SharedPreferences accessor goes through the private
 * getSharedPreferences(Context), which returns null for a null context, so each caller falls back
 * to a default or does nothing. Two pieces of static state are shared between calls: the tap
 * counter behind showDeathDialog, and the impression map that addImpression fills and
 * sendImpressions flushes to YaapTagManager and then empties. The dialog builders cast their
 * context to Activity, so they must be given an Activity.
 */
package com.lanrara.yaapshopping.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.maps.model.LatLng;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.EasterEggActivity;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.beans.CardType;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.beans.OfferTypeOLD;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.AwardType;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.gps.GeoCoder;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Constants.SharedPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so the counter and impression map below live for the whole process and
 * are shared by every screen that calls in.
 */
public class Utils
{
	// Public fields
	public static int mHomeTabSelected;


	// Constants
	private static final String TAG = Utils.class.getSimpleName();


	// Private fields
	private static HashMap<Integer, Product> mBIFirstProductImpressions;
	/**
	 * Counts taps on the title and message of the dialog built by showDeathDialog; reset to 0 each
	 * time such a dialog is built and each time the third tap launches EasterEggActivity.
	 */
	private static int numDeathParraClicks = 0;


	/**
	 * Tints the platform's overscroll glow drawable with the colour resource colorId. The drawable
	 * is looked up by name in the "android" package; getIdentifier returns 0 when the platform has
	 * no such drawable, and then nothing is done.
	 */
	public static void setOverScrollGlow(Context context, int colorId)
	{
		Resources resources = context.getResources();
		//android glow effect id
		int glowDrawableId = resources.getIdentifier("overscroll_glow", "drawable", "android");
		if (glowDrawableId != 0)
		{
			Drawable androidGlow = resources.getDrawable(glowDrawableId);
			if (androidGlow == null)
			{
				Log.w(TAG, "Cannot find resource for setting overscroll glow color");
			}
			else
			{
				androidGlow.setColorFilter(resources.getColor(colorId), Mode.SRC_ATOP);
			}
		}
	}

	/**
	 * Returns factor times the shorter side of the default display in pixels, truncated toward
	 * zero by intValue. Example: a 1080x1920 display with factor 0.33 gives 1080 * 0.33 = 356.4,
	 * returned as 356. Using the shorter side gives the same result in portrait and landscape.
	 */
	public static int getWindowsFactorSize(Activity activity, double factor)
	{
		int newsize = 0;

		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);

		int oldsize;
		if (size.x > size.y)
		{
			oldsize = size.y;
		}
		else
		{
			oldsize = size.x;
		}
		Double mNewSize = oldsize * factor;
		Log.d(TAG, "Old size: " + oldsize + ".Factor: " + factor + ". New size: " + mNewSize);
		newsize = mNewSize.intValue();
		return newsize;
	}

	//Display a ProgressDialog
	public static ProgressDialog showProgressDialog(Context context, int mensaje, boolean cancelable)
	{
		// mensaje is a string resource id, and cancelable controls both back-key cancel and
		// touch-outside cancel. Null is returned instead of a shown dialog when the activity is
		// finishing, so callers must null-check before dismissing. The context is cast to
		// Activity, so any other Context type throws ClassCastException.
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(context.getString(mensaje));
		progress.setCanceledOnTouchOutside(cancelable);
		progress.setCancelable(cancelable);
		if (((Activity) context).isFinishing())
		{
			progress = null;
		}
		else
		{
			progress.show();
		}

		return progress;
	}

	//Display a generic AlertDialog
	public static Dialog showDialog(Context context, Integer title,
									int messageId, int buttonLabel, OnClickListener listener)
	{
		// Resolves the message resource and delegates; title stays a string resource id or null.
		return showDialog(context, title, context.getString(messageId),
				buttonLabel, listener);
	}

	/**
	 * Shows R.layout.alert_dialog with one button. A null title hides both the title view and its
	 * divider. A null listener is replaced by one that only dismisses the dialog; a caller's own
	 * listener must dismiss the dialog itself if that is wanted, since the button does nothing
	 * else. The dialog is built before the finishing check, and null is returned rather than shown
	 * when the activity is finishing.
	 */
	public static Dialog showDialog(final Context context, Integer title, String message, int buttonLabel, OnClickListener listener)
	{
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);

		// Fill title
		TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
		if (title != null)
		{
			tvTitle.setText(context.getString(title));
		}
		else
		{
			tvTitle.setVisibility(View.GONE);
			dialog.findViewById(R.id.titleDivider).setVisibility(View.GONE);
		}

		// Fill message
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);

		// Fill button
		Button button = (Button) dialog.findViewById(R.id.button);
		button.setText(context.getString(buttonLabel));

		// Set button's behaviour
		if (listener == null)
		{
			// The anonymous listener needs a final reference; dialog itself is reassigned to null
			// below, so it cannot be captured directly.
			final Dialog dialogToDismiss = dialog;
			listener = new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialogToDismiss.dismiss();
				}
			};
		}
		button.setOnClickListener(listener);

		// Animation
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

		//the dialog will be null if the activity is finishing
		if (((Activity) context).isFinishing())
		{
			dialog = null;
		}
		else
		{
			dialog.show();
		}

		return dialog;
	}

	//Display a generic AlertDialog
	public static Dialog showDialog(Context context, String title,
									String message, String buttonLabel, OnClickListener listener)
	{
		// Same as the resource-id variant above but takes literal strings for title, message and
		// button label, so no getString lookups are made; a null title still hides the title and
		// divider.
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);

		// Fill title
		TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
		if (title != null)
		{
			tvTitle.setText(title);
		}
		else
		{
			tvTitle.setVisibility(View.GONE);
			dialog.findViewById(R.id.titleDivider).setVisibility(View.GONE);
		}

		// Fill message
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);

		// Fill button
		Button button = (Button) dialog.findViewById(R.id.button);
		button.setText(buttonLabel);

		// Set button's behaviour
		if (listener == null)
		{
			final Dialog dialogToDismiss = dialog;
			listener = new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialogToDismiss.dismiss();
				}
			};
		}
		button.setOnClickListener(listener);

		// Animation
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

		//the dialog will be null if the activity is finishing
		if (((Activity) context).isFinishing())
		{
			dialog = null;
		}
		else
		{
			dialog.show();
		}

		return dialog;
	}


	//Display a generic AlertDialog
	public static Dialog showDeathDialog(Context context, String title,
										 String message, String buttonLabel, OnClickListener listener, final Activity activity, final boolean end)
	{
		// Builds the same one-button dialog, adds a hidden tap trigger and takes over the back
		// key. activity must not be null, since its application context is read at once. end
		// decides what back does: when end is false it restarts MainActivity and finishes
		// activity; when end is true it only finishes activity.
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		final Dialog dialogToDismiss = dialog;

		// Fill title
		TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
		if (title != null)
		{
			tvTitle.setText(title);
		}
		else
		{
			tvTitle.setVisibility(View.GONE);
			dialog.findViewById(R.id.titleDivider).setVisibility(View.GONE);
		}

		// Fill message
		TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
		tvMessage.setText(message);

		// Resetting here means taps left over from an earlier dialog do not count toward this one.
		numDeathParraClicks = 0;
		// The application context outlives activity, so the listener can still start
		// EasterEggActivity after activity has finished; starting from a non-Activity context
		// needs FLAG_ACTIVITY_NEW_TASK, which is set below.
		final Context finalContext = activity.getApplicationContext();

		OnClickListener listenerDeathParra = new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Taps on the title and the message share this one static counter, so title,
				// message, title makes three taps and opens the activity.
				numDeathParraClicks = numDeathParraClicks + 1;

				//open the easter egg after several clicks
				if (numDeathParraClicks >= 3)
				{
					numDeathParraClicks = 0;
					Intent deathParraIntent = new Intent(finalContext, EasterEggActivity.class);
					deathParraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					finalContext.startActivity(deathParraIntent);
				}
			}
		};

		tvTitle.setOnClickListener(listenerDeathParra);
		tvMessage.setOnClickListener(listenerDeathParra);

		// Fill button
		Button button = (Button) dialog.findViewById(R.id.button);
		button.setText(buttonLabel);

		// Set button's behaviour
		if (listener == null)
		{
			listener = new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialogToDismiss.dismiss();
				}
			};
		}
		button.setOnClickListener(listener);

		// Animation
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

		//the dialog will be null if the activity is finishing
		if (((Activity) context).isFinishing())
		{
			dialog = null;
		}
		else
		{
			// The key listener is attached only when the dialog is actually shown. It returns true
			// for every key, so no key event reaches the dialog's default handling and back cannot
			// simply cancel it.
			dialog.setOnKeyListener
					(new Dialog.OnKeyListener()
					{

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
						{
							if (keyCode == KeyEvent.KEYCODE_BACK)
							{
								if (!end)
								{
									// CLEAR_TASK together with NEW_TASK removes every activity of
									// the task before MainActivity starts, so back from this
									// dialog lands on a fresh main screen.
									Intent intent = new Intent(activity, MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									activity.startActivity(intent);
								}

								// Runs for both values of end; when end is true the activity just
								// finishes with nothing started in its place.
								activity.finish();

								dialogToDismiss.dismiss();
							}
							return true;
						}
					});

			dialog.show();
		}

		return dialog;
	}


	//Display a generic AlertDialog
	public static Dialog showDialog2Buttons(Context context, Integer title,
											int messageId, int button1Id, int button2Id, OnClickListener... listeners)
	{
		// Resolves the message resource and delegates to the String overload.
		return showDialog2Buttons(context, title,
				context.getString(messageId), button1Id, button2Id, listeners);
	}

	/**
	 * Shows R.layout.alert_dialog_2_buttons, with listeners[0] going to button1 and listeners[1]
	 * to button2. Any other number of listeners only logs an error and returns null without
	 * building a dialog. Listeners are not replaced when null, so neither button dismisses the
	 * dialog unless its listener does.
	 */
	public static Dialog showDialog2Buttons(Context context, Integer title,
											String message, int button1Label, int button2Label, OnClickListener... listeners)
	{
		Dialog dialog = null;

		// Verify that the listeners' array has 2 elements
		if (listeners.length != 2)
		{
			Log.e(TAG, "Must provide the correct number of listeners!");
		}
		else
		{
			dialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.alert_dialog_2_buttons);

			// Fill title
			TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
			if (title != null)
			{
				tvTitle.setText(context.getString(title));
			}
			else
			{
				tvTitle.setVisibility(View.GONE);
				dialog.findViewById(R.id.titleDivider).setVisibility(View.GONE);
			}

			// Fill message
			TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
			tvMessage.setText(message);

			// Fill buttons
			Button button1 = (Button) dialog.findViewById(R.id.button1);
			button1.setText(context.getString(button1Label));

			Button button2 = (Button) dialog.findViewById(R.id.button2);
			button2.setText(context.getString(button2Label));

			// Set button's behaviour
			button1.setOnClickListener(listeners[0]);

			button2.setOnClickListener(listeners[1]);

			// Animation
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
			// Not cancelable, so back cannot close it; the dialog stays until one of the two
			// listeners dismisses it.
			dialog.setCancelable(false);
			//the dialog will be null if the activity is finishing
			if (((Activity) context).isFinishing())
			{
				dialog = null;
			}
			else
			{
				dialog.show();
			}
		}

		return dialog;
	}

	// Form's methods
	public static boolean isFormFieldReady(boolean isFormFieldReady,
										   EditText editText)
	{
		// Trimming first makes a field holding only spaces count as empty.
		String editTextStr = editText.getText().toString().trim();
		return isFormFieldReady(isFormFieldReady, editTextStr);
	}

	/**
	 * Lets several fields be chained: ready = isFormFieldReady(true, et1); ready =
	 * isFormFieldReady(ready, et2); the result is true only if every field is non-empty.
	 * TextUtils.isEmpty treats null as empty. This overload does not trim, unlike the EditText
	 * one.
	 */
	public static boolean isFormFieldReady(boolean isFormFieldReady,
										   String editTextStr)
	{
		return isFormFieldReady && !TextUtils.isEmpty(editTextStr);
	}

	// Producto and Shop Card: a menuLayoutId to have the view with a layout(buttons) in the right side, 0 to have the default view
	public static void setActionBar(ActionBarActivity activity, String title,
									boolean backEnabled, int menuLayoutId)
	{
		// Does nothing at all when the activity has no support ActionBar. A null title hides the
		// bar. A menuLayoutId of 0 turns off any custom view; any other value is inflated as the
		// custom view.
		ActionBar actionBar = activity.getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(backEnabled);
			actionBar.setHomeButtonEnabled(backEnabled);
			actionBar.setDisplayShowTitleEnabled(true);
			// Set title
			if (title == null)
			{
				actionBar.hide();
			}
			else
			{
				actionBar.setTitle(title);
				actionBar.show();
				// Remove the shadow under the ActionBar
				actionBar.setElevation(0);
			}

			// Set custom view
			if (menuLayoutId == 0)
			{
				actionBar.setDisplayShowCustomEnabled(false);
			}
			else
			{
				actionBar.setCustomView(menuLayoutId);
				actionBar.setDisplayShowCustomEnabled(true);
			}

			//Custom title for searchView
			if (title != null && title.compareTo(activity.getString(R.string.filter_title)) == 0)
			{
				TextView tv = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);

				if (tv != null)
				{
					tv.setText(title);
				}
			}
		}
	}

	/**
	 * Each click on showPasswordButton first sends a button-click event named by the button's tag,
	 * then toggles the field's input type between TYPE_TEXT_VARIATION_PASSWORD alone and
	 * TYPE_CLASS_TEXT combined with it. showPasswordButton must carry a tag, since its toString()
	 * is taken on every click.
	 */
	public static void managePasswordField(ImageView showPasswordButton,
										   final EditText etPassword, final String screenName, final Context c)
	{
		showPasswordButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				YaapTagManager.getInstance().sendButtonClick(c, showPasswordButton.getTag().toString(), screenName);

				if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD)
				{
					etPassword
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				else
				{
					etPassword
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	// SharedPreferences
	public static void setSharedPreferences(Context context, SharedPreference key, String value)
	{
		// Enum keys are stored under their toString() value, so the String overload and the enum
		// overloads address the same entry when the strings match.
		setSharedPreferences(context, key.toString(), value);
	}

	public static void setSharedPreferences(Context context, String key, String value)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			// apply() updates the in-memory values at once and writes to disk asynchronously, so a
			// following get already sees the new value.
			sharedP.edit().putString(key, value).apply();
		}
	}

	public static void setSharedPreferences(Context context, SharedPreference key, boolean value)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			sharedP.edit().putBoolean(key.toString(), value).apply();
		}
	}

	public static void setSharedPreferences(Context context, SharedPreference key, int value)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			sharedP.edit().putInt(key.toString(), value).apply();
		}
	}

	public static void setSharedPreferences(Context context, SharedPreference key, Set<String> value)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			sharedP.edit().putStringSet(key.toString(), value).apply();
		}
	}

	public static void setSharedPreferences(Context context, SharedPreference key, long value)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			sharedP.edit().putLong(key.toString(), value).apply();
		}
	}

	public static String getSharedPreferences(Context context, SharedPreference key)
	{
		return getSharedPreferences(context, key.toString());
	}

	public static String getSharedPreferences(Context context, String key)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		// Returns "" both for a null context and for a missing key, so callers cannot tell an
		// unset value from an empty one.
		return sharedP == null ? "" : sharedP.getString(key, "");
	}

	public static boolean getBooleanSharedPreferences(Context context, SharedPreference key, boolean defValue)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		// With a null context the typed getters return defValue, the same as for a missing key.
		return sharedP != null ? sharedP.getBoolean(key.toString(), defValue) : defValue;
	}

	public static int getIntSharedPreferences(Context context, SharedPreference key, int defValue)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		return sharedP != null ? sharedP.getInt(key.toString(), defValue) : defValue;
	}

	public static Set<String> getSetSharedPreferences(Context context, SharedPreference key, Set<String> defaultSet)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		return sharedP != null ? sharedP.getStringSet(key.toString(), defaultSet) : defaultSet;
	}

	public static long getLongSharedPreferences(Context context, SharedPreference key, long defValue)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		return sharedP != null ? sharedP.getLong(key.toString(), defValue) : defValue;
	}

	/**
	 * Every accessor in the class uses this one file, named after the application's package and
	 * opened in MODE_PRIVATE. A null context is logged and gives null, which the public setters
	 * turn into a no-op and the getters into their defaults.
	 */
	private static SharedPreferences getSharedPreferences(Context context)
	{
		if (context == null)
		{
			Log.e(TAG, "Error getting shared preferences. Context is null!!!");
			return null;
		}
		else
		{
			return context.getSharedPreferences(context.getApplicationContext()
					.getPackageName(), Context.MODE_PRIVATE);
		}
	}

	public static void removeSharedPreferences(Context context,
											   SharedPreference key)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			sharedP.edit().remove(key.toString()).apply();
		}
	}

	/**
	 * Wipes the preferences file except for three values. User.setPostalCode(context, null) is
	 * called before the wipe. The walkthrough flag, the splash flag and the email are read before
	 * clear() and written back.
	 */
	public static void clearSharedPreferences(Context context)
	{
		SharedPreferences sharedP = getSharedPreferences(context);
		if (sharedP != null)
		{
			User user = User.getInstance(context);
			user.setPostalCode(context, null);

			// Keep some information
			boolean walkthroughFlag = getBooleanSharedPreferences(context, SharedPreference.SHOW_WALKTHROUGH, false);
			boolean showSplash = getBooleanSharedPreferences(context, SharedPreference.SHOW_HOME_SPLASH, false);
			String email = getSharedPreferences(context, SharedPreference.EMAIL);

			Editor editor = sharedP.edit();
			// An Editor performs clear() before its puts when the edit is applied, whatever the
			// call order, so the three puts below survive. A missing email is written back as ""
			// because the String getter returns "" for absent keys; the flags default to false.
			editor.clear();

			editor.putBoolean(SharedPreference.SHOW_WALKTHROUGH.toString(), walkthroughFlag);
			editor.putBoolean(SharedPreference.SHOW_HOME_SPLASH.toString(), showSplash);
			editor.putString(SharedPreference.EMAIL.toString(), email);

			editor.apply();
		}
	}

	//Gets the connection status of the device
	//Return: boolean
	public static boolean isDeviceOnline(Activity activity)
	{
		// Reports true for an active network that is connected or still connecting. It reports
		// false when there is no active network or no ConnectivityManager. It does not check that
		// any server is actually reachable.
		Log.d(TAG, "Checking device connection...");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting())
			{
				Log.d(TAG, "device is online");
				return true;
			}
		}

		Log.d(TAG, "device is offline");
		return false;
	}

	// Credit card fields
	public static void setCreditCardIconOnFocusChangeListener(final EditText etCardNumber, final ImageView ivCardIcon)
	{
		// While the number field has focus the icon is hidden. When focus leaves, CardType.parse
		// picks a type from the typed digits and its icon is shown, or the icon stays hidden when
		// that type has no icon id.
		OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					ivCardIcon.setVisibility(View.INVISIBLE);
				}
				else
				{
					// Change credit card icon when focus is lost
					String cardNumberStr = etCardNumber.getText().toString();
					CardType cardType = CardType.parse(cardNumberStr);
					if (cardType.getIconId() == null)
					{
						ivCardIcon.setVisibility(View.INVISIBLE);
					}
					else
					{
						ivCardIcon.setVisibility(View.VISIBLE);
						ivCardIcon.setImageResource(cardType.getIconId());
					}
				}
			}
		};
		etCardNumber.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Returns the API level followed by the release name in parentheses, e.g. "23 (6.0)".
	 */
	public static String getAndroidVersion()
	{
		String release = android.os.Build.VERSION.RELEASE;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion + " (" + release + ")";
	}

	/**
	 * Display a double number with exactly two decimals
	 *
	 * @param context
	 * @return display double number with exactly two decimals
	 */
	public static String display2Decimals(Context context, double number)
	{
		// With the default precision of six decimals and a locale that uses ',' as the decimal
		// separator, 1234.5 gives "1.234,500000" and is cut to "1.234,50". The cut is made at the
		// default locale's decimal separator.
		String result = String.format(Locale.getDefault(), "%,f", number);
		// We have to display 2 numbers after the decimal point, so we keep 2
		// characters more than point index
		int comaIndex = result.indexOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
		// The cut keeps the separator and the next two characters, so digits after the second
		// decimal are dropped, not rounded: 2.999 formats as 2.999000 and returns 2.99, with the
		// locale's own separator.
		return result.substring(0, comaIndex + 3);
	}

	public static int getCategoryColor(final Context context, final Category category)
	{
		// The category's identifier is parsed into a CategoryType whose colour resource is
		// resolved; when parse returns null the resource id stays 0.
		CategoryType categoryType = CategoryType.parse(category.getIdentifier());
		int categoryColorId = 0;
		if (categoryType != null)
		{
			categoryColorId = categoryType.getColorId();
		}

		return context.getResources().getColor(categoryColorId);
	}

	public static void hideKeyboard(View rootview)
	{
		// Uses the window token of rootview, so any view attached to the window whose keyboard
		// should close will do.
		InputMethodManager inputManager = (InputMethodManager) rootview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(rootview.getWindowToken(), 0);
	}

	public static boolean isEmailValid(String email)
	{
		// Both Android's EMAIL_ADDRESS pattern and Constants.EmailPattern must match the whole
		// string; failing either one returns false.
		if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			if (Constants.EmailPattern.matcher(email).matches())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Fills tvDiscount with the badge for listOffers.get(pos). It hides tvDiscount when the list
	 * is null, when pos is past the end of the list, or when the offer yields neither a value nor
	 * a background.
	 */
	public static void displayOffer(final TextView tvDiscount, final List<ListOffer> listOffers, int pos)
	{
		if (listOffers != null && listOffers.size() >= (pos + 1))
		{
			final ListOffer listOffer = listOffers.get(pos);
			OfferTypeOLD offerType = OfferTypeOLD.parse(listOffer.getOfferType());
			Integer backgroundResId = null;
			Double awardValue = null;

			// Each case sets a background, a value, both or neither. Whenever awardValue ends up
			// non-null, backgroundResId has been set too; only FREE_GIFT sets a background without
			// a value.
			switch (offerType)
			{
				case DESCUENTO:
					backgroundResId = R.drawable.icon_descuento;
					awardValue = listOffer.getAwardValue();
					// There should not be any 0% or 100% in the data
					if (awardValue > 99 || awardValue < 1)
					{
						// Example: an award value of 0.5 or 100 lies outside 1..99, so both are
						// cleared and the badge is hidden.
						awardValue = null;
						backgroundResId = null;
					}
					break;
				case PREMIO:
					AwardType awardType = listOffer.getAwardType();
					if (awardType == null)
					{
						Log.w(TAG, "Award type is null");
					}
					else
					{
						// A null money-replay flag picks the plain icon; any non-null value, true
						// or false, picks the repeating variant.
						Boolean isMoneyReplay = listOffer.getMoneyReplay();
						switch (awardType)
						{
							case DISCOUNT:
							case AMOUNT:
								if (isMoneyReplay == null)
								{
									backgroundResId = R.drawable.icon_descuento;
								}
								else
								{
									backgroundResId = R.drawable.icono_oferta;
								}
								awardValue = listOffer.getAwardValue();
								// There should not be any 0% or 100% in the data
								if ((awardValue > 99 || awardValue < 1) && awardType == AwardType.DISCOUNT)
								{
									// Unlike in DESCUENTO, the range check here applies only to
									// DISCOUNT, so an AMOUNT of 150 keeps its value and shows
									// "150€".
									awardValue = null;
									backgroundResId = null;
								}
								break;
							case FREE_GIFT:
								if (isMoneyReplay == null)
								{
									backgroundResId = R.drawable.icono_regalo;
								}
								else
								{
									backgroundResId = R.drawable.icono_regalo_repeticion;
								}
								break;
							default:
								Log.w(TAG, "Award type not supported: " + awardType);
								break;
						}
					}
					break;
				case SEIS:
					Log.w(TAG, "Offer type 6 not supported");
					break;
				default:
					Log.w(TAG, "Offer type not supported: " + listOffer.getOfferType());
					break;
			}

			// Reached with both values null for unsupported offer types, for a null award type and
			// for values cleared by the range checks.
			if (awardValue == null && backgroundResId == null)
			{
				tvDiscount.setVisibility(View.INVISIBLE);
			}
			else
			{
				// The text stays empty for FREE_GIFT, which shows the gift icon alone.
				String discountText = "";
				if (awardValue != null)
				{
					// intValue truncates, so 12.9 shows as "-12%". The euro suffix is chosen by
					// the award type alone, whatever the offer type.
					int value = awardValue.intValue();
					if (listOffer.getAwardType() == AwardType.AMOUNT)
					{
						discountText = value + "€";
					}
					else
					{
						discountText = "-" + value + "%";
					}
				}

				tvDiscount.setText(discountText);
				tvDiscount.setBackgroundResource(backgroundResId);
				tvDiscount.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			Log.i(TAG, "Offer not available: " + pos);
			tvDiscount.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Geocodes the typed postal code first, then accepts it only when it has at least five
	 * characters and the geocoder returned a location. On success, loc[0] and loc[1] are stored as
	 * the user's latitude and longitude. On failure, the user's location is left unchanged and
	 * false is returned.
	 */
	public static boolean validatePostalCode(Activity activity, EditText mPostalCode)
	{
		boolean res = true;
		double[] loc = GeoCoder.getLocationFromCP(activity, mPostalCode.getText().toString(),
				true);

		if (mPostalCode.getText().toString().length() >= 5 && loc != null)
		{
			User.getInstance(activity).setLatitud(loc[0]);
			User.getInstance(activity).setLongitud(loc[1]);
		}
		else
		{
			res = false;
		}

		return res;
	}


	public static void setTabHostColors(Context context, TabHost tabsHost)
	{
		// Recolours every tab title: text_default for all of them, green_yaap_1 for the current
		// tab. Nothing here listens for tab changes, so it must be called again after each one.
		// colorId holds a resolved colour value, not a resource id.
		int selectedTab = tabsHost.getCurrentTab();
		TextView tab;
		for (int i = 0; i < tabsHost.getTabWidget().getChildCount(); i++)
		{
			tab = (TextView) tabsHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

			// Unselected: default color
			int colorId = context.getResources().getColor(R.color.text_default);

			// Selected: green color
			if (i == selectedTab)
			{
				colorId = context.getResources().getColor(R.color.green_yaap_1);
			}

			tab.setTextColor(colorId);
		}
	}

	public static FragmentTransaction getFragmentTransaction(FragmentActivity activity)
	{
		// Returns a started transaction with slide animations; the caller adds operations and
		// commits it. The pop animations play when the back stack is popped.
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Allow slide effect
		ft.setCustomAnimations(
				R.anim.slide_in_right,  // enter
				R.anim.slide_out_left,  // exit
				R.anim.slide_in_left,   // popEnter
				R.anim.slide_out_right  // popExit
		);

		return ft;
	}

	public static String addParametersToUrl(String url, String parameters)
	{
		int qpos = url.indexOf('?');
		int hpos = url.indexOf('#');
		char sep = qpos == -1 ? '?' : '&';
		String seg = sep + parameters;

		return hpos == -1 ? url + seg : url.substring(0, hpos) + seg
				+ url.substring(hpos);
	}

	public static String addParameterToUrl(String url, String key, String value)
	{
		// Key and value are both encoded, so a value of "a b&c" becomes "a+b%26c" and cannot split
		// the query.
		String parameter = encodeUrl(key) + "=" + encodeUrl(value);
		return addParametersToUrl(url, parameter);
	}

	/**
	 * Clean call to add a parameter to a string URL
	 *
	 * @param url   The url string
	 * @param key   The key for the param
	 * @param value If it's an Integer, it will cast it to a string.
	 * @return url with the parameter
	 */
	public static String addParameterToUrl(String url, String key, int value)
	{
		// The int is turned into its decimal string before encoding, e.g. 42 becomes "42".
		return addParameterToUrl(url, key, "" + value);
	}

	public static String encodeUrl(String url)
	{
		String result;
		try
		{
			// Form encoding turns spaces into '+', not "%20". UTF-8 is always available on the
			// JVM; the checked exception is rethrown unchecked so callers need no try block.
			result = URLEncoder.encode(url, "UTF-8");
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new IllegalArgumentException(uee);
		}

		return result;
	}

	// Microsite
	public static void displayMicrosite(Activity activity, ListStore store, String screenName, Integer position, String buttonClicked)
	{
		// An identifier of -1 skips every analytics push; the microsite fragment is opened in
		// every case.
		if (store.getIdentifier() != -1)
		{
			String label = YaapTagManager.shopList_detail.replace("{storeId}", "" + store.getIdStore());
			label = label.replace("{buttonName}", "" + buttonClicked);
			YaapTagManager.getInstance().sendButtonClick(activity, label, screenName);

			// Send positioning data
			String categoryId = null;
			if (store.getCategory() != null)
			{
				// A store without a category yields "null_" followed by the subcategory, because
				// Java writes a null String as "null" when concatenating.
				categoryId = store.getCategory().getIdentifier();
			}
			YaapTagManager.getInstance().push(activity, YaapTagManager.cd_subcat, categoryId + "_" + store.getSubcategory());

			String distance;
			// A null or negative distance is reported with the no-geolocation marker; 0 is
			// reported as "0".
			if (store.getDistance() != null && store.getDistance() >= 0)
			{
				distance = "" + store.getDistance();
			}
			else
			{
				distance = YaapTagManager.cd_distance_value_no_geolocation;
			}
			YaapTagManager.getInstance().push(activity, YaapTagManager.cd_distance, distance);
			YaapTagManager.getInstance().push(activity, YaapTagManager.cd_personalized_position, "" + position);

			// The {noc}, {nof} and {coupons} placeholders receive the campaign count, the follower
			// count and the number of COUPON offers from getNumberOfCoupons.
			String shopDetails = YaapTagManager.cd_shop_details_value.replace("{noc}", store.getCampaigns() + "");
			shopDetails = shopDetails.replace("{nof}", "" + store.getFollowers());
			shopDetails = shopDetails.replace("{coupons}", getNumberOfCoupons(store.getListOffers()) + "");
			YaapTagManager.getInstance().push(activity, YaapTagManager.cd_shop_details, shopDetails);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("fragment_title_id", 0);
		bundle.putBoolean("is_back_enabled", false);
		bundle.putSerializable("shop_card", store);
		Fragment newFragment = BaseFragment.newInstance(MicrositeNativeFragment.class, bundle);

		// activity must be a FragmentActivity for this cast. The fragment replaces the contents of
		// R.id.frame and is pushed onto the back stack under SHOP_CARD, so back returns to the
		// previous screen with the reverse slide.
		FragmentTransaction ft = getFragmentTransaction((FragmentActivity) activity);
		ft.replace(R.id.frame, newFragment, Constants.BackStackName.SHOP_CARD.toString());
		ft.addToBackStack(Constants.BackStackName.SHOP_CARD.toString());
		ft.commit();
	}

	public static String getDistanceToShopText(Context context, Double distance)
	{
		// Wraps a bare distance in a throwaway ListStore so both overloads share one formatting
		// rule.
		ListStore store = new ListStore();
		store.setDistance(distance);

		return getDistanceToShopText(context, store);
	}

	public static String getDistanceToShopText(Context context, ListStore listStore)
	{
		String distanceToShop = null;
		// Returns null when geolocation is off, or when the distance is null, zero or negative.
		// Distances are in kilometres. Below 1 km they are shown in whole meters, e.g. 0.4567
		// gives 457. From 50 km on, the too-far text is used. In between, two decimals are shown,
		// e.g. 3.456 gives 3.46 with the default locale's separator.
		if (ServicioGPS.isGeoLocationOn)
		{
			if (listStore.getDistance() != null && !(listStore.getDistance() <= 0))
			{
				if (listStore.getDistance() < 1)
				{
					String distance = context.getString(R.string.distance_meters);
					distanceToShop = distance.replace("{distance}", ""
							+ Math.round(listStore.getDistance() * 1000));
				}
				else if (listStore.getDistance() >= 50)
				{
					distanceToShop = context.getString(R.string.distance_too_far);
				}
				else
				{
					String distance = context.getString(R.string.distance_kilometers);
					distanceToShop = distance.replace("{distance}", String
							.format("%.2f", listStore.getDistance()));
				}
			}
		}

		return distanceToShop;
	}

	/**
	 * Scans /system/etc/preinstalled.properties line by line for a line exactly equal to package1,
	 * with no trimming. A missing file gives false. A read error is logged and the result found so
	 * far is returned. The reader is closed in finally, so an error mid-read does not leave the
	 * file open.
	 */
	public static boolean isPreInstalled(String package1)
	{
		boolean isPreInstalled = false;
		File f = new File("/system/etc/preinstalled.properties");

		if (f.exists())
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(f));
				String app;
				while ((app = reader.readLine()) != null)
				{
					if (app.equals(package1))
					{
						isPreInstalled = true;
						break;
					}
				}
			}
			catch (Exception e)
			{
				Log.e("TAG", "Error reading file: " + f.getAbsolutePath(), e);
			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
						Log.w("TAG",
								"Error closing file: " + f.getAbsolutePath(), e);
					}
				}
			}
		}

		return isPreInstalled;
	}

	public static String getPriceString(Double priceDouble)
	{
		String priceFormatted;
		if (priceDouble == null)
		{
			priceFormatted = null;
		}
		else
		{
			// Separators are fixed rather than taken from the locale, so the output is the same on
			// every device: 1234.5 gives "1.234,50€". DecimalFormat rounds half-even, so 0.125
			// gives "0,12€". A null price returns null.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator(',');
			symbols.setGroupingSeparator('.');
			DecimalFormat formatter = new DecimalFormat("#,##0.00", symbols);
			priceFormatted = formatter.format(priceDouble) + "€";
		}
		return priceFormatted;
	}

	/**
	 * Splits the same fixed format into integer and decimal parts, e.g. 1234.5 gives {"1.234",
	 * "50"}. The pattern always has exactly two digits after ',', so separatorPosition + 3 is the
	 * end of the string.
	 */
	public static String[] getPrice(Double priceDouble)
	{
		String priceFormatted[];
		if (priceDouble == null)
		{
			priceFormatted = null;
		}
		else
		{
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator(',');
			symbols.setGroupingSeparator('.');
			DecimalFormat formatter = new DecimalFormat("#,##0.00", symbols);
			String priceString = formatter.format(priceDouble);
			int separatorPosition = priceString.indexOf(",");
			String integerPart = priceString.substring(0, separatorPosition);
			String decimalPart = priceString.substring(separatorPosition + 1, separatorPosition + 3);
			priceFormatted = new String[]{integerPart, decimalPart};
		}
		return priceFormatted;
	}

	/**
	 * Builds the coupon label from the integer part of the award value only, e.g. a DISCOUNT of
	 * 12.5 fills {discount} with "12". A null offer, value or award type returns null, as do award
	 * types other than DISCOUNT and AMOUNT. negative prefixes a '-'.
	 */
	public static String getCouponPrice(Context context, ListOffer offer, boolean negative)
	{
		String couponPrice = null;
		if (offer != null)
		{
			String[] priceArray = getPrice(offer.getAwardValue());
			if (priceArray != null && offer.getAwardType() != null)
			{
				switch (offer.getAwardType())
				{
					case DISCOUNT:
						couponPrice = context.getString(R.string.offer_coupon_discount);
						couponPrice = couponPrice.replace("{discount}", priceArray[0]);
						if (negative)
						{
							couponPrice = "-" + couponPrice;
						}
						break;

					case AMOUNT:
						couponPrice = context.getString(R.string.offer_coupon_amount);
						couponPrice = couponPrice.replace("{amount}", priceArray[0]);
						if (negative)
						{
							couponPrice = "-" + couponPrice;
						}
						break;
				}
			}
		}

		return couponPrice;
	}

	/**
	 * Groups thousands with '.', e.g. 1234567 gives "1.234.567"; null gives "0".
	 */
	public static String getIntegerNumberFormatted(Integer priceDouble)
	{
		String priceFormatted;
		if (priceDouble == null)
		{
			priceFormatted = "0";
		}
		else
		{
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator('.');
			DecimalFormat formatter = new DecimalFormat("#,##0", symbols);
			priceFormatted = formatter.format(priceDouble);
		}
		return priceFormatted;
	}


	/**
	 * Logs the Android ID, IMEI and IMSI, then the advertising ID once a background task has
	 * fetched it. The outer catch covers failures while reading the telephony IDs or starting the
	 * task, such as a SecurityException without phone-state permission. A failure inside the task
	 * is logged there, and the ID is then logged as null.
	 */
	public static void logDeviceIds(final Context context)
	{
		try
		{
			String android_id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			String imsi = telephonyManager.getSubscriberId();

			Log.i(TAG, "Android ID: " + android_id + " - Imei: " + imei
					+ " - Imsi: " + imsi);

			// Obtain the AdvertisingId asynchronously
			AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
			{
				@Override
				protected String doInBackground(Void... params)
				{

					String advertId = null;
					try
					{
						// The following line must be executed in a background thread
						AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
						advertId = idInfo.getId();
					}
					catch (Exception e)
					{
						Log.w(TAG, "Error getting advertising ID", e);
					}

					return advertId;
				}

				@Override
				protected void onPostExecute(String advertId)
				{
					// onPostExecute runs on the main thread after doInBackground returns.
					Log.i(TAG, "Advertising Id: " + advertId);
				}
			};

			// AsyncTask.execute must be called from the main thread, so logDeviceIds must be
			// called from there too.
			task.execute();
		}
		catch (Exception e)
		{
			Log.w(TAG, "Exception getting device IDs", e);
		}
	}

	/**
	 * Counts offers whose offer type equals the type string of OfferType.COUPON. A null list
	 * counts as 0. equals is called on the constant, so an offer with a null type is simply not
	 * counted.
	 */
	public static int getNumberOfCoupons(List<ListOffer> listOfOffers)
	{
		int numberOfCoupons;
		if (listOfOffers == null)
		{
			numberOfCoupons = 0;
		}
		else
		{
			numberOfCoupons = 0;
			for (ListOffer offer : listOfOffers)
			{
				if (OfferType.COUPON.getType().equals(offer.getOfferType()))
				{
					numberOfCoupons++;
				}
			}
		}

		return numberOfCoupons;
	}

	/*
	 * Great-circle distance in kilometers between two points.
	 */
	public static double calculationByDistance(LatLng StartP, LatLng EndP)
	{
		// Haversine formula on a sphere of radius 6371 km. Example: two points one degree of
		// latitude apart on the same meridian give dLat = 0.017453 rad, a = sin²(0.0087266) =
		// 7.615e-5 and c = 0.017453, so 6371 * c ≈ 111.19 km.
		int Radius = 6371;// radius of earth in Km
		double lat1 = StartP.latitude;
		double lat2 = EndP.latitude;
		double lon1 = StartP.longitude;
		double lon2 = EndP.longitude;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double valueResult = Radius * c;
		// kmInDec and meterInDec below are only logged; the return value is the unformatted
		// distance.
		double km = valueResult / 1;
		DecimalFormat newFormat = new DecimalFormat("####");
		int kmInDec = Integer.valueOf(newFormat.format(km));
		double meter = valueResult % 1000;
		int meterInDec = Integer.valueOf(newFormat.format(meter));
		Log.d("Radius Value", "" + valueResult + "   KM  " + kmInDec
				+ " Meter   " + meterInDec);

		return Radius * c;
	}

	/**
	 * Same grouping as getIntegerNumberFormatted, but a null input returns null instead of "0".
	 */
	public static String getDecimalSeparatorNumber(Integer priceDouble)
	{
		String priceFormatted;
		if (priceDouble == null)
		{
			priceFormatted = null;
		}
		else
		{
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator('.');
			DecimalFormat formatter = new DecimalFormat("#,##0", symbols);
			priceFormatted = formatter.format(priceDouble);
		}
		return priceFormatted;
	}


	public static void mapRoute(Activity mFragmentActivity, ListStore mStore)
	{
		// Converts the store's coordinates with Double.valueOf and delegates.
		mapRoute(mFragmentActivity, Double.valueOf(mStore.getLocationLat()), Double.valueOf(mStore.getLocationLong()));
	}

	public static void mapRoute(Activity activity, Double lat, Double lon)
	{
		// Opens a directions link with daddr set to the coordinates through ACTION_VIEW, so any
		// app that handles the link can show the route; e.g. 40.4 and -3.7 give "daddr=40.4,-3.7".
		String mUrl = "https://maps.google.com/maps?daddr={latitude},{longitude}";
		mUrl = mUrl.replace("{latitude}", lat + "").replace("{longitude}",
				lon + "");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
		activity.startActivity(intent);
	}


	public static void mapRoute(Activity activity, String address)
	{
		// A null or empty address opens nothing; otherwise the address is form-encoded before
		// being placed in daddr.
		if (!TextUtils.isEmpty(address))
		{
			String mUrl = "https://maps.google.com/maps?daddr={address}";
			mUrl = mUrl.replace("{address}", encodeUrl(address));
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns a watcher that keeps an expiry field in MM/YY form. Its edits to s inside
	 * afterTextChanged fire the watcher again, so each case sees the text after earlier
	 * corrections. When five characters form a month that has not ended, focus moves to ed. A past
	 * month shows an error dialog in activity and clears the field.
	 */
	public static TextWatcher createTextWatcher(EditText ed,
												Activity activity)
	{
		final Activity activityFinal = activity;
		final EditText edFinal = ed;

		TextWatcher tw = new TextWatcher()
		{

			// Length of the text before the latest change, used to tell deletions from insertions.
			int cadenaAnterior;
			StringBuilder mes;

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after)
			{
				cadenaAnterior = s.length();
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String cadenaFecha = s.toString();
				int length = cadenaFecha.length();
				String barra = "/";

				switch (length)
				{
					// The first month digit may only be 0 or 1; any other first character is
					// removed, so typing "3" leaves the field empty.
					case 1:
						String mescut1 = cadenaFecha.substring(0, 1);
						if (!mescut1.equals("0") && !mescut1.equals("1"))
						{
							s.delete(0, 1);
						}
						break;

					case 2:
						mescut1 = cadenaFecha.substring(0, 1);
						String mescut2 = cadenaFecha.substring(1, 2);

						// A deletion down to two characters also removes the second month digit:
						// backspace on "05/" leaves "05", which this turns into "0".
						if (cadenaAnterior > s.length())
						{
							s.delete(1, 2);
						}
						else if (mescut1.equals("0"))
						{
							if (mescut2.equals("0"))
							{
								s.delete(1, 2);
							}
							else
							{
								s.insert(2, barra);
							}
						}
						else if (mescut1.equals("1"))
						{
							// A leading 1 accepts 0, 1 or 2 and adds the slash; any other second
							// character, such as the 3 in "13", is dropped.
							switch (mescut2)
							{
								case "0":
									s.insert(2, barra);
									break;
								case "1":
									s.insert(2, barra);
									break;
								case "2":
									s.insert(2, barra);
									break;

								default:
									s.delete(1, 2);
							}
						}

						break;

					case 5:
						try
						{
							Calendar now = Calendar.getInstance();
							Date nowMyDate = new Date();
							now.setTime(nowMyDate);

							// Parses "MM/YY" by position: "05/27" gives month 5 and year 2027,
							// since the year is always read as 20YY.
							int mMonth = Integer.parseInt(cadenaFecha.substring(0, 2));
							String sYear = cadenaFecha.substring(3, 5);
							int mYear = Integer.parseInt("20" + sYear);
							int mDay = 31;

							Log.d(TAG, mMonth + " " + mYear);

							Calendar c = Calendar.getInstance();
							// Calendar months are zero-based, and the day 31 is capped at the last
							// day of the expiry month.
							c.set(mYear, mMonth - 1, 1);
							c.set(Calendar.DAY_OF_MONTH, Math.min(mDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));

							// c holds the last day of the expiry month at the current time of day,
							// so a date stays accepted until that day ends: "05/27" passes until
							// 31 May 2027.
							if (c.after(now))
							{
								edFinal.requestFocus();
							}
							else
							{
								Utils.showDialog(activityFinal, Integer.valueOf(R.string.error), R.string.error_card_date, R.string.button_accept, null);
								s.delete(0, 5);
							}
						}
						catch (Exception e)
						{
							// A parse failure, such as a non-digit in the year, removes only the
							// last character so the user can retype it.
							s.delete(4, 5);
						}
						break;
					default:
						break;
				}
			}
		};

		return tw;
	}

	/**
	 * Empties the map and then replaces it with a new one, so any later addImpression goes into a
	 * fresh map.
	 */
	public static void clearImpressions()
	{
		if (mBIFirstProductImpressions != null)
		{
			mBIFirstProductImpressions.clear();
		}

		mBIFirstProductImpressions = new HashMap<>();
	}

	/**
	 * Keys by list position, so a second product at the same position replaces the first; the map
	 * is created lazily on first use.
	 */
	public static void addImpression(int position, Product product)
	{
		if (mBIFirstProductImpressions == null)
		{
			Utils.mBIFirstProductImpressions = new HashMap<>();
		}

		mBIFirstProductImpressions.put(position, product);
	}

	/**
	 * Sends one product-impression event per stored entry, with the position as a string, then
	 * clears the map so each impression is sent once. HashMap gives no order, so events may not
	 * arrive in position order.
	 */
	public static void sendImpressions(Context context)
	{
		if (mBIFirstProductImpressions == null)
		{
			Utils.mBIFirstProductImpressions = new HashMap<>();
		}

		Iterator<Map.Entry<Integer, Product>> it = mBIFirstProductImpressions.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<Integer, Product> pair = it.next();
			YaapTagManager.getInstance().sendProductImpressionTagManager(context, pair.getValue(), "", YaapTagManager.PRODUCT_LIST_SCREEN,
					Integer.toString(pair.getKey()));
		}

		clearImpressions();
	}

}

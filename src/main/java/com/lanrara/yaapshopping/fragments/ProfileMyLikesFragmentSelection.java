/*
 * Runs one page of a wizard where the user picks subcategories for a category, one category per
 * page, in the order of MasterData.categories. Each page draws its subcategories as rounded
 * bubbles wrapped into rows, and tapping a bubble toggles it in userSubcategories. Next copies the
 * page's choices into the static userCategories list and pushes a fresh instance for the following
 * category. Finish, or the skip menu item, does the same copy and then posts the whole list to the
 * server. onEvent handles the reply: on success it stores the returned user info and replaces the
 * wizard with the profile screen, and otherwise it shows an error dialog.
 */
package com.lanrara.yaapshopping.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.CategoryPreferences;
import com.lanrara.yaapshopping.business.data.Preferences;
import com.lanrara.yaapshopping.business.data.Subcategory;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.user.SetPreferenceRequest;
import com.lanrara.yaapshopping.business.response.user.SetPreferencesResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the subcategories of a selected category, and lets the user
 * select them to reflect his/her interests.
 *
 */
public class ProfileMyLikesFragmentSelection extends BaseFragment implements Constants, View.OnClickListener {

	private static final String TAG = ProfileMyLikesFragmentSelection.class.getSimpleName();
	/**
	 * A page opened with start_selection true, or any page while the list is null, rebuilds this list. Every later page of the
	 * wizard reads and edits the same list, and sendUserPreferences sends it as the final choice.
	 */
	private static List<CategoryPreferences> userCategories; // This class shares the data modified/obtained by other successive instances that are created
	/**
	 * Holds the selected subcategory identifiers of the category on this page only;
	 * saveSubcategories copies it into userCategories when the user leaves the page forward.
	 */
	private List<String> userSubcategories = new ArrayList<String>(); // No need to share this data, since once the user decides to finish the selections, the data that matters is the one already saved in the static field userCategories
	private String categoryId;
	private Category category;
	/**
	 * Read again in onCreateOptionsMenu, so the skip item appears only on pages that also show the
	 * Next button.
	 */
	private boolean showNext;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.profile_my_likes_selection, null);

		/* Initialize the menu */
		this.setHasOptionsMenu(true);

		Bundle bundle = getArguments();
		boolean showFinish;
		boolean startSelection;
		boolean isBackEnabled;

		// Every key is read from arguments set by the caller, either the no-data screen for the
		// first page or onClick for later pages; a missing boolean reads as false.
		categoryId = bundle.getString("item_id");
		showNext = bundle.getBoolean("show_next");
		showFinish = bundle.getBoolean("show_finish");
		startSelection = bundle.getBoolean("start_selection");
		isBackEnabled = bundle.getBoolean("is_back_enabled");

		if (showNext) {
			rootView.findViewById(R.id.next).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.next).setOnClickListener(this);
		}
		if (showFinish) {
			rootView.findViewById(R.id.finish).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.finish).setOnClickListener(this);
		}
		// Whenever this page's view is created with start_selection true (the first page), the
		// shared list is rebuilt from the stored user preferences. Any edits from earlier pages
		// are discarded and the wizard starts from what the server last confirmed.
		if (startSelection || userCategories == null) {
			List<CategoryPreferences> userCategoriesTemp = User.getInstance(null).getUserInfo().getPreferences().getCategories();
			// Starts empty so that a user with no stored categories still gets a usable list.
			userCategories = new ArrayList<CategoryPreferences>();
			if (userCategoriesTemp != null) {
				/* Deep copy the categories list, so original data is preserved */
				userCategories = new ArrayList<CategoryPreferences>();
				for (CategoryPreferences categoryPreferences : userCategoriesTemp) {
					CategoryPreferences newCategoryPreferences = new CategoryPreferences();
					newCategoryPreferences.setCat(categoryPreferences.getCat());
					List<String> newSubcategories = new ArrayList<String>();
					for (String subcategory : categoryPreferences.getSub()) {
						newSubcategories.add(subcategory);
					}
					newCategoryPreferences.setSub(newSubcategories);
					userCategories.add(newCategoryPreferences);
				}
			}
		}

		ImageView ivIcon = (ImageView) rootView.findViewById(R.id.icon);
		TextView tvName = (TextView) rootView.findViewById(R.id.name);
		// The category must be in MasterData.categoriesMap, since its name is used right below for
		// the screen name and the title.
		category = MasterData.categoriesMap.get(categoryId);
		CategoryType categoryType = CategoryType.parse(categoryId);
		if (isBackEnabled) {
			setScreenName(YaapTagManager.profileMyLikesEdit + category.getCategoryName());
		} else {
			setScreenName(YaapTagManager.profileMyLikesSelection + category.getCategoryName());
		}
		// CategoryType.parse may yield null; the icon and the title color then keep their layout
		// defaults, while the title text is still set.
		if (categoryType != null) {
			ivIcon.setImageResource(categoryType.getBigIconId());
			int categoryColor = getResources().getColor(categoryType.getColorId());
			tvName.setTextColor(categoryColor);
		}
		tvName.setText(category.getCategoryName());
		displayBubbles(category);

		return rootView;
	}

	/**
	 * Displays the subcategories bubbles, given a category.
	 * @param category the category
	 */
	private void displayBubbles(final Category category) {
		/* Load the currently selected subcategories for this category */
		userSubcategories = new ArrayList<String>();
		// Takes the sub list of the first entry whose category matches this page. If there is
		// none, the fresh empty list above stays in use.
		for (CategoryPreferences categoryPreferences : userCategories) {
			String categoryIdentifier = categoryPreferences.getCat();
			if (categoryIdentifier.equals(categoryId)) {
				userSubcategories = categoryPreferences.getSub();
				break;
			}
		}

		LinearLayout llTags = (LinearLayout) rootView.findViewById(R.id.tags);

		// With a null or empty subcategory list no row is added, so the tags layout stays empty.
		final List<Subcategory> subcategories = category.getSubcategory();
		if (subcategories != null) {
			/* Bubble colors for the selected and unselected states */
			final int selectedColor = getResources().getColor(R.color.green_yaap_1);
			final int unselectedColor = Utils.getCategoryColor(getActivity(), category);

			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// One gap unit, used for padding, margins, row spacing and corner radius. For example,
			// on a 720 px wide display it is 720 / 40 = 18 px.
			final int deltaBetweenTags = display.getWidth() / 40;

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(0, deltaBetweenTags, 0, 0);
			
			LinearLayout subLayout = UIUtils.createLayoutForBubbles(getActivity());
			// Running width of the current row; it decides when a bubble starts a new row.
			int subWidth = 0;
			
			for (int subcategPos = 0; subcategPos < subcategories.size(); subcategPos++) {
				final Subcategory subcategory = subcategories.get(subcategPos);
				int bkgPaintColor = unselectedColor;
				String subcategorySuffix = "";
				if (userSubcategories.contains(subcategory.getIdentifier())) { // Subcategory selected
					bkgPaintColor = selectedColor;
					// Both suffixes must stay exactly two characters (a space plus a sign). The
					// click handler reads the last one to tell the state and swaps it on a click.
					subcategorySuffix = " \u221A";
				} else {
					subcategorySuffix = " +";
				}
				String subcategoryText = subcategory.getSubcategoryName() + subcategorySuffix;
				TextView textView = new TextView(getActivity());
				textView.setTextColor(Color.WHITE);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView textView = (TextView) v;
						String textViewText = textView.getText().toString();
						String subcategoryName = subcategory.getSubcategoryName();
						String subcategoryId = subcategory.getIdentifier();
						// The label always ends with the suffix sign, even after ellipsizing, so
						// replacing only the last character flips the state without touching the
						// name.
						if (textViewText.endsWith("+")) {
							textViewText = textViewText.substring(0, textViewText.length() - 1) + "\u221A";
							textView.setText(textViewText);
							ShapeDrawable shapeDrawable = (ShapeDrawable) textView.getBackground();
							shapeDrawable.getPaint().setColor(selectedColor);
							YaapTagManager.getInstance().sendServerResponse(
									getActivity(),
									YaapTagManager.myTastes_save,
									getScreenName(),
									"Save_" + category.getCategoryName() + "_" + subcategoryName + "_OK");
							// The id is added only when the label showed "+", which means it was
							// not in the list, so no duplicate is added this way.
							userSubcategories.add(subcategoryId); // Add the subcategory to the list
						} else {
							textViewText = textViewText.substring(0, textViewText.length() - 1) + "+";
							textView.setText(textViewText);
							ShapeDrawable shapeDrawable = (ShapeDrawable) textView.getBackground();
							shapeDrawable.getPaint().setColor(unselectedColor);
							YaapTagManager.getInstance().sendServerResponse(
									getActivity(),
									YaapTagManager.myTastes_delete,
									getScreenName(),
									"Save_" + category.getCategoryName() + "_" + subcategoryName + "_OK");
							// Removes one occurrence of the identifier.
							userSubcategories.remove(subcategoryId); // Remove the subcategory from the list
						}
					}
				});
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setLines(1);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(deltaBetweenTags, deltaBetweenTags, deltaBetweenTags, deltaBetweenTags);
				Rect textBounds = UIUtils.getTextSize(textView, subcategoryText);
				// A label wider than 85% of the display is shortened. The name loses one character
				// at a time, and each time the candidate is measured as name + "..." + suffix
				// until it fits, so the suffix the click handler needs is kept.
				if (textBounds.width() > display.getWidth() * 0.85f) { // Ellipsize the text
					subcategoryText = subcategory.getSubcategoryName();
					do {
						subcategoryText = (String) subcategoryText.subSequence(0, subcategoryText.length() - 1);
						textBounds = UIUtils.getTextSize(textView, subcategoryText + "..." + subcategorySuffix);
					} while (textBounds.width() > display.getWidth() * 0.85f);
					subcategoryText = subcategoryText + "..." + subcategorySuffix;
				}
				textView.setText(subcategoryText);
				// The corner radius is the text height plus one gap. It is given eight times
				// because RoundRectShape takes an x and a y radius for each of the four corners.
				float radius = textBounds.height() + deltaBetweenTags;
				ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] { radius, radius, radius, radius,
						radius, radius, radius, radius }, null, null));

				shapeDrawable.getPaint().setColor(bkgPaintColor);
				textView.setBackgroundDrawable(shapeDrawable);
				// The bubble width is the text width plus 2.5 gaps. For example, 200 px of text
				// with an 18 px gap gives 200 + 45 = 245 px.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (textBounds.width() + deltaBetweenTags * 2.5), LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(deltaBetweenTags / 2, 0, deltaBetweenTags / 2, 0);
				// Margins are not counted here; only the bubble width is added.
				subWidth += textBounds.width() + deltaBetweenTags * 2.5;
				// A row is allowed up to 90% of the display width. With 720 px (limit 648) and 245
				// px bubbles, two fit (490). The third brings the total to 735, so the filled row
				// is attached and the third bubble starts a new row, with subWidth reset to 245.
				if (subWidth < display.getWidth() * 0.9f) {
					subLayout.addView(textView, layoutParams);
				} else {
					/* Create a new line in the subcategories layout */
					llTags.addView(subLayout, rowParams);
					subLayout = UIUtils.createLayoutForBubbles(getActivity());
					subLayout.addView(textView, layoutParams);
					subWidth = (int) (textBounds.width() + deltaBetweenTags * 2.5);
				}
				// Rows are only attached when they overflow, so the row holding the last bubble
				// has to be attached here or it would never be shown.
				if (subcategPos == subcategories.size() - 1) { // Last element
					llTags.addView(subLayout, rowParams);
				}
			}
		}
	}

	/**
	 * Finds out the identifier of the given subcategory name.
	 * @param subcategories List of subcategories
	 * @param subcategoryName The subcategory name
	 * @return The subcategory identifier
	 */
	private String locateSubcategoryId(List<Subcategory> subcategories, String subcategoryName) {
		// Returns the identifier of the first subcategory whose name equals the given one, or null
		// when none match.
		String identifier = null;
		for (Subcategory subcategory : subcategories) {
			if (subcategory.getSubcategoryName().equals(subcategoryName)) {
				identifier = subcategory.getIdentifier();
				break;
			}
		}
		return identifier;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanrara.yaapshopping.fragments.BaseFragment#sendCancelForm()
	 */
	@Override
	public void sendCancelForm() {
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		Bundle bundle = null;
		Fragment fragment = null;
		FragmentTransaction transaction = null;
		
		switch (v.getId()) {
		
		case R.id.next:
			Log.i(TAG, "Clicked Next");
			/* Save the subcategory and open the next category in the list */
			saveSubcategories();
			int nextCategory = -1;
			/* Find next category */
			for (int categoryPos = 0; categoryPos < MasterData.categories.size(); categoryPos++) {
				Category currentCategory = MasterData.categories.get(categoryPos);
				if (currentCategory.getIdentifier().equals(categoryId)) {
					nextCategory = categoryPos + 1;
				}
			}
			// nextCategory - 1 is the zero-based position of the current page. For example, the
			// third of five categories reports "2 of 5".
			YaapTagManager.getInstance().sendButtonClick(
					getActivity(),
					YaapTagManager.myTastes_next + category.getCategoryName() + "_" + (nextCategory - 1) + " of "
							+ MasterData.categories.size() + "_cat.selected_" + userSubcategories.size(), getScreenName());
			
			if (nextCategory == -1) {
				Log.e(TAG, "There is no next category!!!");
			} else {
				boolean showNext = true;
				// With five categories, leaving index 3 opens index 4, which is the last. That
				// page gets Finish instead of Next.
				if (nextCategory == MasterData.categories.size() - 1) { // Last category in list
					showNext = false;
				}
				bundle = new Bundle();
				/* Arguments */
				bundle.putInt("fragment_title_id", R.string.profile_my_likes);
				bundle.putBoolean("is_back_enabled", false);
				bundle.putString("item_id", MasterData.categories.get(nextCategory).getIdentifier());
				bundle.putBoolean("show_next", showNext);
				bundle.putBoolean("show_finish", !showNext);
				// False here so the next page keeps the shared list built on the first page
				// instead of reloading it.
				bundle.putBoolean("start_selection", false);

				/* Fragment transaction */
				fragment = BaseFragment.newInstance(ProfileMyLikesFragmentSelection.class, bundle);

				transaction = Utils.getFragmentTransaction(this.getActivity());
				// Each page becomes its own back-stack entry under the same name, so Back returns
				// to the previous category page.
				transaction.replace(R.id.frame, fragment, Constants.BackStackName.MY_LIKES_SELECTION.toString());
				transaction.addToBackStack(Constants.BackStackName.MY_LIKES_SELECTION.toString());
				transaction.commit();
			}
			break;
		case R.id.finish:
			Log.i(TAG, "Clicked Finish");
			/* Save the subcategories selected and send to server */
			saveSubcategories();
			sendUserPreferences();
			break;
			
		default:
			Log.e(TAG, "Click not processed");
		}		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The skip item is inflated only on pages with a Next button; the last page offers Finish
		// alone.
		if (showNext) {
			inflater.inflate(R.menu.menu_my_likes, menu);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean defaultValue = true;
		switch (item.getItemId()) {
		// Skipping ends the wizard early: it keeps the current page's choices and sends the whole
		// list as it stands.
		case R.id.my_likes_omitir:
			Log.i(TAG, "Click omitir");
			YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.myTastes_skip + category.getCategoryName(),
					getScreenName());
			/* Save the subcategory and do a post for user preferences to the server */
			saveSubcategories();
			sendUserPreferences();
			break;
		default:
			Log.e(TAG, "Click not processed");
			// Items this page does not handle go to the superclass, and its result is returned.
			defaultValue = super.onOptionsItemSelected(item);
		}
		return defaultValue;
	}

	/**
	 * Save the subcategories the user has selected to the userCategories list.
	 */
	private void saveSubcategories() {
		Log.i(TAG, "Saving subcategory");
		// Drops the first existing entry for this category, then adds it back at the end of the
		// list. As a result, an edited category moves to the end of userCategories.
		for (int i = 0; i < userCategories.size(); i++) {
			CategoryPreferences categoryPreferences = userCategories.get(i);
			String categoryIdentifier = categoryPreferences.getCat();
			if (categoryIdentifier.equals(categoryId)) {
				userCategories.remove(i);
				break;
			}
		}
		/* Add the category preferences */
		if (userSubcategories.size() != 0) {
			CategoryPreferences categoryPreferences = new CategoryPreferences();
			categoryPreferences.setCat(categoryId);
			categoryPreferences.setSub(userSubcategories);
			userCategories.add(categoryPreferences);
		}
	}

	/**
	 * Send the user preferences to the server.
	 */
	private void sendUserPreferences() {
		Log.i(TAG, "Sending user preferences");
		// Push and email flags come unchanged from the stored preferences; only the category list
		// is replaced by the wizard's result.
		Preferences preferences = User.getInstance(getActivity()).getUserInfo().getPreferences();
		SetPreferenceRequest request = new SetPreferenceRequest(preferences.isPushNotification(), preferences.isEmailNotification(),
				userCategories);
		try {
			// The server reply arrives later through onEvent. The catch only covers a failure
			// raised while starting the send.
			WSConnection.send(WSType.USER_SET_PREFERENCES, getActivity(), request);
		} catch (Exception e) {
			Log.e(TAG, "Error sending Set Preferences", e);
			Utils.showDialog(this.activity, R.string.error, R.string.error_setting_categories, R.string.button_accept, null);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanrara.yaapshopping.fragments.BaseFragment#onEvent(com.lanrara.yaapshopping.event.WSConnectionEvent)
	 */
	@Override
	public void onEvent(WSConnectionEvent event) {
		WSType type = event.getEventType();
		Log.d("Event Received", type.toString());
		switch (type) {
		case USER_SET_PREFERENCES:
			Object responseObject = event.getResponse();
			if (responseObject instanceof SetPreferencesResponse) {
				SetPreferencesResponse response = (SetPreferencesResponse) responseObject;
				int code = response.getResponseInfo().getCode();
				// Zero is treated as success; any other code is shown as an error message derived
				// from the response.
				if (code == 0) { // Success
					Log.i(TAG, "Preferences sent OK");

					/* Update user info with the response coming from the server */
					UserInfo userResponse = response.getUserInfo();
					// Storing the server's user info means the next wizard start copies these
					// saved categories.
					User.getInstance(getActivity()).setUserInfo(userResponse);

					/* Do a navigation to the profile fragment */
					Bundle bundle = new Bundle();
					bundle.putInt("fragment_title_id", R.string.profile_title);
					bundle.putBoolean("is_back_enabled", true);
					bundle.putBoolean("MisGustos", true);
					Fragment fragment = BaseFragment.newInstance(ProfileFragment.class, bundle);

					FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
					// Pops everything down to and including the PROFILE entry, removing all wizard
					// pages, before pushing a new profile screen.
					supportFragmentManager.popBackStack(Constants.BackStackName.PROFILE.toString(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					FragmentTransaction transaction = Utils.getFragmentTransaction(this.getActivity());
					transaction.replace(R.id.frame, fragment, Constants.BackStackName.PROFILE.toString());
					transaction.addToBackStack(Constants.BackStackName.PROFILE.toString());
					transaction.commit();

				} else { // Error, display it
					Log.e(TAG, "ResponseInfo Code: " + code);
					String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
					Utils.showDialog(this.activity, R.string.error, errorMessage, R.string.button_accept, null);
				}
			} else {
				// Any other response object, including null, gets a generic error dialog.
				Log.e(TAG, "Response is not valid");
				Utils.showDialog(this.activity, R.string.error, R.string.error_setting_categories, R.string.button_accept, null);
			}
			break;
		default:
			Log.i(TAG, "Event not processed: " + type.toString());
		}
	}
}

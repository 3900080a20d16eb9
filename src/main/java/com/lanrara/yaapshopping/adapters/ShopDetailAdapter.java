/*
 * Shows a shop's detail screen in one RecyclerView: a header with the shop's data and tab buttons,
 * followed by the items of a wrapped OfferAdapter listing products, discounts or campaigns. A
 * header row appears only at positions registered through setSections; every other position is
 * translated to the wrapped adapter's coordinates before its view type, id or binding is delegated
 * to it. The constructor decides which lists exist and which tab starts selected, and it forwards
 * the wrapped adapter's change notifications. Header clicks open a read-more dialog, a route, a
 * map fragment, follow or unfollow the shop, or switch tabs, and most actions send analytics tags
 * through YaapTagManager.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.MapShopFragment;
import com.lanrara.yaapshopping.fragments.MicrositeNativeFragment;
import com.lanrara.yaapshopping.managers.FollowShopManager;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.ShopDetailHeaderViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferBaseViewHolder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, FollowShopManager.FavouriteListener {

    private static final String TAG = ShopDetailAdapter.class.getSimpleName();
    private static final int VIEW_TYPE_HEADER = 0;
    /**
     * Static, so the selected tab is shared by every instance and survives into the next adapter;
     * it is cleared only when the constructor gets recreate = true.
     */
    private static OfferAdapter.ListType mListTypeSelected;
    /**
     * The wrapped OfferAdapter; its positions exclude the section header rows that this adapter
     * inserts.
     */
    private RecyclerView.Adapter mBaseAdapter;
    private ShopDetailListener mShopDetailListener;
    private FragmentActivity mFragmentActivity;
    private ListStore mStore;
    /**
     * Set when the header view is created; highlightButton, setHighlightButtonStyle and
     * onFavouriteStateChange dereference it, so they can only run once the header has been
     * created.
     */
    private ShopDetailHeaderViewHolder mHeaderViewHolder;
    /**
     * False when the wrapped adapter has no items; getItemCount then returns 0, which hides the
     * header rows as well.
     */
    private boolean mValid = true;
    /**
     * Keyed by each section's sectionedPosition; SparseArray keeps its keys sorted ascending,
     * which the position-mapping loops rely on to stop early.
     */
    private SparseArray<Section> mSections = new SparseArray<>();
    /**
     * Computed once in the constructor; they choose the initial tab and which tab buttons the
     * header hides.
     */
    private boolean mHasProducts;
    private boolean mHasCampaigns;
    private boolean mHasDiscounts;

    /**
     * Becomes true on the first header bind so that only that bind loads the logo with the fade-in
     * options.
     */
    private boolean initialized;

    public ShopDetailAdapter(MicrositeNativeFragment shopDetailFragment, ListStore store, boolean recreate) {

        mShopDetailListener = shopDetailFragment;
        mFragmentActivity = shopDetailFragment.getActivity();
        mStore = store;

        // Advertisements count as campaigns; universal coupons and coupons together count as
        // discounts.
        List<ListOffer> campaigns = mStore.getOffers(OfferType.ADVERTISEMENT);
        List<ListOffer> discounts = mStore.getOffers(OfferType.UNIVERSAL_COUPON, OfferType.COUPON);
        mHasProducts = store.getProducts() != null && !store.getProducts().isEmpty();
        mHasCampaigns = campaigns != null && !campaigns.isEmpty();
        mHasDiscounts = discounts != null && !discounts.isEmpty();
        // Forget the last list chosen by the user when recreating
        if(recreate){
            mListTypeSelected = null;
        }

        // Priority is products, then discounts, then campaigns. If the store has none of them the
        // selection stays null, the OfferAdapter is built with null, and setData hides the tab
        // container.
        if (mListTypeSelected == null) {
            if (mHasProducts) {
                mListTypeSelected = OfferAdapter.ListType.PRODUCTS;
            } else if (mHasDiscounts) {
                mListTypeSelected = OfferAdapter.ListType.DISCOUNTS;
            } else if (mHasCampaigns) {
                mListTypeSelected = OfferAdapter.ListType.CAMPAIGNS;
            }
        }
        mBaseAdapter = new OfferAdapter(mFragmentActivity, store, mListTypeSelected);

        // Each callback recomputes mValid from the wrapped count before forwarding, so
        // getItemCount already reflects an emptied or refilled list when the RecyclerView asks for
        // it.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    @Override
    /**
     * Instantiate ViewHolder depending on item view type
     */
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){
        // Reverses the +1 shift from getItemViewType: wrapped type 0 is exposed as 1 and handed
        // back here as 0, so no wrapped type can collide with VIEW_TYPE_HEADER.
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(mFragmentActivity).inflate(R.layout.shop_microsite_native_header, parent, false);
            mHeaderViewHolder = new ShopDetailHeaderViewHolder(v);
            holder = mHeaderViewHolder;
        } else {
            holder = mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder,
                                  int sectionedPosition) {

        // The header is rebound in full each time, resetting its data, tab styling and click
        // listeners.
        if (isSectionHeaderPosition(sectionedPosition)) {
            ShopDetailHeaderViewHolder shopDetailHeaderViewHolder = ((ShopDetailHeaderViewHolder) holder);
            setData(shopDetailHeaderViewHolder);
            setListeners(shopDetailHeaderViewHolder);
        } else {
            OfferBaseViewHolder offerBaseViewHolder = (OfferBaseViewHolder) holder;
            OfferAdapter offerAdapter = (OfferAdapter) mBaseAdapter;
            offerAdapter.onBindViewHolder(offerBaseViewHolder, sectionedPositionToPosition(sectionedPosition));
        }

        // BI Product Impression
        int productPosition = sectionedPositionToPosition(sectionedPosition);
        if (productPosition >= 0 && mListTypeSelected == OfferAdapter.ListType.PRODUCTS
                && mStore.getProducts() != null && mStore.getProducts().size() > productPosition) {
            YaapTagManager.getInstance().sendProductImpressionTagManager(mFragmentActivity, mStore.getProducts().get(productPosition), "", YaapTagManager.shop_detail, Integer.toString(productPosition));
        }
    }

    @Override
    /**
     * The header uses its own view type; the other items use the wrapped adapter's types shifted by one.
     */
    public int getItemViewType (int position){
        return isSectionHeaderPosition(position)
                ? VIEW_TYPE_HEADER
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    /**
     * <p>Called to specify sections. Immediately triggers a call to notifyDataSetChanged() so
     * it doesn't need to be called again immediately after calling this method.</p>
     *
     * @param sections a list of Section objects, used to specify all section titles
     */
    public void setSections(Section[] sections) {
        // Sorts the caller's array in place by firstPosition, then shifts each section by the
        // number of headers placed before it. Example: sections at firstPosition 0 and 3 get
        // sectionedPositions 0 and 4, because the first header pushes item 3 down one row.
        mSections.clear();

        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Adds one for each section whose firstPosition is at or before the item. Example: with
     * sections at firstPosition 0 and 3, item 3 becomes 3 + 2 = 5 (rows: header 0, items 0-2 at
     * 1-3, header 4, item 3 at 5).
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * Header rows have no wrapped position and map to -1. Otherwise it subtracts one for each
     * header at or before the row; with headers at 0 and 4, row 5 maps to 5 - 2 = 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return -1;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    /**
     * A row is a header exactly when some section's sectionedPosition equals it.
     */
    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by section index (index 0 gives MAX_VALUE,
        // index 1 gives MAX_VALUE - 1) so that headers get distinct ids; item rows use the wrapped
        // adapter's id for the translated position.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // Item count plus one row per section, or 0 while mValid is false.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    private void setData(ShopDetailHeaderViewHolder holder) {
        UIUtils.loadImage(mFragmentActivity, mStore.getUrlImageHD(), holder.ivShopImage, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);

        String formatedDistance = Utils.getDistanceToShopText(mFragmentActivity, mStore);
        // A null distance text hides the distance container; otherwise the text is shown.
        if (formatedDistance == null) {
            holder.viewDistanceContainer.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setText(formatedDistance);
        }

        // Fade in logo only one time
        if (!initialized) {
            initialized = true;
            UIUtils.loadImage(mFragmentActivity, mStore.getUrlImageLD(), holder.ivLogo, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED_FADE_IN);
        } else {
            UIUtils.loadImage(mFragmentActivity, mStore.getUrlImageLD(), holder.ivLogo, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED);
        }
        holder.tvShopName.setText(mStore.getName());
        String htmlString;
        // Wrapped in <u> so Html.fromHtml renders the address underlined.
        htmlString = "<u>" + mStore.getAddress() + "</u>";
        holder.tvShopAddress.setText(Html.fromHtml(htmlString));

        // Check is favourite and update button from this state
        if (mStore.isFavorite()) {
            holder.tvFollow.setVisibility(View.GONE);
            holder.tvUnfollow.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setVisibility(View.VISIBLE);
            holder.tvUnfollow.setVisibility(View.GONE);
        }

        // A tab button is hidden when its list had no items when the adapter was built.
        if (!mHasProducts) {
            holder.tvProductsButton.setVisibility(View.GONE);
        }

        if (!mHasCampaigns) {
            holder.tvCampaignsButton.setVisibility(View.GONE);
        }

        if (!mHasDiscounts) {
            holder.tvDiscountsButton.setVisibility(View.GONE);
        }

        // With no selectable list the whole tab bar is hidden. Otherwise highlightButton restyles
        // the tabs and, through reportBI, updates the activity's screen name on every header bind.
        if (mListTypeSelected == null) {
            holder.buttonListContainer.setVisibility(View.GONE);
        } else {
            highlightButton(mListTypeSelected);
        }

        FontsOverride.overrideFontsManualByStyle(holder.itemView);
    }

    /**
     * Set listeners OnClick on header holder
     */
    private void setListeners(ShopDetailHeaderViewHolder holder) {
        // Every header target routes to this adapter's onClick, which tells them apart by view id.
        holder.viewDistanceContainer.setOnClickListener(this);
        holder.ivLogo.setOnClickListener(this);
        holder.viewReadMore.setOnClickListener(this);
        holder.tvShopAddress.setOnClickListener(this);
        holder.viewFollowContainer.setOnClickListener(this);
        holder.tvProductsButton.setOnClickListener(this);
        holder.tvCampaignsButton.setOnClickListener(this);
        holder.tvDiscountsButton.setOnClickListener(this);
    }

    /**
     * Click Events.
     */
    @Override
    public void onClick(View v) {
        // The logo and the read-more view share one branch and both open the read-more dialog.
        switch (v.getId()) {
            case R.id.logo:
            case R.id.readMore:
                Log.i(TAG, "Click read more or logo");
                // BI read more
                YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_read_more, ((TagActionBarActivity) mFragmentActivity).getScreenName());
                displayReadMore();
                break;
            case R.id.distanceContainer:
                Log.i(TAG, "Click distance");
                // BI on route
                YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_navigate_address, ((TagActionBarActivity) mFragmentActivity).getScreenName());
                // Starts the route to the store, then reports the navigate-address screen with its
                // category and shop placeholders filled in.
                Utils.mapRoute(mFragmentActivity, mStore);
                String oldScreenName = getScreenName(YaapTagManager.shopDetail_screen_navigate_address);
                YaapTagManager.getInstance().sendOpenScreen(mFragmentActivity, oldScreenName);
                break;
            case R.id.followContainer:
                Log.i(TAG, "Click follow/unfollow");
                // A new manager is created per click with this adapter as its listener;
                // onFavouriteStateChange then updates the store's flag and animates the buttons.
                FollowShopManager followShopManager = new FollowShopManager(mFragmentActivity, this);
                if (mStore.isFavorite()) {
                    followShopManager.unfollow(mStore);
                } else {
                    followShopManager.follow(mStore);
                }
                break;
            case R.id.shopAddress:
                Log.i(TAG, "Click address");
                // BI maps
                YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_address, ((TagActionBarActivity) mFragmentActivity).getScreenName());

                String screenName = getScreenName(YaapTagManager.shopDetail_screen_view_map_address);

                // The map fragment receives the serialized store and the resolved screen name; it
                // replaces the content of R.id.frame and is pushed onto the back stack under the
                // MAPS name, so back navigation returns to this screen.
                Bundle b = new Bundle();
                b.putSerializable("shop_card", mStore);
                b.putString("screenName", screenName);

                Fragment newFragment = BaseFragment.newInstance(MapShopFragment.class, b);

                FragmentTransaction ft = Utils.getFragmentTransaction(mFragmentActivity);
                ft.replace(R.id.frame, newFragment, Constants.BackStackName.MAPS.toString());
                ft.addToBackStack(Constants.BackStackName.MAPS.toString());
                ft.commit();
                break;
            case R.id.productsButton:
                Log.i(TAG, "Click products button");
                // highlightButton records the new selection and restyles the tabs before the
                // wrapped adapter switches lists; the wrapped adapter's notifications then reach
                // this adapter through the observer registered in the constructor.
                highlightButton(OfferAdapter.ListType.PRODUCTS);
                ((OfferAdapter) mBaseAdapter).changeList(OfferAdapter.ListType.PRODUCTS);
                break;
            case R.id.discountsButton:
                Log.i(TAG, "Click discounts button");
                highlightButton(OfferAdapter.ListType.DISCOUNTS);
                ((OfferAdapter) mBaseAdapter).changeList(OfferAdapter.ListType.DISCOUNTS);
                break;
            case R.id.campaignsButton:
                Log.i(TAG, "Click campaigns button");
                highlightButton(OfferAdapter.ListType.CAMPAIGNS);
                ((OfferAdapter) mBaseAdapter).changeList(OfferAdapter.ListType.CAMPAIGNS);
                break;
            default:
                Log.e(TAG, "Click not processed");
                break;
        }
    }

    /**
     * Display modal with read more info of a shop.
     */
    public void displayReadMore() {
        // Creates the dialog
        final Dialog dialog = new Dialog(mFragmentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_shop_read_more);
        TextView name = (TextView) dialog.findViewById(R.id.name);
        TextView description = (TextView) dialog.findViewById(R.id.description);
        name.setText(mStore.getName());
        description.setText(mStore.getDescription());
        setEmail(dialog);
        setTimeTable(dialog);
        setPhone(dialog);

        // Captured before the read-more screen is reported, so closing the dialog can report a
        // return to the screen that was active before it opened.
        final String oldScreenName = ((TagActionBarActivity) mFragmentActivity).getScreenName();

        View close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BI
                String screenName = getScreenName(YaapTagManager.shopDetail_screen_read_more);
                YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_read_more_dismiss,
                        screenName);
                YaapTagManager.getInstance().sendOpenScreen(mFragmentActivity, oldScreenName);

                dialog.dismiss();
            }
        });

        // The window animation is set on the dialog's attributes before show() so that it applies
        // when the dialog appears.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_animation;
        // Shows the dialog only while the activity is not finishing; the open-screen tag is sent
        // only when the dialog is actually shown.
        if (!mFragmentActivity.isFinishing()) {
            dialog.show();

            // BI send open screen
            String screenName = getScreenName(YaapTagManager.shopDetail_screen_read_more);
            YaapTagManager.getInstance().sendOpenScreen(mFragmentActivity, screenName);
        }
    }

    private void setPhone(Dialog dialog) {
        // An empty or null number hides the phone row. Otherwise the {phoneNumber} placeholder in
        // the string resource is replaced and the result is rendered as HTML.
        if (TextUtils.isEmpty(mStore.getPhoneNumber())) {
            dialog.findViewById(R.id.phoneContainer).setVisibility(View.GONE);
        } else {
            TextView phone = (TextView) dialog.findViewById(R.id.phone);
            String phoneText = mFragmentActivity.getString(R.string.read_more_phone_number);
            phone.setText(Html.fromHtml(phoneText.replace("{phoneNumber}", mStore.getPhoneNumber())));
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BI
                    String screenName = getScreenName(YaapTagManager.shopDetail_screen_read_more);
                    YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_read_more_phone, screenName);

                    // A number that is null or blank after trimming starts no dial action. The
                    // dial intent itself uses the untrimmed number, and any exception from
                    // starting it, such as no activity handling ACTION_DIAL, is only logged.
                    String mobile = mStore.getPhoneNumber() == null ? null : mStore.getPhoneNumber().trim();
                    if ("".equals(mobile)) {
                        mobile = null;
                    }
                    if (mobile != null) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStore.getPhoneNumber()));
                            mFragmentActivity.startActivity(intent);
                        } catch (Exception e) {
                            Log.w(TAG, "Cannot process the call to: " + mStore.getPhoneNumber());
                        }
                    }
                }
            });
        }
    }

    private void setTimeTable(Dialog root) {
        TextView timetable = (TextView) root.findViewById(R.id.timetable);
        // Hides the timetable text when the store hour text is empty or null.
        if (TextUtils.isEmpty(mStore.getStoreHour())) {
            timetable.setVisibility(View.GONE);
        } else {
            timetable.setText(mStore.getStoreHour());
        }
    }

    private void setEmail(Dialog dialog) {
        final String email = mStore.getMail();
        // An empty or null address hides the email row. Otherwise the {email} placeholder is
        // filled in and tapping opens a chooser for an ACTION_SEND intent of type message/rfc822
        // addressed to that email; failures are only logged.
        if (TextUtils.isEmpty(email)) {
            dialog.findViewById(R.id.emailContainer).setVisibility(View.GONE);
        } else {
            TextView mailTextView = (TextView) dialog.findViewById(R.id.email);
            mailTextView.setText(Html.fromHtml(mFragmentActivity.getString(R.string.read_more_email).replace("{email}", email)));
            mailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BI mail
                    String screenName = getScreenName(YaapTagManager.shopDetail_screen_read_more);
                    YaapTagManager.getInstance().sendButtonClick(mFragmentActivity, YaapTagManager.shopDetail_button_read_more_mail, screenName);

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    try {
                        mFragmentActivity.startActivity(Intent.createChooser(emailIntent, mFragmentActivity.getString(R.string.contact_send_email)));
                    } catch (Exception e) {
                        Log.w(TAG, "Cannot process the send email action");
                    }
                }
            });
        }
    }

    @Override
    public void onFavouriteStateChange(boolean isFavourite) {
        // The store is updated first so that later header binds show the same state the animation
        // leads to.
        mStore.setFavorite(isFavourite);

        //Change button state with animation.
        final Animation animOut = AnimationUtils.loadAnimation(mFragmentActivity, R.anim.zoom_out);
        final Animation animIn = AnimationUtils.loadAnimation(mFragmentActivity, R.anim.zoom_in);
        // Zooms out the button currently visible, then, after the zoom-out's duration, hides it
        // and zooms in the other one. The delayed runnable runs on the looper of the calling
        // thread through a new Handler.
        if (isFavourite) {
            mHeaderViewHolder.tvFollow.startAnimation(animOut);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeaderViewHolder.tvFollow.setVisibility(View.GONE);
                    mHeaderViewHolder.tvUnfollow.startAnimation(animIn);
                    mHeaderViewHolder.tvUnfollow.setVisibility(View.VISIBLE);
                }
            }, animOut.getDuration());
        } else {
            mHeaderViewHolder.tvUnfollow.startAnimation(animOut);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeaderViewHolder.tvUnfollow.setVisibility(View.GONE);
                    mHeaderViewHolder.tvFollow.startAnimation(animIn);
                    mHeaderViewHolder.tvFollow.setVisibility(View.VISIBLE);
                }
            }, animOut.getDuration());
        }
    }

    /**
     * Fills the {categoryId} and {shopId} placeholders. A store without a category gives "" +
     * null, so the screen name contains the text "null" in that place.
     */
    private String getScreenName(String screenName) {
        String catId = null;
        if (mStore.getCategory() != null) {
            catId = mStore.getCategory().getIdentifier();
        }

        return screenName.replace("{categoryId}", "" + catId).replace("{shopId}", mStore.getIdStore());
    }

    /**
     * Also stores the selection in the static field, so adapters created later without recreate
     * start on this tab. All three buttons are reset to the default style before the chosen one is
     * highlighted, so exactly one stands out.
     */
    private void highlightButton(OfferAdapter.ListType listTypeSelected) {
        mListTypeSelected = listTypeSelected;
        setDefaultButtonStyle(mHeaderViewHolder.tvProductsButton);
        setDefaultButtonStyle(mHeaderViewHolder.tvCampaignsButton);
        setDefaultButtonStyle(mHeaderViewHolder.tvDiscountsButton);
        switch (listTypeSelected) {
            case PRODUCTS:
                setHighlightButtonStyle(mHeaderViewHolder.tvProductsButton);
                break;
            case CAMPAIGNS:
                setHighlightButtonStyle(mHeaderViewHolder.tvCampaignsButton);
                break;
            case DISCOUNTS:
                setHighlightButtonStyle(mHeaderViewHolder.tvDiscountsButton);
                break;
        }
        reportBI();
    }

    /**
     * Unselected tabs use the default typeface at 14sp in grey.
     */
    private void setDefaultButtonStyle(TextView button) {
        button.setTypeface(Typeface.DEFAULT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(mFragmentActivity.getResources().getColor(R.color.grey_yaap_1_dark));
    }

    private void setHighlightButtonStyle(TextView button) {
        // The bold face is derived from the discounts button's current typeface; the selected tab
        // is also enlarged to 16sp.
        button.setTypeface(mHeaderViewHolder.tvDiscountsButton.getTypeface(), Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mFragmentActivity.getResources().getColor(R.color.text_default));
    }

    /**
     * Builds the microsite screen name from the shop id, category id and selected tab, and stores
     * it on the activity, where later getScreenName() calls used for click tags read it. A list
     * type with no tab mapping logs a warning and leaves the screen name unchanged.
     */
    private void reportBI() {
        String catId = null;
        if (mStore.getCategory() != null) {
            catId = mStore.getCategory().getIdentifier();
        }
        String tabSelected;
        switch (mListTypeSelected) {
            case PRODUCTS:
                tabSelected = YaapTagManager.shopDetailMicrosite_tab_products;
                break;
            case CAMPAIGNS:
                tabSelected = YaapTagManager.shopDetailMicrosite_tab_campaigns;
                break;
            case DISCOUNTS:
                tabSelected = YaapTagManager.shopDetailMicrosite_tab_discounts;
                break;
            default:
                Log.w(TAG, "No BI report will be done for this list type");
                return;
        }

        String newScreenName = YaapTagManager.shopDetailMicrosite.replace("{shop_id}", mStore.getIdStore());
        newScreenName = newScreenName.replace("{catId}", "" + catId);
        newScreenName = newScreenName.replace("{tabSelected}", "" + tabSelected);

        ((TagActionBarActivity) mFragmentActivity).setScreenName(newScreenName);
    }

    /**
     * Implemented by MicrositeNativeFragment, which the constructor stores as this adapter's
     * listener.
     */
    public interface ShopDetailListener {
        void onOfferClicked();
    }

    /**
     * firstPosition is given in the wrapped adapter's coordinates; sectionedPosition is assigned
     * by setSections once the headers before the section are counted.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }
}

/*
 * Backs a ListView of shop rows from its own copy of the stores. Each row reuses or inflates a
 * view with a holder kept in its tag, then fills the images, the distance, the name, up to three
 * keywords, a buy or view button and a coupon badge. A click on the distance area returns to
 * onClick, which reads the row position from the tag, sends tag-manager events and opens a route.
 * A buy-button click starts a ShopManager with this adapter as listener, and onProductsUpdated
 * then opens the store microsite. Both callbacks cast the activity to TagActionBarActivity.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.ShopManager;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListStoreMVPAdapter extends BaseAdapter implements View.OnClickListener, ShopManager.ShopListener {
    private Activity mActivity;

    private List<ListStore> mList;

    private static final String TAG = ListStoreMVPAdapter.class.getSimpleName();


    public ListStoreMVPAdapter(Activity activity, List<ListStore> list) {
        this.mActivity = activity;
        // The list is copied, so changes the caller makes to its own list do not reach the rows
        // until updateStores is called.
        this.mList = new ArrayList<ListStore>(list);
    }

    public void updateStores(List<ListStore> stores) {
        // The list is replaced rather than edited in place, and notifyDataSetChanged makes the
        // ListView ask for each row again.
        this.mList = new ArrayList<>(stores);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopListItemViewHolder holder;

        // A recycled row already carries the holder stored in its tag when it was inflated, so its
        // views are not looked up again.
        if (convertView != null) {
            holder = (ShopListItemViewHolder) convertView.getTag();

        } else {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.shop_list_item_mvp, parent, false);
            holder = new ShopListItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        ListStore store = mList.get(position);

        // Background image
        UIUtils.loadImage(mActivity, store.getUrlImageHD(), holder.ivBackground, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
        // Logo
        UIUtils.loadImage(mActivity, store.getUrlImageLD(), holder.ivLogo, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED);

        // Distance
        String distance = Utils.getDistanceToShopText(mActivity, store);
        // Rows are reused, so hiding and showing must both be explicit; the else branch sets
        // VISIBLE again on a row that was hidden for an earlier store.
        if (distance == null) {
            holder.viewDistanceContainer.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setText(distance);
            holder.viewDistanceContainer.setOnClickListener(this);
            // onClick reads this position tag to find the store in mList, and this adapter is the
            // listener.
            holder.viewDistanceContainer.setTag(position);
            holder.viewDistanceContainer.setVisibility(View.VISIBLE);
        }

        // Shop name
        holder.tvShopName.setText(store.getName());
        // Tags
        displayTags(store, holder, position);

        displayPurchaseButton(store, holder, position);

        // Offers
        displayDiscountView(store, holder);

        FontsOverride.overrideFontsManualByStyle(convertView);
        return convertView;
    }

    /**
     * Joins at most three keywords with " | ". For example, ["a","b","c","d"] gives "a | b | c",
     * because after the third keyword count++ == 3 is true and the loop breaks. A null or empty
     * list hides the view.
     */
    private void displayTags(ListStore store, ShopListItemViewHolder holder, int adapterPosition) {
        // Tags
        String tags = "";
        List<String> keywords = store.getKeywords();

        if (keywords != null && !keywords.isEmpty()) {
            int count = 1;
            for (String keyword : keywords) {
                if (count > 1) {
                    tags += " | ";
                }
                tags += keyword;
                if (count++ == 3) {
                    break;
                }
            }
            holder.tvTags.setText(tags);
            holder.tvTags.setVisibility(View.VISIBLE);
        } else {
            holder.tvTags.setVisibility(View.GONE);
        }
    }

    /**
     * A product count above zero picks the buy label and style. A null or zero count picks the
     * view-shop label and style. buttonName is the tag-manager label that passes through
     * ShopManager and comes back to onProductsUpdated as buttonClicked.
     */
    private void displayPurchaseButton(final ListStore store, ShopListItemViewHolder holder, final int adapterPosition) {
        String text;
        String buttonName;
        int textColor;
        int background;

        // Purchase
        if (store.getNumProducts() != null && store.getNumProducts() > 0) {
            buttonName = YaapTagManager.shopList_detail_buttonStartBuy;
            background = R.drawable.unfollow_2_selector;
            textColor = R.color.white;
            text = mActivity.getString(R.string.button_start_buying);

        } else {
            buttonName = YaapTagManager.shopList_detail_buttonViewShop;
            background = R.drawable.follow_2_selector;
            textColor = R.color.green_yaap_1;
            text = mActivity.getString(R.string.button_view_shop);

        }
        holder.tvPurchase.setText(text);
        holder.tvPurchase.setTextColor(mActivity.getResources().getColor(textColor));
        holder.tvPurchase.setBackgroundResource(background);

        // The anonymous listener below captures this final copy.
        final String buttonNameFinal = buttonName;

        holder.tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new ShopManager with the store and position from this bind.
                // getProducts later reports back through onProductsUpdated on this adapter.
                ShopManager shopManager = new ShopManager(mActivity, store, adapterPosition, ListStoreMVPAdapter.this,
                        buttonNameFinal);
                shopManager.getProducts();
            }
        });
    }

    private void displayDiscountView(ListStore store, ShopListItemViewHolder holder) {
        // Runs on every bind so that a recycled row drops the badge when the store has no coupons.
        if (!store.hasCoupons()) {
            holder.viewPercentageDiscountContainer.setVisibility(View.GONE);

        } else {
            holder.viewPercentageDiscountContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // With no list, the count is 0.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public void onClick(View view) {
        // The position tag is set in getView for the distance container. That container is the
        // only view given this listener in getView.
        int position = (int) view.getTag();
        ListStore store = mList.get(position);

        switch (view.getId()) {
            case R.id.distanceContainer: {
                Log.i(TAG, "Click distance");
                YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.shopDetail_button_navigate_address,
                        ((TagActionBarActivity) mActivity).getScreenName());

                // When the store has no category, categoryId stays null, and categoryId + "" turns
                // it into the text "null" in the screen name.
                String categoryId = null;
                if (store.getCategory() != null) {
                    categoryId = store.getCategory().getIdentifier();
                }
                String screenName = YaapTagManager.shopDetail_screen_navigate_address.replace("{categoryId}", categoryId
                        + "");
                screenName = screenName.replace("{shopId}", store.getIdStore());
                YaapTagManager.getInstance().sendOpenScreen(mActivity, screenName);

                Utils.mapRoute(mActivity, store);
                break;
            }
            default:
                Log.w(TAG, "Click not processed");
                break;
        }
    }

    @Override
    public void onProductsUpdated(ListStore store, Integer storePosition, String buttonClicked) {
        // Called back by the ShopManager created in displayPurchaseButton. The store position and
        // button label from that click pass straight to displayMicrosite, with the current screen
        // name.
        String currentScreen = ((TagActionBarActivity) mActivity).getScreenName();
        Utils.displayMicrosite(mActivity, store, currentScreen, storePosition, buttonClicked);
    }


    /**
     * Fields are filled by the ViewBinder that ButterKnife.bind finds for this class, and one
     * holder belongs to each inflated row.
     */
    static class ShopListItemViewHolder {
        @Bind(R.id.background)
        ImageView ivBackground;
        @Bind(R.id.percentageDiscountContainer)
        View viewPercentageDiscountContainer;
        @Bind(R.id.distanceContainer)
        View viewDistanceContainer;
        @Bind(R.id.distance)
        TextView tvDistance;
        @Bind(R.id.logo)
        ImageView ivLogo;
        @Bind(R.id.shopName)
        TextView tvShopName;
        @Bind(R.id.tags)
        TextView tvTags;
        @Bind(R.id.offerContainer)
        View viewOfferContainer;
        @Bind(R.id.purchase)
        TextView tvPurchase;

        public ShopListItemViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}

/*
 * Shows the user's booked products in a RecyclerView, one card per Product. updateList swaps in
 * the products, and onBindViewHolder matches each product to a store from the list given at
 * construction before filling the card. The holder handles clicks on the store link and details by
 * posting EventBus events with the row position, which the binds store in view tags keyed by
 * string resource ids. setProductStatus and setDetails both set the details visibility; setDetails
 * runs last, so its rule decides what shows.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.ProductStatus;
import com.lanrara.yaapshopping.business.data.DeliveryType;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.ShowBookingDetailsEvent;
import com.lanrara.yaapshopping.event.ShowMicrositeEvent;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyBookingsAdapter extends RecyclerView.Adapter<MyBookingsAdapter.PurchaseViewHolder> {
    private List<Product> mList;

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private View mViewNoData;

    private List<ListStore> mStores;

    private static final String TAG = MyBookingsAdapter.class.getSimpleName();


    /**
     * The store list is kept by reference and only read by getStore.
     */
    public MyBookingsAdapter(Activity activity, RecyclerView recyclerView, View viewNoData, List<ListStore> stores) {
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        this.mViewNoData = viewNoData;
        this.mStores = stores;
    }

    /**
     * The new list is stored by reference. Visibility changes here only for a null or empty list,
     * which shows the no-data view and hides the RecyclerView.
     */
    public void updateList(List<Product> products) {
        mList = products;
        notifyDataSetChanged();

        if (mList == null || mList.size() == 0) {
            mViewNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_bookings_item, parent, false);
        return new PurchaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        Product p = mList.get(position);
        // store is null when the product's store id is not in mStores, and setStoreLink then hides
        // the link.
        ListStore store = getStore(p.getStoreId());

        // Image
        UIUtils.loadImage(holder.image.getContext(), p.getThumbnail(), holder.image, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
        // Title
        holder.title.setText(p.getTitle());
        // Store
        setStoreLink(holder, p, store, position);
        // Size
        setSize(holder, p);
        // Prices
        setPrices(holder, p);
        // Product Status
        setProductStatus(holder, p);
        // Details
        setDetails(holder, p, position);

        FontsOverride.overrideFontsManualByStyle(holder.itemView);
    }

    /**
     * Linear search that returns the first store whose id equals storeId. It returns null when
     * there is no store list, no match or a null storeId, since equals(null) is false.
     */
    private ListStore getStore(String storeId) {
        if (mStores != null) {
            for (ListStore store : mStores) {
                if (store.getIdStore().equals(storeId)) {
                    return store;
                }
            }
        }

        return null;
    }

    private void setStoreLink(PurchaseViewHolder holder, Product p, ListStore store, int position) {
        if (p.getStoreId() == null || store == null) {
            holder.storeLink.setVisibility(View.GONE);

        } else {
            holder.storeLink.setVisibility(View.VISIBLE);
            holder.storeLink.setText(store.getName());
            // setTag(int, Object) needs an id from the app's resources, so a string resource id
            // serves as the key. showMicrosite reads the position back with the same key.
            holder.storeLink.setTag(R.string.my_bookings_product_by_store, position);
        }
    }

    private void setSize(PurchaseViewHolder holder, Product p) {
        // Size
        if (p.isUnique() || p.getSizes() == null || p.getSizes().isEmpty()) {
            holder.size.setVisibility(View.GONE);

        } else {
            holder.size.setVisibility(View.VISIBLE);
            String sizeText = mActivity.getString(R.string.my_bookings_product_size);
            sizeText = sizeText.replace("{size}", p.getSizes().get(0));
            holder.size.setText(sizeText);
        }
    }

    private void setPrices(PurchaseViewHolder holder, Product p) {
        // Old price
        holder.oldPrice.setVisibility(View.GONE);

        // Price
        String priceString[] = Utils.getPrice(p.getPrice());
        // Utils.getPrice returns the integer part at index 0 and the decimals at index 1, which
        // fill {integer} and {decimals} in the template. A null result hides the price.
        if (priceString == null) {
            Log.w(TAG, "Price is null!");
            holder.price.setVisibility(View.GONE);

        } else {
            String priceText = mActivity.getString(R.string.my_bookings_price);
            priceText = priceText.replace("{integer}", priceString[0]).replace("{decimals}", priceString[1]);
            holder.price.setText(priceText);
            holder.price.setVisibility(View.VISIBLE);
        }
    }

    private void setProductStatus(PurchaseViewHolder holder, Product p) {
        int textId;
        int textColorId;
        boolean showDetails;
        // Reset to VISIBLE on every bind, because a recycled holder may have been hidden for an
        // earlier product.
        holder.status.setVisibility(View.VISIBLE);
        try {
            // This default text stays only for a PENDING product whose delivery type is neither
            // COLLECT nor DELIVERY, and that branch makes the status invisible anyway.
            textId = R.string.my_bookings_status_default;

            ProductStatus status = ProductStatus.parse(p.getStatus());
            switch (status) {
                case PENDING: {
                    // A null delivery type throws here and ends in the catch, which hides the
                    // status.
                    if (p.getDeliveryType().equals(DeliveryType.COLLECT)) {
                        textId = R.string.my_bookings_status_pending_collection;
                    } else if (p.getDeliveryType().equals(DeliveryType.DELIVERY)) {
                        textId = R.string.my_bookings_status_pending_delivery;
                    } else {
                        holder.status.setVisibility(View.INVISIBLE);
                    }
                    textColorId = R.color.yellow_yaap_dark;
                    showDetails = true;
                    break;
                }

                case CANCELED: {
                    textId = R.string.my_bookings_status_canceled;
                    textColorId = R.color.red_yaap;
                    showDetails = true;
                    break;
                }

                case RETURNED: {
                    textId = R.string.my_bookings_status_returned;
                    textColorId = R.color.red_yaap;
                    showDetails = true;
                    break;
                }

                case DELIVERED: {
                    textId = R.string.my_bookings_status_delivered;
                    textColorId = R.color.text_default;
                    showDetails = false;
                    break;
                }

                // Any other status hides the label and returns before text, colour or details are
                // set.
                default: {
                    holder.status.setVisibility(View.INVISIBLE);
                    return;
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "Product status not valid: " + p.getStatus());
            holder.status.setVisibility(View.INVISIBLE);
            return;
        }

        holder.status.setText(mActivity.getString(textId));
        holder.status.setTextColor(mActivity.getResources().getColor(textColorId));
        // setDetails runs after this in onBindViewHolder and sets the details visibility again.
        holder.details.setVisibility(showDetails ? View.VISIBLE : View.GONE);
    }

    private void setDetails(PurchaseViewHolder holder, Product p, int position) {
        boolean show;
        try {
            // Only PENDING shows the details button. Every other status, or a status that fails to
            // parse, hides it.
            ProductStatus status = ProductStatus.parse(p.getStatus());
            switch (status) {
                case PENDING: {
                    show = true;
                    break;
                }

                case CANCELED: {
                    show = false;
                    break;
                }

                case RETURNED: {
                    show = false;
                    break;
                }

                case DELIVERED: {
                    show = false;
                    break;
                }

                default: {
                    show = false;
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "Product status not valid: " + p.getStatus());
            show = false;
        }

        holder.details.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The tag is set only when the button is shown, and showDetails reads it with the same
            // key.
            holder.details.setTag(R.string.my_bookings_see_details, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * One holder per card, with its fields filled by the ViewBinder that ButterKnife.bind finds.
     */
    public static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cardView)
        CardView cardView;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.storeLink)
        TextView storeLink;
        @Bind(R.id.size)
        TextView size;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.oldPrice)
        TextView oldPrice;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.details)
        TextView details;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Posts the row position stored by setStoreLink. MyBookingsFragment opens that store's
         * microsite.
         */
        @OnClick(R.id.storeLink)
        public void showMicrosite(View view) {
            Integer position = (Integer) view.getTag(R.string.my_bookings_product_by_store);
            EventBus.getDefault().post(new ShowMicrositeEvent(position));
        }

        @OnClick(R.id.details)
        public void showDetails(View view) {
            // The position comes from setDetails, which sets it only on rows whose details button
            // is visible.
            Integer position = (Integer) view.getTag(R.string.my_bookings_see_details);
            EventBus.getDefault().post(new ShowBookingDetailsEvent(position));
        }
    }

}

/*
 * Shows products in a RecyclerView as cards with image, title and prices, and opens an offer
 * detail screen when a card is tapped. onBindViewHolder fills a ButterKnife-bound ViewHolder,
 * stores the position as the card's tag and sets the adapter itself as the click listener. onClick
 * reads that tag back, reports the click, wraps the whole list in a ListStore and replaces the
 * frame with an OfferFragment on the back stack. Impressions are either sent at once or queued in
 * Utils, depending on Utils.mHomeTabSelected.
 */
package com.lanrara.yaapshopping.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.OfferFragment;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> implements View.OnClickListener {

    private Fragment mFragment;
    /**
     * May be null, which makes getItemCount zero; updateItems replaces it and redraws every row.
     */
    private List<Product> mItems;

    public ProductListAdapter(Fragment fragment, List<Product> items) {
        mFragment = fragment;
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product item = mItems.get(position);
        holder.title.setText(item.getTitle());

        // onClick unboxes this tag straight to an int, so the tag must stay an Integer position.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(this);

        UIUtils.loadImage(mFragment.getContext(), item.getThumbnail(), holder.image, Constants.DEFAULT_DISPLAY_IMAGE_OPTIONS);

        // An empty or null title hides the view rather than leaving a blank line in the card.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        }

        // A null or non-positive price hides the whole price block, old price included: price 0
        // hides it, while price 9.5 with a null old price shows only the current price.
        if (item.getPrice() == null || item.getPrice() <= 0) { // product has no price
            holder.totalPriceContainer.setVisibility(View.GONE);
        } else {
            holder.totalPriceContainer.setVisibility(View.VISIBLE);
            holder.price.setText(Utils.getPriceString(item.getPrice()));
            if (item.getOldPrice() != null) {
                holder.price2.setText(Utils.getPriceString(item.getOldPrice()));
                holder.price2.setVisibility(View.VISIBLE);
            } else {
                holder.price2.setVisibility(View.GONE);
            }
        }

        // Binding position 0 clears the stored impressions first, so returning to the top starts a
        // fresh set.
        if (position == 0) {
            Utils.clearImpressions();
        }
        // When mHomeTabSelected is 0, each bound row sends its impression at once; otherwise the
        // row is added to Utils' impressions with its position.
        if(Utils.mHomeTabSelected == 0) {
            YaapTagManager.getInstance().sendProductImpressionTagManager(mFragment.getContext(), item, "", YaapTagManager.PRODUCT_LIST_SCREEN, Integer.toString(position));
        }else {
            Utils.addImpression(position,item);
        }

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Updates the items in the RecyclerView
     *
     * @param items The new list of items to display
     */
    public void updateItems(List<Product> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Handles a click on the whole cardview item.
     *
     * @param view The view that was clicked
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();

        reportBI(position);

        // The detail screen receives the full product list plus the tapped position, not just the
        // tapped product; the store identifier is set to -1.
        ListStore store = new ListStore();
        store.setProducts(mItems);
        store.setIdentifier(-1);

        Bundle args = new Bundle();
        args.putString("list_type", OfferAdapter.ListType.PRODUCTS.toString());
        args.putInt("item_position", position);
        args.putSerializable("item", store);
        args.putSerializable("origin_list_item", YaapTagManager.PRODUCT_LIST_SCREEN);

        Fragment f = BaseFragment.newInstance(OfferFragment.class, args);
        FragmentTransaction ft = Utils.getFragmentTransaction(mFragment.getActivity());
        // Using the same name for replace and addToBackStack lets the back button return to this
        // list.
        ft.replace(R.id.frame, f, Constants.BackStackName.OFFER.toString());
        ft.addToBackStack(Constants.BackStackName.OFFER.toString());
        ft.commit();
    }

    /**
     * Reports the BI for the click on the given position.
     *
     * @param position Position of the clicked item.
     */
    private void reportBI(int position) {
        Product product = mItems.get(position);
        String buttonName = YaapTagManager.PRODUCT_LIST_DETAIL;

        // String.replace swaps every {productId} in the PRODUCT_LIST_DETAIL name for the product's
        // identifier and leaves the name unchanged if the placeholder is absent.
        buttonName = buttonName.replace("{productId}", product.getIdentifier());

        YaapTagManager.getInstance().sendButtonClick(mFragment.getActivity(), buttonName, YaapTagManager.PRODUCT_LIST_SCREEN);
        YaapTagManager.getInstance().sendProductClickTagManager(mFragment.getActivity(), mItems.get(position), "", YaapTagManager.PRODUCT_LIST_SCREEN, Integer.toString(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.price)
        TextView price;

        @Bind(R.id.price2)
        TextView price2;

        @Bind(R.id.totalPriceContainer)
        ViewGroup totalPriceContainer;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.cardView)
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields from itemView, so those fields must not be
            // private.
            ButterKnife.bind(this, itemView);

        }
    }
}

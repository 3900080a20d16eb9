/*
 * Caches the child views of the header row at the top of a shop detail list shown in a
 * RecyclerView, so binding code can fill them without searching the view tree again. The
 * constructor first makes the row span every column of a StaggeredGridLayoutManager. It then looks
 * up each view by id once and stores it in a public field for callers to set.
 */
package com.lanrara.yaapshopping.viewholders;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public class ShopDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivShopImage;
    public View viewDistanceContainer;
    public TextView tvDistance;
    public ImageView ivLogo;
    public TextView tvShopName;
    public TextView tvShopAddress;
    public View viewReadMore;
    public View viewFollowContainer;
    public TextView tvFollow;
    public TextView tvUnfollow;
    public View buttonListContainer;
    public TextView tvProductsButton;
    public TextView tvCampaignsButton;
    public TextView tvDiscountsButton;

    public ShopDetailHeaderViewHolder(View itemView) {
        super(itemView);

        // Replaces the inflated layout params, so width and height set on the layout root are
        // ignored. Width becomes MATCH_PARENT and height WRAP_CONTENT.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full span makes this row take the whole width across all staggered columns instead of a
        // single column slot. These params are read by StaggeredGridLayoutManager.
        layoutParams.setFullSpan(true);
        itemView.setLayoutParams(layoutParams);

        // Each lookup returns null when the inflated layout lacks that id, and a cast throws
        // ClassCastException if the id names a view of another type.
        ivShopImage = (ImageView) itemView.findViewById(R.id.shopImage);
        viewDistanceContainer = itemView.findViewById(R.id.distanceContainer);
        tvDistance = (TextView) itemView.findViewById(R.id.distance);
        ivLogo = (ImageView) itemView.findViewById(R.id.logo);
        tvShopName = (TextView) itemView.findViewById(R.id.shopName);
        tvShopAddress = (TextView) itemView.findViewById(R.id.shopAddress);
        viewReadMore = itemView.findViewById(R.id.readMore);
        viewFollowContainer = itemView.findViewById(R.id.followContainer);
        tvFollow = (TextView) itemView.findViewById(R.id.follow);
        tvUnfollow = (TextView) itemView.findViewById(R.id.unfollow);
        buttonListContainer = itemView.findViewById(R.id.buttonListContainer);
        tvProductsButton = (TextView) itemView.findViewById(R.id.productsButton);
        tvCampaignsButton = (TextView) itemView.findViewById(R.id.campaignsButton);
        tvDiscountsButton = (TextView) itemView.findViewById(R.id.discountsButton);
    }
}

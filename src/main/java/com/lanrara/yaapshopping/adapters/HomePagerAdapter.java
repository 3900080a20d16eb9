package com.lanrara.yaapshopping.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.ProductListFragment;
import com.lanrara.yaapshopping.fragments.ShopListFragment;

/**
 * Only positions 0 (products) and 1 (shops) make fragments. Others return null, so numberOfTabs
 * above 2 yields null pages.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private Fragment fragment;
    private int mNumberOfTabs;
    private City mCity;

    public HomePagerAdapter(FragmentManager fm, int numberOfTabs, City city) {
        super(fm);
        this.mNumberOfTabs = numberOfTabs;
        this.mCity = city;
    }

    @Override
    public Fragment getItem(int position) {

        // A new Bundle per call, since each fragment keeps its own arguments.
        Bundle extras = new Bundle();
        extras.putInt("fragment_title_id", 0);
        extras.putBoolean("is_back_enabled", false);
        extras.putSerializable("city", mCity);

        switch (position) {
            case 0:
                // fragment holds the last one getItem created, not necessarily the visible one.
                // getProductsCount gives 0 unless that was a ProductListFragment.
                fragment = BaseFragment.newInstance(ProductListFragment.class, extras);
                break;
            case 1:
                fragment = BaseFragment.newInstance(ShopListFragment.class, extras);
                break;
            default:
                return null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumberOfTabs;
    }

    public int getProductsCount(){
        return (fragment != null && (fragment instanceof ProductListFragment) ) ? ((ProductListFragment) fragment).getProductsCount() : 0;
    }
}

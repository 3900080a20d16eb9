/*
 * Drives a two-tab home pager: position 0 holds a product list and position 1 a shop list. Each is
 * built with the same city and with extras for no title and back disabled.
 * FragmentStatePagerAdapter can restore fragments from saved state without calling getItem. For
 * that reason instantiateItem records whichever product fragment actually ends up in the pager,
 * and getProductsCount reads from it.
 */
package com.lanrara.yaapshopping.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.ProductListFragment;
import com.lanrara.yaapshopping.fragments.ShopListFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private Fragment fragment;
    private ProductListFragment mProductFragment;
    private int mNumberOfTabs;
    private City mCity;

    public HomePagerAdapter(FragmentManager fm, int numberOfTabs, City city) {
        super(fm);
        // A tab count above two makes getItem return null for the extra positions.
        this.mNumberOfTabs = numberOfTabs;
        this.mCity = city;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle extras = new Bundle();
        extras.putInt("fragment_title_id", 0);
        extras.putBoolean("is_back_enabled", false);
        // putSerializable requires City to implement Serializable, and the city then travels in
        // every tab's arguments.
        extras.putSerializable("city", mCity);

        switch (position) {
            case 0:
                // fragment holds the last one getItem created, not necessarily the visible one.
                // getProductsCount uses the product page tracked in instantiateItem instead.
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
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns an existing, restored or newly built fragment, so checking its type
        // catches the product page in each of these cases.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ProductListFragment) {
            mProductFragment = (ProductListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return mNumberOfTabs;
    }

    public int getProductsCount(){
        // This returns 0 until the product page has been instantiated at least once.
        return (mProductFragment != null) ? mProductFragment.getProductsCount() : 0;
    }
}

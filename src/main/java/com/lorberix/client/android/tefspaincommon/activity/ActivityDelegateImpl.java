package com.lorberix.client.android.tefspaincommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;
import com.lorberix.client.android.tefspaincommon.cancel.RefundActivity;
import com.lorberix.client.android.tefspaincommon.cards.VaultFragment;
import com.lorberix.client.android.tefspaincommon.fragment.FavouriteOffersFragment;
import com.lorberix.client.android.tefspaincommon.fragment.MerchantFragment;
import com.lorberix.client.android.tefspaincommon.fragment.MyCityFragment;
import com.lorberix.client.android.tefspaincommon.fragment.OffersListFragment;
import com.lorberix.client.android.tefspaincommon.fragment.StoreFragment;
import com.lorberix.client.android.tefspaincommon.history.HistoryActivity;
import com.lorberix.client.android.tefspaincommon.history.TypeETransXActivity;
import com.lorberix.client.android.tefspaincommon.history.TypeFTransXActivity;
import com.lorberix.client.android.tefspaincommon.map.MapShopFragment;
import com.lorberix.client.android.tefspaincommon.more.MoreActivity;
import com.lorberix.client.android.tefspaincommon.navigation.Destination;
import com.lorberix.client.android.tefspaincommon.offers.OfferDetailActivity;
import com.lorberix.client.android.tefspaincommon.offers.PurchasedOfferFragment;
import com.lorberix.client.android.tefspaincommon.profile.ProfileFragment;

/**
 * The presenter (navigator) of a screen: starts the screens the fragments ask for. One instance
 * belongs to each {@link BaseActivity} ({@link BaseActivity#getPresenter()}); a fragment may make
 * its own ({@code new ActivityDelegateImpl(this)}), which then also switches that fragment's
 * list/map children ({@link #showMap(boolean)}).
 * <p>
 * Extras of the screens started here: offer detail {@code ID}; merchant and shop screens are
 * hosted by OfferDetailActivity ({@code target.frag} = the fragment class, {@code ID}, and
 * {@code OfferId} for a shop opened from an offer); refund {@code ID} (offer) and {@code CODE}
 * (voucher); history entries {@code ID}; top-level screens hosted by MainActivity
 * {@link #EXTRA_DESTINATION} (a Destination ordinal); sign in {@link #EXTRA_INTENDED_DESTINATION}.
 */
public class ActivityDelegateImpl implements ActivityCallbacks {

    /** Extra of MainActivity: the ordinal of the Destination to show. */
    public static final String EXTRA_DESTINATION = "top.destination";
    /** Extra of SignInActivity: the ordinal of the Destination to open after signing in. */
    public static final String EXTRA_INTENDED_DESTINATION = "intended.destination";
    /** Argument that OffersListFragment (through BaseFragment) inflates as its view. */
    public static final String ARG_FRAGMENT_LAYOUT_ID = "FRAGMENT_LAYOUT_ID";
    /** Tags of the offers screen's children. */
    public static final String TAG_OFFERS_LIST = "offers.list";
    public static final String TAG_OFFERS_MAP = "offers.map";

    private final Fragment fragment;
    private final FragmentActivity activity;

    /**
     * A navigator for this fragment: it starts screens from the fragment's activity and switches
     * the fragment's list/map children.
     */
    public ActivityDelegateImpl(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    /**
     * A navigator for this activity.
     */
    public ActivityDelegateImpl(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    /**
     * @return the activity screens are started from (null while the fragment is detached)
     */
    protected FragmentActivity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private Context getContext() {
        Activity a = getActivity();
        if (a != null) {
            return a;
        }
        return TelefonicaApplication.getInstance();
    }

    // ------------------------------------------------------------------------------------------
    // ActivityCallbacks
    // ------------------------------------------------------------------------------------------

    @Override
    public void navigateTo(Destination destination) {
        navigateTo(getContext(), destination);
    }

    @Override
    public void openOffer(String offerId) {
        Context context = getContext();
        if (context != null) {
            start(context, new Intent(context, OfferDetailActivity.class).putExtra("ID", offerId));
        }
    }

    @Override
    public void openMerchant(String merchantId) {
        Context context = getContext();
        if (context != null) {
            start(context, hostIntent(context, MerchantFragment.class).putExtra("ID", merchantId));
        }
    }

    @Override
    public void openStore(String storeCode, String offerId) {
        Context context = getContext();
        if (context != null) {
            Intent intent = hostIntent(context, StoreFragment.class).putExtra("ID", storeCode);
            if (offerId != null) {
                intent.putExtra("OfferId", offerId);
            }
            start(context, intent);
        }
    }

    @Override
    public void openStore(String storeCode) {
        openStore(storeCode, null);
    }

    @Override
    public void returnPurchase(String offerId, String voucherCode) {
        showRefund(offerId, voucherCode);
    }

    @Override
    public void showRefund(String retailerOfferCode, String redemptionCode) {
        Context context = getContext();
        if (context != null) {
            start(context, new Intent(context, RefundActivity.class)
                    .putExtra("ID", retailerOfferCode)
                    .putExtra("CODE", redemptionCode));
        }
    }

    @Override
    public void showRefundUnavailable(String retailerOfferCode, String redemptionCode) {
        Context context = getContext();
        if (context != null) {
            start(context, hostIntent(context, PurchasedOfferFragment.class)
                    .putExtra("ID", retailerOfferCode)
                    .putExtra("CODE", redemptionCode));
        }
    }

    @Override
    public void restart() {
        Activity a = getActivity();
        if (a != null) {
            restart(a);
        } else {
            Context context = getContext();
            if (context != null) {
                start(context, restartIntent(context));
            }
        }
    }

    @Override
    public void cancel() {
        Activity a = getActivity();
        if (a != null) {
            a.setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void select(String offerId, boolean isPurchase) {
        Context context = getContext();
        if (context != null) {
            Class<? extends Activity> screen = isPurchase ? TypeFTransXActivity.class : TypeETransXActivity.class;
            start(context, new Intent(context, screen).putExtra("ID", offerId));
        }
    }

    @Override
    public void showMap(boolean fromList) {
        FragmentActivity a = getActivity();
        if (a == null) {
            return;
        }
        FragmentManager fm;
        if (fragment != null) {
            fm = fragment.getChildFragmentManager();
        } else {
            Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.parent_fragment);
            fm = host != null ? host.getChildFragmentManager() : a.getSupportFragmentManager();
        }
        Fragment list = fm.findFragmentByTag(TAG_OFFERS_LIST);
        Fragment map = fm.findFragmentByTag(TAG_OFFERS_MAP);
        boolean listShown = list != null && !list.isHidden();
        boolean mapShown = map != null && !map.isHidden();
        // The child actually showing decides (the near-me screen keeps its flag the other way
        // round); the argument only decides when neither or both show.
        boolean showList = listShown != mapShown ? mapShown : !fromList;

        Bundle args = new Bundle();
        Fragment existing = list != null ? list : map;
        if (existing != null && existing.getArguments() != null) {
            args.putAll(existing.getArguments());
            args.remove(ARG_FRAGMENT_LAYOUT_ID);
        }
        showListOrMap(a, fm, null, showList, args);
    }

    @Override
    public void onPaymentConfirmed(String reference, String note) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (reference != null) {
            // The purchased offer (its voucher) of the confirmed purchase.
            start(context, hostIntent(context, PurchasedOfferFragment.class).putExtra("ID", reference));
        } else {
            navigateTo(context, Destination.HISTORY);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Static navigation
    // ------------------------------------------------------------------------------------------

    /**
     * Opens a top-level screen from any context. A destination that needs a session opens the
     * sign-in screen instead when there is none, which goes on to the destination after a
     * successful sign-in.
     */
    public static void navigateTo(Context context, Destination destination) {
        if (context == null || destination == null) {
            return;
        }
        if (destination.requiresSession() && !hasSession()) {
            signIn(context, destination.ordinal());
            return;
        }
        Class<? extends Activity> screen = activityFor(destination);
        Intent intent = new Intent(context, screen);
        if (screen == MainActivity.class) {
            // Back to the existing home activity, which shows the destination's fragment.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_DESTINATION, destination.ordinal());
        }
        start(context, intent);
    }

    /**
     * Opens the sign-in screen.
     *
     * @param intendedDestination ordinal of the Destination to open after signing in, or -1
     */
    public static void signIn(Context context, int intendedDestination) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SignInActivity.class);
        if (intendedDestination >= 0) {
            intent.putExtra(EXTRA_INTENDED_DESTINATION, intendedDestination);
        }
        start(context, intent);
    }

    /**
     * Starts the app again at its launcher screen, clearing the task, and finishes the activity.
     */
    public static void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(restartIntent(activity));
        activity.finish();
    }

    private static Intent restartIntent(Context context) {
        return new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * @return the activity that shows a destination
     */
    public static Class<? extends Activity> activityFor(Destination destination) {
        switch (destination) {
            case OFFERS:
                return OffersListActivity.class;
            case NEAR_ME:
                return NearMeActivity.class;
            case HISTORY:
                return HistoryActivity.class;
            case MORE:
                return MoreActivity.class;
            case MY_CITY:
            case FAVOURITES:
            case PAYMENT:
            case PROFILE:
            default:
                return MainActivity.class;
        }
    }

    /**
     * @return the fragment MainActivity shows for a destination, or null for a destination with an
     *         activity of its own
     */
    public static Class<? extends Fragment> fragmentFor(Destination destination) {
        switch (destination) {
            case MY_CITY:
                return MyCityFragment.class;
            case FAVOURITES:
                return FavouriteOffersFragment.class;
            case PAYMENT:
                return VaultFragment.class;
            case PROFILE:
                return ProfileFragment.class;
            default:
                return null;
        }
    }

    /**
     * @return the fragment named by the intent's {@link #EXTRA_DESTINATION}, or the fallback
     */
    public static Class<? extends Fragment> fragmentFor(Intent intent, Class<? extends Fragment> fallback) {
        Destination destination = intent == null ? null
                : Destination.fromOrdinal(intent.getIntExtra(EXTRA_DESTINATION, -1));
        Class<? extends Fragment> fragmentClass = destination == null ? null : fragmentFor(destination);
        return fragmentClass != null ? fragmentClass : fallback;
    }

    /**
     * Shows the offers screen's list ({@code list} true) or map in the container of a fragment's
     * child fragment manager. Both children are made the first time, the other one hidden, each
     * with a copy of the arguments (MapConfig {@code merchantshoplocations}); after that the two
     * are shown and hidden.
     *
     * @param containerId the container, null for {@code R.id.offers_container}
     */
    public static void showListOrMap(FragmentActivity activity, FragmentManager fm, Integer containerId,
            boolean list, Bundle args) {
        if (activity == null || fm == null) {
            return;
        }
        int container = containerId != null ? containerId : R.id.offers_container;
        Fragment listFragment = fm.findFragmentByTag(TAG_OFFERS_LIST);
        Fragment mapFragment = fm.findFragmentByTag(TAG_OFFERS_MAP);
        Fragment shown = list ? listFragment : mapFragment;
        Fragment other = list ? mapFragment : listFragment;

        FragmentTransaction transaction = fm.beginTransaction();
        if (shown == null) {
            shown = newChild(activity, list, args);
            transaction.add(container, shown, list ? TAG_OFFERS_LIST : TAG_OFFERS_MAP);
        } else if (shown.isHidden()) {
            transaction.show(shown);
        }
        if (other == null) {
            // the hidden child hears the same offer pages (the map draws their shops)
            other = newChild(activity, !list, args);
            transaction.add(container, other, list ? TAG_OFFERS_MAP : TAG_OFFERS_LIST);
            transaction.hide(other);
        } else if (!other.isHidden()) {
            transaction.hide(other);
        }
        transaction.commit();
        activity.supportInvalidateOptionsMenu();
    }

    private static Fragment newChild(FragmentActivity activity, boolean list, Bundle args) {
        Bundle childArgs = args != null ? new Bundle(args) : new Bundle();
        String className;
        if (list) {
            childArgs.putInt(ARG_FRAGMENT_LAYOUT_ID, R.layout.fragment_offers_list);
            className = OffersListFragment.class.getName();
        } else {
            className = MapShopFragment.class.getName();
        }
        return Fragment.instantiate(activity, className, childArgs);
    }

    /**
     * The same switch as {@link #showListOrMap}; the near-me screen, which starts on its map, calls
     * it under this name.
     */
    public static void showMap(FragmentActivity activity, FragmentManager fm, Integer containerId,
            boolean list, Bundle args) {
        showListOrMap(activity, fm, containerId, list, args);
    }

    // ------------------------------------------------------------------------------------------

    /**
     * @return an intent for OfferDetailActivity hosting this fragment (extra {@code target.frag})
     */
    private static Intent hostIntent(Context context, Class<? extends Fragment> fragmentClass) {
        return new Intent(context, OfferDetailActivity.class).putExtra("target.frag", fragmentClass.getName());
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static boolean hasSession() {
        TelefonicaApplication app = TelefonicaApplication.getInstance();
        return app != null && app.hasSession();
    }
}

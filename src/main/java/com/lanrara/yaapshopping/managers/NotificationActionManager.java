/*
 * Takes the pending notification action held by the User singleton and, for an in-shop action,
 * finds the matching store in the given list. It then asks a ShopManager to load that store's
 * products, with a new instance of this class as the listener. When the products arrive, the
 * callback opens the store's microsite from the activity.
 */
package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.util.Log;

import com.lanrara.yaapshopping.beans.NotificationAction;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;

/**
 * Used as a ShopListener, it only needs to keep the activity so the callback can open the
 * microsite.
 */
public class NotificationActionManager implements ShopManager.ShopListener {
  private static final String TAG = NotificationActionManager.class.getSimpleName();
  private Activity mActivity;

  public NotificationActionManager(Activity activity) {
    mActivity = activity;
  }

  public static void processNotification(Activity activity, List<ListStore> mAllStores) {
    // Check action to do
    NotificationAction notificationAction = User.getInstance(null).getNotificationAction();
    // The pending action is cleared before it is dispatched, so a later call does not repeat it,
    // even if the store is not found.
    User.getInstance(null).setNotificationAction(null);
    if (notificationAction == null || notificationAction.getActionType() == null) {
      // No action
      Log.d(TAG, "No valid notification available");
    } else {
      Log.i(TAG, "Processing action: " + notificationAction.getActionType());
      // Only INSHOP leads to any work; every other action type is consumed and dropped.
      switch (notificationAction.getActionType()) {
        case INSHOP:
          processInShop(activity, mAllStores, notificationAction);
          break;

        default:
          break;
      }
    }
  }

  /**
   * Process this action type
   *
   * @param activity
   * @param allStores
   * @param notificationAction
   */
  private static void processInShop(Activity activity, List<ListStore> allStores, NotificationAction notificationAction) {
    // Get the ListStore for this storeId
    ListStore store = null;
    // Parameter index 1 carries the store id. It is compared with equals against each store id,
    // and the first match is used.
    String storeId = notificationAction.getParameter(1);
    for (ListStore listStore : allStores) {
      if (listStore.getIdStore().equals(storeId)) {
        store = listStore;
        break;
      }
    }
    if (store == null) {
      Log.i(TAG, "Store id '" + storeId + "' not found");
    } else {
      NotificationActionManager manager = new NotificationActionManager(activity);
      // The store position is passed as null because the store was not picked from a list row.
      ShopManager shopManager = new ShopManager(activity, store, null, manager, YaapTagManager.shopList_detail_buttonImage);
      shopManager.getProducts();
    }
  }

  /**
   * This is called after ShopManager has stored the products and banner, or has cleared them to
   * null on a failure, so the microsite opens in both cases.
   */
  @Override
  public void onProductsUpdated(ListStore store, Integer storePosition, String buttonClicked) {
    // Launch microsite
    Utils.displayMicrosite(mActivity, store, ((TagActionBarActivity) mActivity).getScreenName(), storePosition, buttonClicked);
  }
}

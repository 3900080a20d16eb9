/*
 * Runs a staged promotion splash. The current step (HOME, REGISTER, ADDCARD or DONE) is kept in
 * shared preferences. checkPromotions registers on the EventBus and sends a check request for that
 * step. The response handler shows a splash whose button opens the screen for that step. A failed
 * send leaves the step unchanged, but any failed, invalid or error response, and any successful
 * one, sets the step to DONE. After that, checks send nothing until setPromoStep or
 * clearPromotionStatus changes the stored step.
 */
package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.CreditCardAdd;
import com.lanrara.yaapshopping.activities.RegisterActivity;
import com.lanrara.yaapshopping.beans.CheckPromoStep;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.request.data.CheckPromoRequest;
import com.lanrara.yaapshopping.business.response.data.CheckPromoResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.MyDiscountsFragment;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

public class PromotionManager {
  private static final String TAG = PromotionManager.class.getSimpleName();

  /**
   * This must be a FragmentActivity for the discounts fragment transaction. It is also cast to
   * TagActionBarActivity for screen names, so it must be both.
   */
  private FragmentActivity mActivity;
  /**
   * Holds the splash returned by UIUtils.displaySplash so the button listeners can dismiss it.
   */
  private DialogInterface mDialog;

  /**
   * Contructor
   *
   * @param fragmentActivity The activity where the promotion is displayed
   */
  public PromotionManager(FragmentActivity fragmentActivity) {
    mActivity = fragmentActivity;
  }

  /**
   * Resets the status so the next check starts again
   *
   * @param activity
   */
  public static void clearPromotionStatus(Activity activity) {
    // With the key removed, getPromoStep sees an empty value and picks HOME or DONE again from the
    // login state.
    Utils.removeSharedPreferences(activity.getApplicationContext(), Constants.SharedPreference.PROMO_STEP);
  }

  /**
   * Sets the step so next check is only done for that action
   */
  public static void setPromoStep(Activity activity, CheckPromoStep step) {
    Log.i(TAG, "Setting promo step: " + step.toString());
    // getPromoStep reads the stored text back with valueOf. The stored string must therefore be
    // the enum constant's name, or it will be read as DONE.
    Utils.setSharedPreferences(activity.getApplicationContext(), Constants.SharedPreference.PROMO_STEP, step.toString());
  }

  /**
   * Sets the step so next check is only done for that action
   */
  public void setPromoStep(CheckPromoStep step) {
    Log.i(TAG, "Setting promo step: " + step.toString());
    Utils.setSharedPreferences(mActivity.getApplicationContext(), Constants.SharedPreference.PROMO_STEP, step.toString());
  }

  /**
   * Gets the step where the user will check the promotion
   *
   * @return
   */
  private CheckPromoStep getPromoStep() {
    CheckPromoStep step = null;

    String stepInPrefs = Utils.getSharedPreferences(mActivity.getApplicationContext(), Constants.SharedPreference.PROMO_STEP);
    // An empty or missing value means no step has been chosen yet. A logged-in user skips
    // promotions entirely, and anyone else starts at HOME. The choice is saved in preferences.
    if (TextUtils.isEmpty(stepInPrefs)) {
      // The user is logged?
      if (User.getInstance(null).isUserLogged()) {
        // The user is logged
        Log.i(TAG, "User logged, promo not checked");
        setPromoStep(CheckPromoStep.DONE);
        step = CheckPromoStep.DONE;
      } else {
        // The first check will be in home
        Log.i(TAG, "Check promo, first step");
        setPromoStep(CheckPromoStep.HOME);
        step = CheckPromoStep.HOME;
      }
    } else {
      // There is a step in Shared Preferences
      try {
        // valueOf throws on any unknown name. The catch turns that into DONE for this call only,
        // without writing DONE back to preferences.
        step = CheckPromoStep.valueOf(stepInPrefs);
      } catch (Exception e) {
        // Invalid enumerator value
        Log.i(TAG, "Invalid promo step: " + stepInPrefs);
        step = CheckPromoStep.DONE;
      }
    }

    return step;
  }

  /**
   * Ask the server for promotions in an specific step
   */
  public void checkPromotions() {
    CheckPromoStep step = getPromoStep();
    // DONE means no request is sent and nothing is registered.
    if (step != null && step != CheckPromoStep.DONE) {
      Log.i(TAG, "Checking promo step: " + step.toString());
      registerEventBus();
      CheckPromoRequest request = new CheckPromoRequest(step);
      try {
        // The step supplies the web service type, and onEvent handles both check-promo types.
        WSConnection.send(step.getWsType(), mActivity, request);
      } catch (Exception e) {
        Log.w(TAG, "Error sending check promo request", e);
        // On a send failure the step is left as it was, so the next check tries the same step
        // again.
        unregisterEventBus();
      }
    } else {
      Log.i(TAG, "Promotions won't be checked");
    }
  }

  /********************************************
   * EVENT BUS
   */
  private void registerEventBus() {
    // The isRegistered guard stops a second check from registering the same instance twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Response event for data check promotion
   */
  public void onEvent(WSConnectionEvent event) {
    // While registered, this receives every posted WSConnectionEvent. Types other than the two
    // check-promo ones are only logged, and the instance stays registered.
    WSType eventType = event.getEventType();
    Log.i(TAG, "Event Received: " + eventType.toString());
    switch (eventType) {
      case DATA_CHECK_PROMO:
      case DATA_CHECK_PROMO_REGISTERED:
        // Unregistering first means only one check-promo response is handled per request.
        unregisterEventBus();
        processCheckPromoResponse(event);
        break;

      default:
        Log.i(TAG, "Event not processed: " + eventType.toString());
        break;
    }
  }

  private void processCheckPromoResponse(WSConnectionEvent event) {
    // Check if there is some error in the web service request
    ConnectionSendResult result = event.getSendResult();
    // Each failure path only sets DONE, with no message for the user, so the promotion is silently
    // given up.
    if (result != ConnectionSendResult.OK) {
      Log.i(TAG, "Error received: " + result);

      // Disable the promotion check
      setPromoStep(CheckPromoStep.DONE);

    } else {
      Object responseObject = event.getResponse();
      if (!(responseObject instanceof CheckPromoResponse)) {
        Log.e(TAG, "Response is not valid");

        // Disable the promotion check
        setPromoStep(CheckPromoStep.DONE);

      } else {
        // Service ok
        CheckPromoResponse response = (CheckPromoResponse) responseObject;

        // Check response info
        int responseCode = response.getResponseInfo().getCode();
        if (responseCode != 0) {
          Log.e(TAG, "ResponseInfo Code: " + responseCode);

          // Disable the promotion check
          setPromoStep(CheckPromoStep.DONE);

        } else {
          // If the response has no image URL, displaySplash shows nothing, but the step is still
          // set to DONE.
          String imageUri = response.getPromoUrl();
          String buttonText = response.getPromoTextButton();

          // The splash must be shown before DONE is stored, because displaySplash reads the step
          // again from preferences. In the other order it would read DONE and return at the
          // default case.
          displaySplash(imageUri, buttonText);
          setPromoStep(CheckPromoStep.DONE);
        }
      }
    }
  }

  /**
   * Display the promotion
   *
   * @param buttonText
   */
  private void displaySplash(String imageUri, String buttonText) {
    // The step is read again here rather than passed in. It is final so the button listeners can
    // use its button name later.
    final CheckPromoStep step = getPromoStep();
    if (step != null && imageUri != null) {
      View.OnClickListener closeButtonListener;
      View.OnClickListener buttonListener;
      // The current screen name is saved so the close button can restore it after the splash has
      // swapped in the step's own screen name.
      final String oldScreenName = ((TagActionBarActivity) mActivity).getScreenName();

      // Each step's button opens the screen for that step: HOME opens registration, REGISTER opens
      // adding a card, and ADDCARD opens the discounts section. DONE reaches the default case and
      // returns before any dialog is built.
      switch (step) {
        case HOME:
          buttonListener = new View.OnClickListener() {
            public void onClick(View v) {
              mDialog.dismiss();
              mDialog = null;

              // Send the user to RegisterActivity
              YaapTagManager.getInstance().sendButtonClick(mActivity, step.getButtonName(), ((TagActionBarActivity) mActivity).getScreenName());
              Intent intent = new Intent(mActivity, RegisterActivity.class);
              mActivity.startActivity(intent);
            }
          };
          break;

        case REGISTER:
          buttonListener = new View.OnClickListener() {
            public void onClick(View v) {
              mDialog.dismiss();
              mDialog = null;

              // Send the user to CreditCardAdd
              YaapTagManager.getInstance().sendButtonClick(mActivity, step.getButtonName(), ((TagActionBarActivity) mActivity).getScreenName());
              Intent intent = new Intent(mActivity, CreditCardAdd.class);
              mActivity.startActivity(intent);
            }
          };
          break;

        case ADDCARD:
          buttonListener = new View.OnClickListener() {
            public void onClick(View v) {
              mDialog.dismiss();
              mDialog = null;

              // Send the user to the discounts section
              YaapTagManager.getInstance().sendButtonClick(mActivity, step.getButtonName(), ((TagActionBarActivity) mActivity).getScreenName());

              // Create the discounts fragment
              Bundle args = new Bundle();
              args.putInt("fragment_title_id", R.string.my_discounts_section_title);
              args.putBoolean("is_back_enabled", true);
              // The title resource and back flag are passed as arguments, and BaseFragment uses
              // them to build the discounts fragment.
              Fragment fragment = BaseFragment.newInstance(MyDiscountsFragment.class, args);

              // Add the new fragment
              FragmentTransaction ft = Utils.getFragmentTransaction(mActivity);
              // The fragment replaces whatever is in R.id.frame. It is pushed on the back stack
              // under the same name, so Back returns to the previous screen.
              ft.replace(R.id.frame, fragment, Constants.BackStackName.MY_DISCOUNTS.toString());
              // Add new fragment to the Activity backstack
              ft.addToBackStack(Constants.BackStackName.MY_DISCOUNTS.toString());
              ft.commit();
            }
          };
          break;

        default:
          return;
      }

      // The close button only dismisses the splash and puts back the screen name saved before it
      // was shown.
      closeButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
          mDialog.dismiss();
          mDialog = null;
          ((TagActionBarActivity) mActivity).setScreenName(oldScreenName);

        }
      };

      // Set the right screen name
      ((TagActionBarActivity) mActivity).setScreenName(step.getScreenName());

      // Display the splash
      mDialog = UIUtils.displaySplash(mActivity, imageUri, buttonText, buttonListener, closeButtonListener);
    }
  }
}

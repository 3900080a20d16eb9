/*
 * Runs the account-cancellation screen. onStart subscribes to three responses: outstanding
 * redeemable items, cancellation reasons and login-with-token. onResume requests the items in the
 * READY state and requests the reasons only while no reasons presenter exists.
 * showOutstandingItems renders nothing until both the item list and the presenter are present; it
 * then fills in the texts, lists each item with a refund or refund-unavailable action, and wires
 * the cancel button to a confirmation. Confirming sends the cancellation; on success it clears
 * stored data, closes the session and shows a dialog that restarts the app.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.dialogs.UserAckDialog;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.history.PurchasedOfferRequest;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.OfferView;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.storage.PersistentStorage;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReasons;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelAccountResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.images.ImageLoader;

import com.lorberix.client.android.tefspaincommon.helpers.OfferInfoWrapper;

import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

public class CancelAccountFragment extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String TAG = CancelAccountFragment.class.getSimpleName();

    /**
     * True once showContent has revealed the scroll view. onStart uses it to hide the content
     * again until data reloads, and onCreateView resets it for each new view.
     */
    private boolean contentShown;

    /**
     * Null means not loaded yet; onResume resets it so each resume waits for a fresh list.
     */
    MclRedeemableItemDetails[] outstandingItems;

    /**
     * Null until the reasons response arrives. While null, it blocks showOutstandingItems and
     * makes onResume request the reasons.
     */
    DeleteOfferRequest reasonsPresenter;

    private ImageLoader offerAdapter;

    /**
     * Read in onViewCreated and used as the curtain background of every outstanding-offer row.
     */
    private int greyColor;

    private Button cancelButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        offerAdapter = new ImageLoader(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root;

        root = inflater.inflate(R.layout.fragment_cancel_account, container, false);
        contentShown = false;

        cancelButton = (Button) root.findViewById(R.id.bt_cancel_account);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        greyColor = getActivity().getResources().getColor(R.color.secondary_white_trans_2);

    }

    /**
     * Only reachable through the cancel button that showOutstandingItems wires up, so
     * reasonsPresenter is set by then. The response callback is subscribed before the request is
     * sent.
     */
    protected void cancelAccount() {


        final View progress = findView(R.id.cv_progress);

        progress.setVisibility(View.VISIBLE);

        subscribeActivity(MclCancelAccountResponse.class, new ActivityRequestCallback(getActivity()) {

            @Override
            public void onSuccess(Request request, Object res) {
                // The button is disabled so the cancellation cannot be sent twice. Stored data for
                // the main configuration is cleared and the session closed before the dialog
                // appears.
                cancelButton.setEnabled(false);
                AnalyticsEvent.ACCOUNT_CANCELLED.track();
                PersistentStorage.clearAllPersistenceStorage(((TelefonicaApplication)CancelAccountFragment.this.getActivity()
                        .getApplication()).getConfiguration());
                getApp().closeSession();
                UserAckDialog ad = UserAckDialog.createWithTitleAndResId(R.string.account_cancelled_title, R.string.account_cancelled);

                // A non-cancelable dialog leaves its button as the only way out, and that button
                // restarts through the presenter.
                ad.setCancelable(false);
                ad.setClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CancelAccountFragment.this.getPresenter().restart();
                    }
                });

                ad.show(CancelAccountFragment.this.getActivity().getSupportFragmentManager(), null);

                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, MclException ex) {
                // Hides the progress view before the default error handling runs.
                progress.setVisibility(View.GONE);
                super.onError(request, ex);
            }
        });

        MclCancelAccount mclCancelAccount = new MclCancelAccount();
        // The reason code comes from the selected reason, and the free-text details come from the
        // presenter's details field.
        mclCancelAccount.setReasonCode(reasonsPresenter.getReasonCode());
        mclCancelAccount.setReasonDetails(reasonsPresenter.getDetailsField().getText().toString());
        CancelAccountRequest req = new CancelAccountRequest();
        req.setCancelAccount(mclCancelAccount);
        subscribeFromActivity(MclCancelAccountResponse.class, req, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // When returning to a screen that was already showing, the content is hidden and progress
        // shown; showContent reveals it again once the data arrives.
        if (contentShown) {
            contentShown = false;
            findView(R.id.sv_cancel).setVisibility(View.GONE);
            findView(R.id.cv_progress).setVisibility(View.VISIBLE);

        }

        subscribeActivity(MclListRedeemableItemsResponse.class, new ActivityRequestCallback(getActivity()) {

            @Override
            public void onSuccess(Request request, Object res) {
                // Stores the list and then tries to render. Rendering needs the reasons too, so
                // whichever of the two responses arrives second triggers the display.
                outstandingItems =
                        ((MclListRedeemableItemsResponse)res).getListRedeemableItemsResponseModel()
                                .getRedeemableItemDetails();
                showOutstandingItems();
            }
        });

        subscribeActivity(MclCancelAccountReasons.class, new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request request, Object res) {
                MclCancelAccountReasons result = (MclCancelAccountReasons)res;
                ReasonsHelper reasonsAdapter = new ReasonsHelper(CancelAccountFragment.this.getActivity().getResources(), result);
                reasonsPresenter = new DeleteOfferRequest(CancelAccountFragment.this, reasonsAdapter);
                reasonsPresenter.setUp();
                // A true result scrolls the view so the top of the details field is visible.
                reasonsPresenter.setCallback(new DeleteOfferRequest.Callback() {

                    @Override
                    public void onResult(boolean result) {

                        if (result) {
                            ScrollView sv = (ScrollView)CancelAccountFragment.this.getView().findViewById(R.id.sv_cancel);
                            sv.smoothScrollTo(0,
                                    reasonsPresenter.getDetailsField().getTop());
                        }
                    }
                });
                showOutstandingItems();
            }
        });


        // Successes are ignored. Because onError does not call super, the default error handling
        // is skipped for this response; only invalid-credentials errors are tracked.
        subscribeActivity(MclLoginWithTokenResponse.class, new ActivityRequestCallback(getActivity()) {

            @Override
            public void onSuccess(Request request, Object res) {
            }

            @Override
            public void onError(Request request, MclException ex) {
                if (ex.getCode() == MclErrorCodes.INVALID_CREDENTIALS) {
                    AnalyticsEvent.LOGIN_WITH_TOKEN_FAILED.track();

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so a list from an earlier resume is not rendered before the new response
        // arrives.
        outstandingItems = null;
        subscribeFromActivity(MclListRedeemableItemsResponse.class, new PurchasedOfferRequest(
                MclRedemptionStateEnum.READY), false);

        // The reasons are fetched once per fragment instance, because the presenter survives later
        // resumes.
        if (null == reasonsPresenter) subscribeFromActivity(MclCancelAccountReasons.class, (Request) null, true);

    }


    protected void showOutstandingItems() {
        if (null != outstandingItems && null != reasonsPresenter) {
            Resources res = getActivity().getResources();
            // For example, 3 items format outstandings_redeems with 3. With 0 items the text is
            // no_outstandings, and the list and separator are hidden.
            String txt =
                    outstandingItems.length == 0 ? res.getString(R.string.no_outstandings)
                            : String.format(res.getString(R.string.outstandings_redeems),
                                    outstandingItems.length);

            String txtRedeemed =
                    outstandingItems.length == 0 ? res
                            .getString(R.string.cancel_acc_no_outstanding_purchases) : res
                            .getString(R.string.cancel_acc_outstanding_purchases);

            ((TextView)findView(R.id.tv_outstanding)).setText(txt);

            ((TextView)findView(R.id.tv_cancel_intro)).setText(txtRedeemed);

            LinearLayout none_redeemed = (LinearLayout)findView(R.id.ll_none_redeemed);

            if (outstandingItems.length == 0) {
                none_redeemed.setVisibility(View.GONE);
                findView(R.id.v_redeem_separator).setVisibility(View.GONE);
            } else {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Old rows are removed first, because this runs again after every resume and would
                // otherwise duplicate them.
                none_redeemed.removeAllViews();
                for (MclRedeemableItemDetails item : outstandingItems) {
                    View v = inflater.inflate(R.layout.cancel_offer, null);

                    OfferView offer = (OfferView)v.findViewById(R.id.inc_offer_general);
                    v.findViewById(R.id.v_curtain).setBackgroundColor(greyColor);
                    TextView message = (TextView)v.findViewById(R.id.tv_messsage);
                    MclOfferInfo offerInfo = item.getOfferInfo();


                    OfferInfoWrapper validator = new OfferInfoWrapper(offerInfo);
                    offer.bind(validator);

                    // getIsRefundable is checked for null before unboxing, so a null value is
                    // treated as not refundable.
                    if (null != item.getIsRefundable() && item.getIsRefundable()) {

                        message.setText(R.string.tap_to_refund_offer);

                        // Copied into finals so the click listener can use them after the loop
                        // moves on.
                        final String retailerOfferCode = offerInfo.getRetailerOfferCode();
                        final String redemptionCode = item.getRedemptionCodeValue();

                        offer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getPresenter().showRefund(retailerOfferCode, redemptionCode);
                            }
                        });
                    } else {
                        message.setText(R.string.refund_nolonger_available);
                        final String retailerOfferCode = offerInfo.getRetailerOfferCode();
                        final String redemptionCode = item.getRedemptionCodeValue();

                        offer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getPresenter().showRefundUnavailable(retailerOfferCode, redemptionCode);
                            }
                        });
                    }

                    ImageView image = offer.getImageView();
                    offerAdapter.load(image, validator);

                    none_redeemed.addView(v);

                }

                none_redeemed.setVisibility(View.VISIBLE);
            }

            final ScrollView scrollView = (ScrollView)findView(R.id.sv_cancel);

            // The listener is replaced on every render. Confirming dismisses the confirmation and
            // then starts the cancellation.
            cancelButton.setOnClickListener(new CancelConfirmListener(getActivity()
                    .getSupportFragmentManager(), reasonsPresenter, scrollView) {

                @Override
                public void onConfirm() {
                    dismiss();
                    cancelAccount();
                }

            });
            showContent();
        }
    }


    /**
     * Does nothing once the content is shown; otherwise it hides the progress view and hands the
     * switch to ProgressDisplay.
     */
    protected void showContent() {
        if (!contentShown) {


            findView(R.id.cv_progress).setVisibility(View.GONE);
            (new ProgressDisplay(R.id.sv_cancel)).show(getView(), R.id.cv_progress, R.id.sv_cancel);
            contentShown = true;
        }
    }


}

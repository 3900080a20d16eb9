/*
 * Builds the voucher return form: it loads an offer by the "ID" argument and the list of cancel
 * reasons, shows the form once both have arrived, and on confirmation sends a cancel request
 * carrying the "CODE" argument, the chosen reason code and the typed details. onResume registers
 * three activity callbacks before issuing the two load requests. The offer and reasons callbacks
 * share refundInfo and reasonsHelper, and whichever of them runs second binds the view and wires
 * the save button. The cancel response callback hides the progress view and, on success, shows a
 * dialog that closes the activity.
 */
package com.lorberix.client.android.tefspaincommon.cancel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.dialogs.UserAckDialog;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.offers.OfferRequest;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.OfferView;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucherReasons;
import com.lorberix.mrs.client.sdk.commerce.responses.MclCancelVoucherResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.images.ImageLoader;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

public class ReturnFragment extends BaseFragment {

    private static final String TAG = ReturnFragment.class.getSimpleName();
    /**
     * Offer id read from the "ID" argument; its only use is building the OfferRequest that loads
     * refundInfo.
     */
    private String voucherId;
    /**
     * Voucher code read from the "CODE" argument and sent with the cancel request when the user
     * confirms.
     */
    String voucherCode;

    /**
     * Created when the cancel reasons arrive and null until then; it supplies the reason code and
     * details field read in onConfirm, so the save button is wired only after it exists.
     */
    DeleteOfferRequest reasonsHelper;
    private OfferView offerView;
    private ImageLoader imageLoader;
    /**
     * Loaded offer, null until the offer callback runs; together with reasonsHelper it gates
     * showing the form.
     */
    private ConsumedOfferWrapper refundInfo;
    /**
     * Makes setupLayout switch the display only once per view; onCreateView resets it so a newly
     * created view gets the switch again.
     */
    private boolean layoutApplied;
    private ViewGroup saveButton;
    private ViewGroup cancelButton;
    View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here because both keys are read without a check; a
        // missing key leaves the field null.
        voucherId = getArguments().getString("ID");
        voucherCode = getArguments().getString("CODE");

        imageLoader = new ImageLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        saveButton = (ViewGroup) view.findViewById(R.id.save_btn);
        cancelButton = (ViewGroup) view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the presenter and then closes the whole hosting activity, not
                // just this fragment.
                getPresenter().cancel();
                getActivity().finish();
            }
        });

        ((TextView) saveButton.findViewById(R.id.tv_save_txt)).setText(R.string.ret_button);
        offerView = (OfferView) view.findViewById(R.id.inc_ret_item);
        progressView = view.findViewById(R.id.cv_progress);
        layoutApplied = false;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callbacks are registered before the two requests at the end of this method, so their
        // responses have a handler to reach.
        subscribeActivity(ConsumedOfferWrapper.class, new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request request, Object response) {
                onRefundLoaded((ConsumedOfferWrapper) response);
            }

            public void onRefundLoaded(ConsumedOfferWrapper refundInfo){
                // The offer is stored before the shared check, so the check passes here if the
                // reasons arrived earlier.
                ReturnFragment.this.refundInfo = refundInfo;
                // the form is shown only once both the offer and the cancel reasons are loaded
                if (ReturnFragment.this.refundInfo != null && reasonsHelper != null) {
                    offerView.bind(ReturnFragment.this.refundInfo);
                    ImageView offerImage = offerView.getImageView();
                    imageLoader.load(offerImage, ReturnFragment.this.refundInfo);
                    ScrollView formProgressContainer = (ScrollView) findView(R.id.sv_refund);
                    // The listener receives the fragment manager, the reasons helper and the
                    // scroll view; the submission itself happens in onConfirm.
                    saveButton.setOnClickListener(new CancelConfirmListener(getActivity().getSupportFragmentManager(), reasonsHelper, formProgressContainer) {
                        @Override
                        public void onConfirm() {
                            dismiss();
                            hideKeyboard();
                            progressView.setVisibility(View.VISIBLE);
                            // Reason code and details text are read at confirm time, so edits made
                            // after the form appeared are sent.
                            subscribeFromActivity(MclCancelVoucherResponse.class, new CancelVoucherRequest(voucherCode, reasonsHelper.getReasonCode(), reasonsHelper.getDetailsField().getText().toString()),false);
                        }
                    });

                    setupLayout();
                }
            }
        });
        subscribeActivity(MclCancelVoucherReasons.class, new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request request, Object response) {
                onReasonsLoaded((MclCancelVoucherReasons) response);
            }

            public void onReasonsLoaded(MclCancelVoucherReasons mclCancelVoucherReasons ){
                ReasonsHelper cancelReasons = new ReasonsHelper(getActivity().getResources(), mclCancelVoucherReasons);
                // Set up right after creation; from here on the check below shows the form as soon
                // as the offer is also present.
                reasonsHelper = new DeleteOfferRequest(ReturnFragment.this, cancelReasons);
                reasonsHelper.setUp();
                // the form is shown only once both the offer and the cancel reasons are loaded
                if (ReturnFragment.this.refundInfo != null && reasonsHelper != null) {
                    offerView.bind(ReturnFragment.this.refundInfo);
                    ImageView offerImage = offerView.getImageView();
                    imageLoader.load(offerImage, ReturnFragment.this.refundInfo);
                    ScrollView formProgressContainer = (ScrollView) findView(R.id.sv_refund);
                    saveButton.setOnClickListener(new CancelConfirmListener(getActivity().getSupportFragmentManager(), reasonsHelper, formProgressContainer) {
                        @Override
                        public void onConfirm() {
                            dismiss();
                            hideKeyboard();
                            progressView.setVisibility(View.VISIBLE);
                            subscribeFromActivity(MclCancelVoucherResponse.class, new CancelVoucherRequest(voucherCode, reasonsHelper.getReasonCode(), reasonsHelper.getDetailsField().getText().toString()), false);
                        }
                    });

                    setupLayout();
                }
            }
        });
        subscribeActivity(MclCancelVoucherResponse.class, new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request request, Object response) {
                onVoucherCancelled();
            }

            @Override
            public void onError(Request req, MclException exception) {
                super.onError(req, exception);
                // On failure the base handler runs first, then the progress view is hidden and the
                // form stays open.
                progressView.setVisibility(View.GONE);

                AnalyticsEvent.REFUND_ERROR.track();
            }

            public void onVoucherCancelled(){
                progressView.setVisibility(View.GONE);
                AnalyticsEvent.REFUND_SUCCESS.track();

                // On success a dialog acknowledges the request; tapping its button dismisses it
                // and finishes the activity.
                UserAckDialog dialog = UserAckDialog.createWithTitleAndResId(R.string.processing_refund_title, R.string.processing_refund);
                dialog.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ReturnFragment.this.getActivity().finish();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), null);
                Analytics.trackRefundRequested();
            }
        });

        // Starts loading the offer for voucherId; the reasons request below passes no request
        // object, only the response type.
        subscribeFromActivity(ConsumedOfferWrapper.class, new OfferRequest(voucherId), false);

        subscribeFromActivity(MclCancelVoucherReasons.class, (Request) null, true);
    }

    protected void setupLayout() {
        if (!layoutApplied) {
            // Switches between the progress view and the scroll view with its button bar, working
            // on the fragment's current view.
            new ProgressDisplay(R.id.sv_refund, R.id.inc_button_bar).show(getView(), R.id.cv_progress, R.id.sv_refund);
            layoutApplied = true;
        }
    }
}

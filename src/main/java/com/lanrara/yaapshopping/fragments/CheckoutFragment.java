/*
 * Runs the checkout for one product: it shows the product, store, size and price summary, lets the
 * user pick store collection or home delivery, apply a promo code, and pay with a saved card or a
 * new one, then sends the booking. Server calls go out through WSConnection.send, and their
 * answers come back later as WSConnectionEvent, which onEvent routes to the matching process*
 * handler. Taps on the screen are posted as CheckoutEvent on EventBus and handled by the second
 * onEvent. MasterData's SaveBookingRequest carries delivery data between this screen and
 * DeliveryAddressFragment, and onDestroy clears it. mPurchaseProcess marks a purchase in progress
 * across the chain PURCHASE → checkCreditCard → processCheckCard → addCard → processAddCard →
 * processPurchase → processSaveBooking, and any failure on the way clears it.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.DeliveryType;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.booking.CheckCreditCardRequest;
import com.lanrara.yaapshopping.business.request.booking.GetCouponDiscountRequest;
import com.lanrara.yaapshopping.business.request.booking.SaveBookingRequest;
import com.lanrara.yaapshopping.business.request.data.CheckZipCodeIsDeliverableRequest;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.business.request.wallet.AddCardRequest;
import com.lanrara.yaapshopping.business.response.booking.CheckCreditCardResponse;
import com.lanrara.yaapshopping.business.response.booking.GetCouponDiscountResponse;
import com.lanrara.yaapshopping.business.response.booking.SaveBookingResponse;
import com.lanrara.yaapshopping.business.response.data.CheckZipCodeIsDeliverableResponse;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.business.response.wallet.AddCardResponse;
import com.lanrara.yaapshopping.event.CheckoutEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckoutFragment extends BaseFragment {
	
	private static final String TAG = CheckoutFragment.class.getSimpleName();

    private CheckoutViewHolder mViewHolder;
    /**
     * Deserialized from the "checkout_product" argument and used without a null check almost
     * everywhere, so the argument is required.
     */
    private Product mProduct;
    /**
     * Starts as the "checkout_store" argument. It is replaced by the server's store when the
     * identifier is -1 (see requestGetDetailStore), and the completion dialog reads its name.
     */
    private ListStore mStore;
    /**
     * Optional size; null hides the size row, and the value is copied into every
     * SaveBookingRequest built by getSaveBookingTemplate.
     */
    private String mSize;
    /**
     * The confirmed mode. reestablishRadioButtons uses this flag and mDeliverySelected to restore
     * the radios after a cancelled postal-code dialog or a failed zip check; only processCollect
     * sets collect.
     */
    private boolean mCollectSelected;
    /**
     * Set to true only in onCreateView when the view is recreated with new delivery data flagged,
     * so tapping delivery alone does not confirm it.
     */
    private boolean mDeliverySelected;
    /**
     * Last postal code sent for a deliverability check. It is copied into the shared
     * SaveBookingRequest only when the server says it is deliverable.
     */
    private String mZipCode;
    /**
     * Promo field text at the moment the server accepted the coupon, or "" after a rejection or
     * reset. processPurchase sends it only when both it and the field are non-empty.
     */
    private String mCouponApplied;
    /**
     * Non-null only while a coupon is accepted; getTotalPrice subtracts its discount and setFooter
     * shows its row.
     */
    private GetCouponDiscountResponse mCouponDiscount;
    /**
     * Set only by a deliverable zip response. Its shipping price drives the delivery radio label,
     * the footer shipping row and the total.
     */
    private CheckZipCodeIsDeliverableResponse mCheckZipCodeIsDeliverableResponse;
    /**
     * Identifier of the saved card to charge. A click on a card row sets it, or processAddCard
     * sets it to the last card in the list; processPurchase rejects zero or negative values, and
     * the default is 0.
     */
    private int mCardIdChoosen;
    /**
     * True while the saved-card pane is shown, false while the new-card form is shown; it decides
     * which payment branch PURCHASE and processPurchase take.
     */
    private boolean mCardProcessChoosen;
    /**
     * CVV field inside the selected saved card's row; processPurchase requires exactly 3
     * characters in it.
     */
    private EditText mEdCVVChoosen;
    private String mNotValidCard;

    /** Promo code variables. */
    private int mStatusPromoCode;
    /**
     * Set to true only after a new card has been stored in the wallet. processPurchase then
     * charges that stored card by id, with the CVV from the new-card form; it is reset at each
     * PURCHASE and before the booking is sent.
     */
    boolean mNewCardUsed = false;
    /**
     * True only until the first onCreateView runs, so the delivery-restoring branch there can
     * match only on a later view creation of the same instance.
     */
    private boolean mFirstAccess = true;
    /**
     * True from an accepted PURCHASE until the booking is sent or any step fails. Card-check
     * results and format errors show dialogs or continue the purchase only while it is true, so
     * checks fired by focus loss stay silent.
     */
    private boolean mPurchaseProcess = false;


    /**
     * Reads the three arguments once per instance; onCreateView depends on mProduct and mStore
     * being set here.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProduct = (Product)getArguments().getSerializable("checkout_product");
        mStore = (ListStore)getArguments().getSerializable("checkout_store");
        mSize = getArguments().getString("checkout_size");
    }

    /**
     * Inflates the checkout layout and fills it in a fixed order. The view holder must exist
     * before any setter runs. Store link and collect data first use the argument store, and a
     * detail-store response may refresh them later. checkCards must run before setCards can touch
     * the card containers, and the saved-card pane plus cleared promo indicators form the starting
     * state.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setScreenName(getScreenName(YaapTagManager.checkout_screenName));
        YaapTagManager.getInstance().sendCheckoutTagManager(getActivity(),
                mProduct,
                "",
                "",
                "");
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.checkout, container, false);
        mViewHolder = new CheckoutViewHolder(rootView);
        // Only the first image is shown, and nothing is loaded when the list is null or empty.
        if (mProduct.getImages() != null && !mProduct.getImages().isEmpty()) {
            UIUtils.loadImage(getActivity(), mProduct.getImages().get(0), mViewHolder.image,
                    Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
        }
        mViewHolder.title.setText(mProduct.getTitle());

        // Because mFirstAccess starts true, this branch can only match when the view is created
        // again, for example when coming back from the delivery-address screen with delivery data
        // flagged as new; it then reselects delivery.
        if (!mFirstAccess && MasterData.getSaveBookingRequest() != null
                && MasterData.getSaveBookingRequest().isNewDeliveryData()) {
            mFirstAccess = false;
            mCollectSelected = false;
            mDeliverySelected = true;
        } else {
            mFirstAccess = false;
            mCollectSelected = false;
            mDeliverySelected = false;
        }

        setStoreLink();
        setSize();
        setPrices();
        // Sends a request only when the store identifier is -1. The response arrives in
        // processGetDetailStore, which repaints the store link and collect data.
        requestGetDetailStore();
        checkCards();
        initEvents();
        setCollectData();
        setShippingCost();
        setFooter();
        // The saved-card pane is the default payment choice, so mCardProcessChoosen starts true.
        changeCardProcessChosen(true);
        // Hides every promo indicator, and would drop any accepted coupon, so the screen starts
        // with no discount.
        checkPromoSetImages(0);

        return rootView;
    }

    /**
     * When the shared SaveBookingRequest is flagged as holding new delivery data, fills the
     * delivery section and refreshes the footer, shipping label and payment section. Otherwise it
     * only restores the radio buttons from the confirmed-mode flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        SaveBookingRequest saveBookingRequest = MasterData.getSaveBookingRequest();

        // Check if we have received new delivery data
        if (saveBookingRequest != null && saveBookingRequest.isNewDeliveryData()) {
            Log.i(TAG, "Setting delivery data");
            // Runs first because it can hide the promo block. The visibility check on the next
            // line then turns it back on according to config.
            reestablishRadioButtons();
            if (mViewHolder.rbCollect.isChecked() || mViewHolder.rbDelivery.isChecked()) {
                // The promo block shows only when the initial config exists and its promotion-code
                // flag equals 1.
                mViewHolder.checkoutPromo.setVisibility(MasterData.configInitial != null && MasterData.configInitial.getPromotionCode() == 1 ? View.VISIBLE : View.GONE);

            }
            setDeliveryData(saveBookingRequest);
            setFooter();
            setShippingCost();
            setPaymentInfo();
        }
        else {
            Log.d(TAG, "No delivery data found");
            reestablishRadioButtons();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared booking data so the next checkout does not start with this one's
        // address, zip or timetable.
        MasterData.setSaveBookingRequest(null);
        Utils.hideKeyboard(rootView);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void sendCancelForm() {
    }

    /**
     * Wires the controls that ButterKnife does not bind. The add and cancel links switch between
     * the two payment panes. Losing focus on any new-card field calls checkCreditCard, which only
     * contacts the server when the whole form passes isNewCardDataCorrect. Any edit of the promo
     * text calls checkPromoSetImages(0), which drops an accepted coupon, so changed text has to be
     * checked again.
     */
    public void initEvents() {
        mViewHolder.btnCheckPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCouponDiscount(mViewHolder.edCheckPromo.getText().toString()); // 1 -> cargando | 2 -> Cupon correcto | 3 -> KO
            }
        });
        // These two links live inside layoutAddCard and are looked up by hand, so the view holder
        // fields stay null until this runs.
        mViewHolder.tvAddNewCard = (TextView)mViewHolder.layoutAddCard.findViewById(R.id.tvAddNewCard);
        mViewHolder.tvAddNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCardProcessChosen(false);
            }
        });
        mViewHolder.tvCancelNewCard = (TextView)mViewHolder.layoutAddCard.findViewById(R.id.tvCancelNewCard);
        mViewHolder.tvCancelNewCard.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { changeCardProcessChosen(true); }
        });

        TextWatcher textWatcher = Utils.createTextWatcher (mViewHolder.edNewCardExpiration, getActivity());
        mViewHolder.edNewCardExpiration.addTextChangedListener(textWatcher);
        // The same focus-loss check is attached to number, expiration and CVV, so leaving any of
        // them once the form is complete triggers a server card check.
        mViewHolder.edNewCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)  checkCreditCard();
            }
        });
        mViewHolder.edNewCardExpiration.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)  checkCreditCard();
            }
        });
        mViewHolder.edNewCardCVV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)  checkCreditCard();
            }
        });

        mViewHolder.edCheckPromo.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }
            @Override public void afterTextChanged(final Editable s) { checkPromoSetImages(0); }
        });
    }

    /**
     * The card UI shows only when the initial config's payment flag is 1. Only this branch looks
     * up rbCards and lyLntEditCVVs, and setCards relies on both.
     */
    public void checkCards() {
        if (MasterData.configInitial != null && MasterData.configInitial.getPayment() == 1) {
            mViewHolder.layoutAddCard.setVisibility(View.VISIBLE);
            mViewHolder.lyLntEditCVVs = (LinearLayout)mViewHolder.layoutAddCard.findViewById(R.id.lyLntEditCVVs);
            mViewHolder.rbCards = (ViewGroup)mViewHolder.layoutAddCard.findViewById(R.id.rbCards);
            setCards();
        }
        else {
            mViewHolder.layoutAddCard.setVisibility(View.GONE);
        }
    }

    /**
     * A store identifier of -1 marks a store passed without details, so the full store is fetched
     * by the product's store id. If the send throws, an error dialog closes the screen.
     */
    private void requestGetDetailStore() {
        if (mStore.getIdentifier() == -1) {
            final GetDetailStoreRequest request = new GetDetailStoreRequest(mProduct.getStoreId());

            try {
                WSConnection.send(WSType.OFFER_GET_DETAIL_STORE, getActivity(), request);
            } catch (final Exception e) {
                Log.e(TAG, "Error requesting get detail store", e);
                processErrorAndCloseScreen();
            }
        }
    }

    /**
     * Does nothing for a null or empty code, or when neither radio is checked, because the server
     * prices the coupon for the chosen mode. The loading indicator appears only after the send
     * itself succeeds.
     */
    private void requestCouponDiscount(String coupon) {
        DeliveryType deliveryType = null;
        if (coupon != null && coupon.length() > 0) {
            if (mViewHolder.rbCollect.isChecked()) {
                deliveryType = DeliveryType.COLLECT;
            } else if (mViewHolder.rbDelivery.isChecked()) {
                deliveryType = DeliveryType.DELIVERY;
            }
            if (deliveryType!=null) {
                final GetCouponDiscountRequest request = new GetCouponDiscountRequest(mProduct, coupon, deliveryType);
                // The tag name comes from a template whose {promocode} placeholder is replaced by
                // the typed code.
                String buttonName = YaapTagManager.checkout_promo_code.replace("{promocode}", coupon);
                YaapTagManager.getInstance().sendButtonClick(getActivity(), buttonName, getScreenName());
                try {
                    WSConnection.send(WSType.BOOKING_GET_COUPON_DISCOUNT, getActivity(), request);
                    checkPromoSetImages(1);
                } catch (final Exception e) {
                    Log.e(TAG, "Error requesting get coupon discount", e);
                    processErrorAndCloseScreen();
                }
            }
        }
    }

    /**
     * Handles every server answer for this screen by event type and only logs types it does not
     * handle.
     */
    @Override
    public void onEvent(WSConnectionEvent event) {
        switch (event.getEventType()) {
            case OFFER_GET_DETAIL_STORE:
                processGetDetailStore(event);
                break;
            case DATA_CHECK_ZIP_CODE_IS_DELIVERABLE:
                processCheckZipCodeIsDeliverable(event);
                break;
            case BOOKING_SAVE_BOOKING:
                processSaveBooking(event);
                break;
            case BOOKING_GET_COUPON_DISCOUNT:
                processGetCouponDiscount(event);
                break;
            case WALLET_ADD_CARD:
                processAddCard(event);
                break;
            case BOOKING_CHECK_CREDIT_CARD:
                processCheckCard(event);
                break;
            default:
                Log.d(TAG, "Event not processed: " + event.getEventType());
        }
    }

    /**
     * A transport error, an unexpected response type or a non-zero response code closes the
     * screen. A code-0 response that is not applicable shows the server message, shows the KO
     * indicator and forgets any coupon. An applicable one stores the response, shows OK and
     * refreshes the collect data and shipping label. Both code-0 cases end by repainting the
     * footer.
     */
    private void processGetCouponDiscount(WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            processErrorAndCloseScreen();
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof GetCouponDiscountResponse)) {
                Log.e(TAG, "Response is not valid");
                processErrorAndCloseScreen();
            }
            else {
                final GetCouponDiscountResponse response = (GetCouponDiscountResponse)responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    processErrorAndCloseScreen();
                } else {
                    if (!response.getIsApplicableCoupon()) {
                        Utils.showDialog(getActivity(), null, response.getMessageError(), R.string.button_accept, null);
                        checkPromoSetImages(3);
                        mCouponDiscount = null;
                        mCouponApplied = "";
                    } else {
                        checkPromoSetImages(2);
                        mCouponDiscount = response;
                        setCollectData();
                        setShippingCost();
                        // The code is read from the field when the response arrives, and this is
                        // the text processPurchase later attaches to the booking.
                        mCouponApplied = mViewHolder.edCheckPromo.getText().toString();
                    }
                    setFooter();
                }
            }
        }
    }

    /**
     * Errors close the screen. On success the fetched store replaces mStore, and the store name
     * and collect address and hours are repainted from it.
     */
    private void processGetDetailStore(final WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            processErrorAndCloseScreen();
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof GetDetailStoreResponse)) {
                Log.e(TAG, "Response is not valid");
                processErrorAndCloseScreen();
            }
            else {
                final GetDetailStoreResponse response = (GetDetailStoreResponse)responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    processErrorAndCloseScreen();
                }
                else {
                    mStore = response.getStore();
                    setStoreLink();
                    setCollectData();
                }
            }
        }
    }

    /**
     * Every outcome is reported to YaapTagManager as a server response. Transport, type and
     * response-code failures close the screen and end the purchase. On success the response's user
     * info replaces the stored user, the card rows are rebuilt, and the purchase continues with
     * the new card.
     */
    private void processAddCard(final WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            String serverResponse = YaapTagManager.checkout_add_card + YaapTagManager.FLAG_KO + "_" + result.toString();
            YaapTagManager.getInstance().sendServerResponse(getActivity(),
                    YaapTagManager.checkout_add_card,
                    getScreenName(),
                    serverResponse);
            processErrorAndCloseScreen();
            mPurchaseProcess = false;
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof AddCardResponse)) {
                Log.e(TAG, "Response is not valid");
                String serverResponse = YaapTagManager.checkout_add_card + YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid;
                YaapTagManager.getInstance().sendServerResponse(getActivity(),
                        YaapTagManager.checkout_add_card,
                        getScreenName(),
                        serverResponse);
                processErrorAndCloseScreen();
                mPurchaseProcess = false;
            }
            else {
                final AddCardResponse response = (AddCardResponse)responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    String serverResponse = YaapTagManager.checkout_add_card + "_" + YaapTagManager.FLAG_KO + "_" + errorMessage;
                    YaapTagManager.getInstance().sendServerResponse(getActivity(),
                            YaapTagManager.checkout_add_card,
                            getScreenName(),
                            serverResponse);
                    processErrorAndCloseScreen();
                    mPurchaseProcess = false;
                } else {
                    String serverResponse = YaapTagManager.checkout_add_card + YaapTagManager.FLAG_OK;
                    YaapTagManager.getInstance().sendServerResponse(getActivity(),
                            YaapTagManager.checkout_add_card,
                            getScreenName(),
                            serverResponse);
                    UserInfo userInfo = response.getUserInfo();
                    User.getInstance(getActivity()).setUserInfo(userInfo);

                    setCards();

                    if (User.getInstance(getActivity()).getUserInfo() != null
                            && User.getInstance(getActivity()).getUserInfo().getCard() != null
                            && User.getInstance(getActivity()).getUserInfo().getCard().size() > 0) {
                        // Takes the last card in the refreshed list as the one just added; with
                        // three cards, index 2 is chosen. setCards has already run, so this id is
                        // not yet selected in the rows.
                        mCardIdChoosen = (User.getInstance(getActivity()).getUserInfo().getCard().get(User.getInstance(getActivity()).getUserInfo().getCard().size() - 1)).getIdentifier();

                        // Tells processPurchase to charge this card by id with the CVV typed in
                        // the new-card form, instead of sending raw card data.
                        mNewCardUsed = true;
                        processPurchase();
                    }
                    else {
                        // An empty card list after a successful add ends the purchase with a
                        // generic error.
                        mNewCardUsed = false;
                        mPurchaseProcess = false;
                        Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
                    }
                }
            }
        }
    }

    /**
     * Transport or type errors close the screen and end the purchase. A non-zero code matters only
     * during a purchase: it ends the purchase and shows the server description. Focus-loss checks
     * get no feedback. With code 0 during a purchase, a checked save-card box stores the card
     * first (the purchase then continues in processAddCard); otherwise the booking is sent with
     * the raw card data.
     */
    private void processCheckCard(final WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            processErrorAndCloseScreen();
            mPurchaseProcess = false;
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof CheckCreditCardResponse)) {
                Log.e(TAG, "Response is not valid");
                processErrorAndCloseScreen();
                mPurchaseProcess = false;
            }
            else {
                final CheckCreditCardResponse response = (CheckCreditCardResponse) responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    if (mPurchaseProcess) {
                        mPurchaseProcess = false;
                        mNotValidCard = response.getResponseInfo().getDescription();
                        Utils.showDialog(getActivity(), null, mNotValidCard, R.string.button_accept, null);
                    }
                } else {
                    // Correct card
                    if (mPurchaseProcess) {
                        if (mViewHolder.cbSaveCard.isChecked()) {
                            addCard();
                        } else {
                            mNewCardUsed = false;
                            processPurchase();
                        }
                    }
                }
            }
        }
    }

    /**
     * A one-element array lets the listener reach the dialog that is only created after the
     * listener exists. Accepting dismisses it and pops the back stack at once, leaving checkout.
     */
    private void processErrorAndCloseScreen() {
        final Dialog[] finalDialog = new Dialog[1];
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog[0].dismiss();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        };

        finalDialog[0] = Utils.showDialog(getActivity(), null, R.string.error_sending_data,
                R.string.button_accept, listener);
    }

    private void setStoreLink() {
        mViewHolder.storeLink.setVisibility(View.VISIBLE);
        mViewHolder.storeLink.setText(mStore.getName());
        mViewHolder.storeLink.setTextColor(getActivity().getResources().getColor(R.color.text_default));
    }

    /**
     * The size row template has its {size} placeholder replaced; a size of "M" fills in "M".
     */
    private void setSize() {
        if (mSize == null) {
            mViewHolder.size.setVisibility(View.GONE);
        }
        else {
            mViewHolder.size.setVisibility(View.VISIBLE);
            final String size = getActivity().getString(R.string.my_bookings_product_size).
                    replace("{size}", mSize);
            mViewHolder.size.setText(size);
        }
    }

    /**
     * The old price, when present, is shown struck through by adding the strike-through paint flag
     * to the existing flags.
     */
    private void setPrices() {
        String price = Utils.getPriceString(mProduct.getPrice());
        mViewHolder.price.setText(price);

        mViewHolder.oldPrice.setVisibility(View.GONE);
        if (mProduct.getOldPrice() == null) {
            mViewHolder.oldPrice.setVisibility(View.GONE);
        }
        else {
            mViewHolder.oldPrice.setVisibility(View.VISIBLE);
            price = Utils.getPriceString(mProduct.getOldPrice());
            mViewHolder.oldPrice.setText(price);
            mViewHolder.oldPrice.setPaintFlags(mViewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The collect address always comes from mStore. The hours line is hidden when the store has no
     * hours text, and the days-to-collect line is always hidden.
     */
    private void setCollectData() {
        mViewHolder.collectAddress.setText(mStore.getAddress());
        if (TextUtils.isEmpty(mStore.getStoreHour())) {
            mViewHolder.collectTimetable.setVisibility(View.GONE);
        }
        else {
            String timetable = getString(R.string.checkout_timetable);
            timetable = timetable.replace("{timetable}", mStore.getStoreHour());
            mViewHolder.collectTimetable.setText(timetable);
        }
        mViewHolder.collectDaysToCollect.setVisibility(View.GONE);
    }

    /**
     * Fills the delivery section from the shared request. A chosen day and time fill the timetable
     * template. Without them, delivery option 1 shows the three-day text, and any other case
     * leaves the timetable text unchanged.
     */
    private void setDeliveryData(final SaveBookingRequest saveBookingRequest) {
        String address = getDeliveryAddressString();

        mViewHolder.deliveryAddress.setText(address);

        if (saveBookingRequest.getDeliveryDay() != null && saveBookingRequest.getDeliveryTime() != null) {
            String timetable = getString(R.string.delivery_timetable);
            timetable = timetable.replace("{day}", saveBookingRequest.getDeliveryDay());
            timetable = timetable.replace("{time}", saveBookingRequest.getDeliveryTime());
            mViewHolder.deliveryTimetable.setText(timetable);
        }
        else if(saveBookingRequest.getDeliveryOption() != null && saveBookingRequest.getDeliveryOption() == 1){
            mViewHolder.deliveryTimetable.setText(getResources().getString(R.string.checkout_delivery_time_three_days));
        }

        mViewHolder.deliveryName.setText(saveBookingRequest.getContactFirstname());
        mViewHolder.deliverySurname.setText(saveBookingRequest.getContactLastname());
        mViewHolder.deliveryPhone.setText(saveBookingRequest.getContactPhone());
    }
    
    /**
     * Writes the delivery radio label. With no zip response, a null price or a price of zero or
     * less, the label hides the cost; otherwise the formatted price replaces {shippingCost}, so
     * 3.5 becomes Utils.getPriceString(3.5) inside the text.
     */
    private void setShippingCost(){
        String delivery;
        if (mCheckZipCodeIsDeliverableResponse == null  || mCheckZipCodeIsDeliverableResponse.getShippingPrice() == null || mCheckZipCodeIsDeliverableResponse.getShippingPrice() <= 0) {
            delivery = getString(R.string.checkout_delivery_hide_cost);
        }
        else {
            delivery = getString(R.string.checkout_delivery);
            String shippingCost = Utils.getPriceString(mCheckZipCodeIsDeliverableResponse.getShippingPrice());
            delivery = delivery.replace("{shippingCost}", shippingCost);
        }
        mViewHolder.rbDelivery.setText(delivery);
    }

    /**
     * The payment section stays hidden until a mode is confirmed. The delivery payment note shows
     * unless the config's payment flag is 1, and it also shows when the config is missing.
     */
    private void setPaymentInfo() {
        if (!mCollectSelected && !mDeliverySelected) {
            mViewHolder.paymentContainer.setVisibility(View.GONE);
        }
        else {
            mViewHolder.paymentContainer.setVisibility(View.VISIBLE);
            mViewHolder.tvPaymentDescriptionDelivery.setVisibility( (MasterData.configInitial == null || MasterData.configInitial.getPayment()!=1)?View.VISIBLE:View.GONE );
        }
    }

    /**
     * Repaints the price summary: total from getTotalPrice, subtotal as the bare product price, a
     * discount row only for a non-zero discount, and a shipping row only while delivery is
     * checked. The dropdown arrow stays visible when either row is shown; otherwise it is
     * INVISIBLE, which keeps its space.
     */
    private void setFooter() {
        String totalPrice = getTotalPrice();
        mViewHolder.priceDropdownTotal.setText(totalPrice);

        String subtotalPrice = Utils.getPriceString(mProduct.getPrice());
        mViewHolder.priceDropdownSubtotal.setText(subtotalPrice);

        // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not equal
        // ZERO; compareTo treats both as zero.
        if (mCouponDiscount != null && mCouponDiscount.getDiscountPrice() != null && mCouponDiscount.getDiscountPrice().compareTo(BigDecimal.ZERO) != 0){
            mViewHolder.priceDropdownDiscountContainer.setVisibility(View.VISIBLE);
            String disccount = "-" + Utils.getPriceString(mCouponDiscount.getDiscountPrice().doubleValue());
            mViewHolder.priceDropdownDiscount.setText(disccount);
            mViewHolder.priceDropdownDiscountTitle.setText(mCouponDiscount.getDiscountTitle());
        }
        else{
            mViewHolder.priceDropdownDiscountContainer.setVisibility(View.GONE);
        }

        if (mViewHolder.rbDelivery.isChecked()) {
            if (mCheckZipCodeIsDeliverableResponse != null && mCheckZipCodeIsDeliverableResponse.getShippingPrice() != null) {
            }
            // The shipping row is shown even before a price is known; the text is only filled when
            // a zip response with a price exists.
            mViewHolder.priceDropdownShippingCostContainer.setVisibility(View.VISIBLE);
            if (mCheckZipCodeIsDeliverableResponse != null && mCheckZipCodeIsDeliverableResponse.getShippingPrice() != null) {
                String shippingCost = Utils.getPriceString(mCheckZipCodeIsDeliverableResponse.getShippingPrice());
                mViewHolder.priceDropdownShippingCost.setText(shippingCost);
            }
        }
        else {
            // Leaving delivery also collapses an expanded summary, since the next line hides the
            // shipping row.
            mViewHolder.priceDropdownContainer.setVisibility(View.GONE);
            mViewHolder.priceDropdownShippingCostContainer.setVisibility(View.GONE);
        }

        if (mViewHolder.priceDropdownShippingCostContainer.getVisibility() == View.VISIBLE || mViewHolder.priceDropdownDiscountContainer.getVisibility() == View.VISIBLE){
            mViewHolder.priceDropdown.setVisibility(View.VISIBLE);
        }
        else {
            mViewHolder.priceDropdown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Total = product price − coupon discount + shipping (shipping only while delivery is
     * checked), clamped at zero. For example 30.0 − 5 + 4.95 = 29.95. A discount of 25 on a price
     * of 20 gives −5, which becomes 0.0. Double arithmetic is used.
     */
    private String getTotalPrice() {
        Double totalPriceDouble = mProduct.getPrice();

        if (mCouponDiscount != null && mCouponDiscount.getDiscountPrice() != null){
            totalPriceDouble = totalPriceDouble - mCouponDiscount.getDiscountPrice().doubleValue();
        }

        if (mViewHolder.rbDelivery.isChecked()) {
            if (mCheckZipCodeIsDeliverableResponse != null && mCheckZipCodeIsDeliverableResponse.getShippingPrice() != null) {
                totalPriceDouble += mCheckZipCodeIsDeliverableResponse.getShippingPrice();
            }
        }

        if(totalPriceDouble < 0){
            totalPriceDouble = 0.0;
        }

        return Utils.getPriceString(totalPriceDouble);
    }

    /**
     * Handles taps posted on EventBus by the view holder and dialogs. PURCHASE first resets
     * mNewCardUsed, then validates the contact data. On success it marks the purchase as running.
     * With the saved-card pane it goes straight to processPurchase. With the new-card form it
     * first asks the server to check the card, and processCheckCard continues from there.
     */
    public void onEvent(final CheckoutEvent event) {
        switch (event.getEventType()) {
            case CHOOSE_COLLECT:
                processCollect();
                break;
            case CHOOSE_DELIVERY:
                processDelivery();
                break;
            case CHECK_POSTAL_CODE:
                processCheckPostalCode(event);
                break;
            case PURCHASE:
                YaapTagManager.getInstance().sendButtonClick(getActivity(),
                        YaapTagManager.checkout_purchase,
                        getScreenName());
                mNewCardUsed = false;
                if (!isValidDataInfo()) {
                    mPurchaseProcess = false;
                    Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
                }
                else {// Rest of checks will be done in processPurchase
                    mPurchaseProcess = true;
                    if( mCardProcessChoosen ) {
                        processPurchase();
                    }
                    else{
                        checkCreditCard();
                    }
                }
                break;
            // Editing delivery data reuses the delivery flow, which reopens the postal-code
            // dialog.
            case DELIVERY_DATA_EDIT:
                processDelivery();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms collect mode, tags the choice, switches the screen name and swaps the highlighted
     * radio and visible containers. It then prefills contact fields from the stored user. A
     * non-empty first name and first last name overwrite the fields. A second last name is
     * appended after a space to whatever the surname field holds, or used alone when it is empty,
     * so last names "A" and "B" give "A B".
     */
    private void processCollect() {
        mCollectSelected = true;
        mDeliverySelected = false;
        mViewHolder.rbCollect.setChecked(true);

        setPaymentInfo();
        YaapTagManager.getInstance().sendButtonClick(getActivity(),
                YaapTagManager.checkout_button_collect,
                getScreenName());
        YaapTagManager.getInstance().sendProductCheckoutOptionTagManager(getActivity(),
                mProduct,
                "",
                "",
                "",
                DeliveryType.COLLECT.toString());

        setScreenName(getScreenName(YaapTagManager.checkout_collect_screenName));

        mViewHolder.rbDelivery.setTextColor(getActivity().getResources().getColor(R.color.text_default));
        mViewHolder.rbDelivery.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
        mViewHolder.deliveryContainer1.setVisibility(View.GONE);
        mViewHolder.deliveryContainer2.setVisibility(View.GONE);

        mViewHolder.rbCollect.setTextColor(getActivity().getResources().getColor(R.color.green_yaap_1));
        mViewHolder.rbCollect.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.BOLD);
        mViewHolder.collectContainer1.setVisibility(View.VISIBLE);
        mViewHolder.collectContainer2.setVisibility(View.VISIBLE);
        
        if (User.getInstance(getActivity()) != null && User.getInstance(getActivity()).getUserInfo() != null) {
            UserInfo userInfo = User.getInstance(getActivity()).getUserInfo();

            if (userInfo.getFirstName() != null && !userInfo.getFirstName().isEmpty()) {
                mViewHolder.collectName.setText(userInfo.getFirstName());
            }
            if (userInfo.getLastName1() != null && !userInfo.getLastName1().isEmpty()) {
                mViewHolder.collectSurname.setText(userInfo.getLastName1());
            }
            if (userInfo.getLastName2() != null && !userInfo.getLastName2().isEmpty()) {
                if (mViewHolder.collectSurname.getText().toString().length()==0)
                    mViewHolder.collectSurname.setText(userInfo.getLastName2());
                else
                    mViewHolder.collectSurname.setText(mViewHolder.collectSurname.getText().toString() + " "+userInfo.getLastName2());
            }
        }

        mViewHolder.collectName.requestFocus();
        setFooter();
    }

    /**
     * Highlights delivery and opens the postal-code dialog but does not confirm the mode. A
     * cancelled dialog or failed zip check calls reestablishRadioButtons, which returns the radios
     * to the last confirmed mode.
     */
    private void processDelivery(){
        YaapTagManager.getInstance().sendButtonClick(getActivity(),
                YaapTagManager.checkout_button_delivery,
                getScreenName());
        YaapTagManager.getInstance().sendProductCheckoutOptionTagManager(getActivity(),
                mProduct,
                "",
                "",
                "",
                DeliveryType.DELIVERY.toString());

        mViewHolder.rbDelivery.setTextColor(getActivity().getResources().getColor(R.color.green_yaap_1));
        mViewHolder.rbDelivery.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.BOLD);
        mViewHolder.deliveryContainer1.setVisibility(View.VISIBLE);
        mViewHolder.deliveryContainer2.setVisibility(View.VISIBLE);

        mViewHolder.rbCollect.setTextColor(getActivity().getResources().getColor(R.color.text_default));
        mViewHolder.rbCollect.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
        mViewHolder.collectContainer1.setVisibility(View.GONE);
        mViewHolder.collectContainer2.setVisibility(View.GONE);

        showChoosePostalCodeDialog();
        setPaymentInfo();
    }

    /**
     * Builds the deliverability request from store, product, postal code and user id, and
     * remembers the code for the shared booking data. Without user info, or if the send throws,
     * the radios revert; only the send failure shows a dialog. The answer arrives in
     * processCheckZipCodeIsDeliverable.
     */
    private void processCheckPostalCode(final CheckoutEvent event) {
        String postalCode = event.getParameter();
        CheckZipCodeIsDeliverableRequest request = new CheckZipCodeIsDeliverableRequest();

        request.setStoreId(mProduct.getStoreId());
        request.setProductId(mProduct.getIdentifier());
        request.setZipCode(postalCode);
        mZipCode = postalCode;

        final User user = User.getInstance(null);
        if (user == null || user.getUserInfo() == null) {
            Log.w(TAG, "User ID cannot be found");
            reestablishRadioButtons();
        }
        else {
            request.setUserId(user.getUserInfo().getIdentifier());
            try {
                WSConnection.send(WSType.DATA_CHECK_ZIP_CODE_IS_DELIVERABLE, getActivity(), request);
            } catch (final Exception e) {
                Log.e(TAG, "Error sending check zip code is deliverable request");
                reestablishRadioButtons();
                Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
            }
        }
    }

    /**
     * Builds the booking for the checked mode; a null request means missing contact or user data.
     * The coupon is attached only when the field is non-empty and a coupon was accepted. Payment
     * takes one of three branches: raw new-card fields after the format check; the card just
     * stored by id with the new-form CVV; or the selected saved card by id with its row's CVV.
     * Each CVV must be exactly 3 characters. The answer arrives in processSaveBooking.
     */
    private void processPurchase() {
        Utils.hideKeyboard(rootView);
        SaveBookingRequest request = null;

        if (mViewHolder.rbCollect.isChecked()) {
            request = getSaveBookingRequestForCollect();
        } else if (mViewHolder.rbDelivery.isChecked()) {
            request = getSaveBookingRequestForDelivery();
        } else {
            mPurchaseProcess = false;
            mNewCardUsed = false;
            Utils.showDialog(getActivity(), null, R.string.checkout_delivery_not_selected, R.string.button_accept, null);
            return;
        }

        if (request == null) {
            mPurchaseProcess = false;
            mNewCardUsed = false;
            Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
        }
        else {
            if (mViewHolder.edCheckPromo != null && mViewHolder.edCheckPromo.getText().toString().length() > 0  && mCouponApplied != null && mCouponApplied.length() >0){
                request.setCouponCode(mCouponApplied);
            }
            if (!mCardProcessChoosen && !mNewCardUsed) {
                if( !isNewCardDataCorrect() ) {
                    mNewCardUsed = false;
                    mPurchaseProcess = false;
                    Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
                    return;
                }
                request.setCardHolderName(mViewHolder.edNewCardName.getText().toString());
                request.setCardNumber(mViewHolder.edNewCardNumber.getText().toString());
                request.setExpirationDate(mViewHolder.edNewCardExpiration.getText().toString());
                request.setSecurityCode(mViewHolder.edNewCardCVV.getText().toString());

            } else {
                if( mNewCardUsed ){ //Used in this process
                    mNewCardUsed = false;
                    request.setIdAcc(mCardIdChoosen);
                    if( mViewHolder.edNewCardCVV==null || mViewHolder.edNewCardCVV.getText().toString().length()!=3 ) {
                        Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
                        mPurchaseProcess = false;
                        return;
                    }
                    request.setSecurityCode(mViewHolder.edNewCardCVV.getText().toString());
                }else {
                    if( mCardIdChoosen<=0 ) {
                        mPurchaseProcess = false;
                        mNewCardUsed = false;
                        Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
                        return;
                    }
                    request.setIdAcc(mCardIdChoosen);
                    if (mEdCVVChoosen == null || mEdCVVChoosen.getText().toString().length() != 3) {
                        Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
                        mPurchaseProcess = false;
                        return;
                    }
                    request.setSecurityCode(mEdCVVChoosen.getText().toString());
                }
            }
            // Both flags are cleared before sending, so a later card-check result cannot start the
            // purchase again while the booking is in flight.
            mPurchaseProcess = false;
            mNewCardUsed = false;
            try {
                WSConnection.send(WSType.BOOKING_SAVE_BOOKING, getActivity(), request);
            } catch (final Exception e) {
                Log.e(TAG, "Error sending save booking request", e);
                Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
            }
        }
    }

    /**
     * Turns the displayed "MM/yy" expiration into the integer yyMM the wallet request takes: month
     * m and two-digit year y become y*100+m, so month 5 of year 29 gives 2905. If parsing fails,
     * the purchase ends with only a log entry and no dialog.
     */
    private void addCard() {
        final String expirationDateStr = mViewHolder.edNewCardExpiration.getText().toString();
        Log.i(TAG, "Displayed date: " + expirationDateStr);
        final SimpleDateFormat displayedDateFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
        final SimpleDateFormat serviceDateFormat = new SimpleDateFormat("yyMM", Locale.getDefault());

        Date expirationDate;
        try {
            expirationDate = displayedDateFormat.parse(expirationDateStr);
        } catch (final ParseException e) {
            this.mPurchaseProcess = false;
            Log.e(TAG, "Cannot parse date: " + expirationDateStr, e);
            return;
        }
        // Formatting with "yyMM" always yields four digits, so the parse to int cannot meet a
        // non-numeric string.
        final int expirationDateInt = Integer.parseInt(serviceDateFormat.format(expirationDate));

        final AddCardRequest request = new AddCardRequest(false,
                mViewHolder.edNewCardNumber.getText().toString(),
                mViewHolder.edNewCardCVV.getText().toString(),
                mViewHolder.edNewCardName.getText().toString(),
                expirationDateInt,
                "");

        Log.i(TAG, "Requesting Security Questions...");
        try {
            WSConnection.send(WSType.WALLET_ADD_CARD, getActivity(), request);
        } catch (final Exception e) {
            this.mPurchaseProcess = false;
            Log.w(TAG, "Error sending add card request", e);
            Utils.showDialog(getActivity(), R.string.error, R.string.error_sending_add_card_request,
                    R.string.button_accept, null);
        }
    }

    /**
     * Format check only: name non-empty, number 16 to 20 characters, expiration exactly 5
     * characters (the length of MM/yy), and CVV exactly 3. EditText.length() counts every
     * character typed, including any separators.
     */
    private boolean isNewCardDataCorrect() {
        return mViewHolder.edNewCardName != null && mViewHolder.edNewCardName.length()>0
            && mViewHolder.edNewCardNumber != null && mViewHolder.edNewCardNumber.length()>15 && mViewHolder.edNewCardNumber.length()<21
            && mViewHolder.edNewCardExpiration != null && mViewHolder.edNewCardExpiration.length() == 5
            && mViewHolder.edNewCardCVV != null && mViewHolder.edNewCardCVV.length()==3;
    }

    /**
     * Starts from a fresh template. It returns null when there is no user info or when name,
     * surname or phone is empty; otherwise it adds collect mode and the three contact values.
     */
    private SaveBookingRequest getSaveBookingRequestForCollect() {
        SaveBookingRequest request = getSaveBookingTemplate(null);

        if (request == null) {
            request = null;
        }
        else if (TextUtils.isEmpty(mViewHolder.collectName.getText()) ||
                TextUtils.isEmpty(mViewHolder.collectSurname.getText()) ||
                TextUtils.isEmpty(mViewHolder.collectPhone.getText())) {
            Log.i(TAG, "Not enough data");
            request = null;
        }
        else {
            request.setDeliveryType(DeliveryType.COLLECT);
            request.setContactFirstname(mViewHolder.collectName.getText().toString());
            request.setContactLastname(mViewHolder.collectSurname.getText().toString());
            request.setContactPhone(mViewHolder.collectPhone.getText().toString());
        }
        return request;
    }

    /**
     * Starts from the shared MasterData request, which carries the address, zip, city, timetable
     * and contact filled on the delivery screen. The template fields are written into that same
     * shared object; only when it is missing does a fresh, address-less request get built.
     */
    private SaveBookingRequest getSaveBookingRequestForDelivery() {
        SaveBookingRequest request = getSaveBookingTemplate(MasterData.getSaveBookingRequest());

        if (request == null) {
            request = null;
        }
        else {
            request.setDeliveryType(DeliveryType.DELIVERY);
        }
        return request;
    }

    /**
     * Adds mail, product, store and size to the given request, or to a new one when null. It
     * returns null without user info, and isValidDataInfo relies on that null as its only delivery
     * check.
     */
    private SaveBookingRequest getSaveBookingTemplate(SaveBookingRequest request) {

        if (request == null) {
            request = new SaveBookingRequest();
        }

        final User user = User.getInstance(null);
        if (user == null || user.getUserInfo() == null) {
            Log.w(TAG, "User ID cannot be found");
            request = null;
        }
        else {
            request.setMail(user.getEmail());
            request.setProductId(mProduct.getIdentifier());
            request.setStoreId(mProduct.getStoreId());
            request.setSize(mSize);
        }
        return request;
    }

    /**
     * Transport, type or code failures revert the radios and show an error; for a code error the
     * message comes from WSConnection.getServiceErrorMessage. A non-deliverable code shows the
     * server's text with change-code and collect options. A deliverable code keeps the response
     * for shipping, seeds the shared booking with zip and city, and opens DeliveryAddressFragment
     * with the days, the immediate day and the delivery options. That screen is added to the back
     * stack, so back returns here, where onCreateView and onResume pick up the data.
     */
    private void processCheckZipCodeIsDeliverable(final WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            reestablishRadioButtons();
            Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof CheckZipCodeIsDeliverableResponse)) {
                Log.e(TAG, "Response is not valid");
                reestablishRadioButtons();
                Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
            }
            else {
                final CheckZipCodeIsDeliverableResponse response = (CheckZipCodeIsDeliverableResponse)responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    reestablishRadioButtons();
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(getActivity(), null, errorMessage, R.string.button_accept, null);
                }
                else {
                    if (!response.isDeliverable()) {
                        reestablishRadioButtons();
                        showNoDeliverableDialog(response.getTextNoDeliverable());
                    }
                    else {
                        mCheckZipCodeIsDeliverableResponse = response;

                        final Bundle bundle = new Bundle();
                        bundle.putInt("fragment_title_id", R.string.actionbar_delivery_address);
                        bundle.putBoolean("is_back_enabled", true);
                        bundle.putSerializable("items", response.getDay());
                        bundle.putSerializable("immediate_day", response.getImmediate());
                        bundle.putSerializable("checkout_product", mProduct);
                        bundle.putSerializable("checkout_store", mStore);
                        bundle.putSerializable("checkout_delivery_options", response.getDeliveryOptions());

                        SaveBookingRequest saveBookingRequest = MasterData.getSaveBookingRequest();
                        // Creates the shared request when none exists, so this screen and the
                        // delivery screen write to the same object.
                        if (saveBookingRequest == null) {
                            saveBookingRequest = new SaveBookingRequest();
                            MasterData.setSaveBookingRequest(saveBookingRequest);
                        }
                        saveBookingRequest.setDeliveryZipCode(mZipCode);
                        saveBookingRequest.setDeliveryCity(response.getCity());

                        final Fragment fragment = BaseFragment.newInstance(DeliveryAddressFragment.class,
                                bundle);
                        final FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());

                        ft.replace(R.id.frame, fragment, Constants.BackStackName.DELIVERY_ADDRESS.toString());
                        ft.addToBackStack(Constants.BackStackName.DELIVERY_ADDRESS.toString());
                        ft.commit();
                    }
                }
            }
        }
    }

    /**
     * Every outcome is reported to YaapTagManager. Errors show a dialog: code 10 uses the service
     * error message, and other codes use the server description as-is. On success the purchase is
     * tagged with the booking id and the promo field text, and the completion dialog opens with
     * the response's contact text and phone.
     */
    private void processSaveBooking(final WSConnectionEvent event) {
        final ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
            String serverResponse = YaapTagManager.checkout_purchase + "_" + YaapTagManager.FLAG_KO + "_" + result.toString();
            YaapTagManager.getInstance().sendServerResponse(getActivity(),
                    YaapTagManager.checkout_purchase,
                    getScreenName(),
                    serverResponse);
        }
        else {
            final Object responseObject = event.getResponse();
            if (!(responseObject instanceof SaveBookingResponse)) {
                Log.e(TAG, "Response is not valid");
                Utils.showDialog(getActivity(), null, R.string.error_sending_data, R.string.button_accept, null);
                String serverResponse = YaapTagManager.checkout_purchase + "_" + YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid;
                YaapTagManager.getInstance().sendServerResponse(getActivity(),
                        YaapTagManager.checkout_purchase,
                        getScreenName(),
                        serverResponse);
            }
            else {
                final SaveBookingResponse response = (SaveBookingResponse)responseObject;
                final int responseCode = response.getResponseInfo().getCode();

                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage;
                    if( responseCode == 10 )
                        errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    else
                        errorMessage = response.getResponseInfo().getDescription();
                    Utils.showDialog(getActivity(), null, errorMessage, R.string.button_accept, null);
                    String serverResponse = YaapTagManager.checkout_purchase + "_" + YaapTagManager.FLAG_KO + "_" + errorMessage;
                    YaapTagManager.getInstance().sendServerResponse(getActivity(),
                            YaapTagManager.checkout_purchase,
                            getScreenName(),
                            serverResponse);
                }
                else {
                    String serverResponse = YaapTagManager.checkout_purchase + YaapTagManager.FLAG_OK;
                    YaapTagManager.getInstance().sendServerResponse(getActivity(),
                            YaapTagManager.checkout_purchase,
                            getScreenName(),
                            serverResponse);
                    YaapTagManager.getInstance().sendPurchaseTagManager(getActivity(),
                            mProduct,
                            "",
                            "",
                            "",
                            response.getBookingId(),
                            mViewHolder.edCheckPromo.getText().toString());
                    showPurchaseCompleteDialog(response.getResponse(), response.getPhone());
                }
            }
        }
    }

    /**
     * Opens a full-screen translucent dialog with the collect or delivery layout, matching the
     * checked radio. The delivery layout hides the remember-to-pay note when the payment flag is
     * 1. Its price is getTotalPrice at this moment. Close pops the back stack up to and including
     * the OFFER entry, which also removes checkout. The dialog is shown only if the activity is
     * not finishing.
     */
    public void showPurchaseCompleteDialog(String contactText, String contactPhone) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        View button = null;

        if (mViewHolder.rbCollect.isChecked()) {
            dialog.setContentView(R.layout.dialog_purchase_complete_collect);
        } else {
            dialog.setContentView(R.layout.dialog_purchase_complete_delivery);
            dialog.findViewById(R.id.tvRememberToPay).setVisibility( (MasterData.configInitial != null && MasterData.configInitial.getPayment()==1)?View.GONE:View.VISIBLE );

        }
        button = dialog.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack(Constants.BackStackName.OFFER.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        final ImageView imageView = (ImageView)dialog.findViewById(R.id.image);
        UIUtils.loadImage(getActivity(), mProduct.getThumbnail(), imageView, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);

        final TextView tvProductTitle = (TextView)dialog.findViewById(R.id.title);
        tvProductTitle.setText(mProduct.getTitle());

        final TextView tvStoreLink = (TextView)dialog.findViewById(R.id.storeLink);
        tvStoreLink.setText(mStore.getName());
        tvStoreLink.setTextColor(getResources().getColor(R.color.text_default));

        final TextView tvSize = (TextView)dialog.findViewById(R.id.size);
        if (TextUtils.isEmpty(mSize)) {
            tvSize.setVisibility(View.GONE);
        }
        else {
            final String size = getString(R.string.my_bookings_product_size).
                    replace("{size}", mSize);
            tvSize.setText(size);
        }
        final TextView tvPrice = (TextView)dialog.findViewById(R.id.price);
        tvPrice.setText(getTotalPrice());

        final View oldPrice = dialog.findViewById(R.id.oldPrice);
        oldPrice.setVisibility(View.GONE);

        String paragraph3 = getString(R.string.purchase_complete_collect_paragraph_3);
        final TextView tvParagraph3 = (TextView)dialog.findViewById(R.id.paragraph_3);
        tvParagraph3.setText(paragraph3);

        if (mViewHolder.rbCollect.isChecked()) {
            setPurchaseCompleteCollectData(dialog);
        } else  {
            setPurchaseCompleteDeliveryData(dialog);
        }

        final TextView contactData = (TextView)dialog.findViewById(R.id.paragraph_2b);
        // String.replace throws NullPointerException on a null argument, so both contactText and
        // contactPhone must be non-null here.
        contactData.setText(contactText.replace("{phone}", contactPhone));

        String screenName = YaapTagManager.checkout_delivery_detail_screenName;
        screenName = screenName.replace("{productId}", mProduct.getIdentifier());
        screenName = screenName.replace("{shopId}", mProduct.getStoreId());
        setScreenName(screenName);

        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }
    
    /**
     * Picks the first paragraph from max delivery days (null or 0, exactly 1, or more) and from
     * the payment flag, using the B variants when it is 1. It then fills {storeName} and {days},
     * so 3 days gives the plural template with "3". The text is rendered as HTML.
     */
    public void setPurchaseCompleteCollectData(Dialog dialog) {
        /*********************************************************
         *  Paragraph 1
         *********************************************************/
        String paragraph1;
        if( mProduct.getMaxDeliveryDays() == null || mProduct.getMaxDeliveryDays()==0 ) {
            paragraph1 = getString((MasterData.configInitial == null || MasterData.configInitial.getPayment()!=1)?R.string.purchase_complete_collect_paragraph_1_no_day:R.string.purchase_complete_collect_paragraph_1B_no_day);
        }
        else if (mProduct.getMaxDeliveryDays() == 1){
            paragraph1 = getString((MasterData.configInitial == null || MasterData.configInitial.getPayment()!=1)?R.string.purchase_complete_collect_paragraph_1_day:R.string.purchase_complete_collect_paragraph_1B_day);
        }
        else {
            paragraph1 = getString((MasterData.configInitial == null || MasterData.configInitial.getPayment()!=1)?R.string.purchase_complete_collect_paragraph_1_days:R.string.purchase_complete_collect_paragraph_1B_days);
        }

        paragraph1 = paragraph1.replace("{storeName}", mStore.getName());
        paragraph1 = paragraph1.replace("{days}", mProduct.getMaxDeliveryDays() + "");
        final TextView tvParagraph1 = (TextView)dialog.findViewById(R.id.paragraph_1);
        tvParagraph1.setText(Html.fromHtml(paragraph1));

        /*********************************************************
         *  Paragraph 2
         *********************************************************/

        String paragraph2 = getString(R.string.purchase_complete_collect_paragraph_2);
        // A store with no phone fills the placeholder with an empty string.
        paragraph2 = paragraph2.replace("{phone}", mStore.getPhoneNumber()==null?"":mStore.getPhoneNumber());
        final TextView tvParagraph2 = (TextView)dialog.findViewById(R.id.paragraph_2);
        tvParagraph2.setText(paragraph2);
    }
    
    /**
     * Address and timetable come from the shared request. The address line is hidden only when
     * that request is missing, and the timetable only when day or time is missing.
     */
    public void setPurchaseCompleteDeliveryData(Dialog dialog) {
        /** Set delivery address */
        final TextView tvAddress = (TextView)dialog.findViewById(R.id.address);
        String deliveryAddress = getDeliveryAddressString();
        if (deliveryAddress == null) {
            tvAddress.setVisibility(View.GONE);
        }
        else {
            String address = getString(R.string.purchase_complete_delivery_address).
                    replace("{address}", deliveryAddress);
            tvAddress.setText(address);
        }

        /** Set timetable */
        TextView tvTimetable = (TextView)dialog.findViewById(R.id.timetable);
        SaveBookingRequest saveBookingRequest = MasterData.getSaveBookingRequest();

        if (saveBookingRequest == null || saveBookingRequest.getDeliveryDay() == null ||
                saveBookingRequest.getDeliveryTime() == null) {
            tvTimetable.setVisibility(View.GONE);
        }
        else {
            String timetable = getString(R.string.purchase_complete_delivery_timetable);
            timetable = timetable.replace("{day}", saveBookingRequest.getDeliveryDay());
            timetable = timetable.replace("{time}", saveBookingRequest.getDeliveryTime());
            tvTimetable.setText(timetable);
        }
    }

    /**
     * Fills {productId} and {shopId} in a screen-name template with the product's identifier and
     * store id.
     */
    private String getScreenName(String screenNameTemplate) {
        String screenName = screenNameTemplate.replace("{productId}", mProduct.getIdentifier());
        screenName = screenName.replace("{shopId}", mProduct.getStoreId());
        return screenName;
    }

    /**
     * Remembers the current screen name so cancel and close can restore it along with the radios
     * and footer. The code field is prefilled from the shared booking data. Continue with a
     * non-empty code tags it and posts CHECK_POSTAL_CODE on EventBus for processCheckPostalCode;
     * with an empty code the dialog stays open.
     */
    public void showChoosePostalCodeDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_booking_choose_postal_code);

        final String oldScreenName = getScreenName();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                setScreenName(oldScreenName);
                reestablishRadioButtons();
                setFooter();
                dialog.dismiss();
            }
        });
        final View buttonClose = dialog.findViewById(R.id.close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setScreenName(oldScreenName);
                reestablishRadioButtons();
                setFooter();
                dialog.dismiss();
            }
        });

        final EditText etPostalCode = (EditText)dialog.findViewById(R.id.postalCode);
        if (MasterData.getSaveBookingRequest() != null) {
            etPostalCode.setText(MasterData.getSaveBookingRequest().getDeliveryZipCode());
        }

        final View buttonContinue = dialog.findViewById(R.id.btContinue);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String postalCode = etPostalCode.getText().toString();
                if (!TextUtils.isEmpty(postalCode)) {
                    String buttonName = YaapTagManager.checkout_zip_code_button.replace("{postalCode}",
                            postalCode);
                    YaapTagManager.getInstance().sendButtonClick(getActivity(),
                            buttonName,
                            getScreenName());
                    YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_cp, postalCode);
                    final CheckoutEvent event = new CheckoutEvent(
                            CheckoutEvent.EventType.CHECK_POSTAL_CODE);
                    event.setParameter(postalCode);
                    EventBus.getDefault().post(event);
                    dialog.dismiss();
                }
            }
        });

        String screenName = YaapTagManager.checkout_zip_code_screenName;
        screenName = screenName.replace("{productId}", mProduct.getIdentifier());
        screenName = screenName.replace("{shopId}", mProduct.getStoreId());
        setScreenName(screenName);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Redraws the radios from the confirmed-mode flags, so an unconfirmed delivery tap is undone.
     * With neither flag set, both radios are unchecked, both containers hidden and the promo block
     * hidden.
     */
    private void reestablishRadioButtons() {
        if (mCollectSelected) {
            mViewHolder.rbCollect.setChecked(true);
            mViewHolder.rbDelivery.setChecked(false);
            mViewHolder.rbDelivery.setTextColor(getActivity().getResources().getColor(R.color.text_default));
            mViewHolder.rbDelivery.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
            mViewHolder.deliveryContainer1.setVisibility(View.GONE);
            mViewHolder.deliveryContainer2.setVisibility(View.GONE);

            mViewHolder.rbCollect.setTextColor(getActivity().getResources().getColor(R.color.green_yaap_1));
            mViewHolder.rbCollect.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.BOLD);
            mViewHolder.collectContainer1.setVisibility(View.VISIBLE);
            mViewHolder.collectContainer2.setVisibility(View.VISIBLE);
        }
        else if (mDeliverySelected) {
            mViewHolder.rbCollect.setChecked(false);
            mViewHolder.rbDelivery.setChecked(true);
            mViewHolder.rbDelivery.setTextColor(getActivity().getResources().getColor(R.color.green_yaap_1));
            mViewHolder.rbDelivery.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.BOLD);
            mViewHolder.deliveryContainer1.setVisibility(View.VISIBLE);
            mViewHolder.deliveryContainer2.setVisibility(View.VISIBLE);

            mViewHolder.rbCollect.setTextColor(getActivity().getResources().getColor(R.color.text_default));
            mViewHolder.rbCollect.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
            mViewHolder.collectContainer1.setVisibility(View.GONE);
            mViewHolder.collectContainer2.setVisibility(View.GONE);
        }
        else {
            mViewHolder.rbCollect.setChecked(false);
            mViewHolder.rbDelivery.setChecked(false);
            mViewHolder.rbDelivery.setTextColor(getActivity().getResources().getColor(R.color.text_default));
            mViewHolder.rbDelivery.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
            mViewHolder.deliveryContainer1.setVisibility(View.GONE);
            mViewHolder.deliveryContainer2.setVisibility(View.GONE);

            mViewHolder.rbCollect.setTextColor(getActivity().getResources().getColor(R.color.text_default));
            mViewHolder.rbCollect.setTypeface(mViewHolder.rbCollect.getTypeface(), Typeface.NORMAL);
            mViewHolder.collectContainer1.setVisibility(View.GONE);
            mViewHolder.collectContainer2.setVisibility(View.GONE);

            mViewHolder.checkoutPromo.setVisibility(View.GONE);
        }
    }

    /**
     * The same one-element array lets each button dismiss the dialog created after the listeners.
     * Change postal code reopens the code dialog; collect posts CHOOSE_COLLECT, which runs
     * processCollect.
     */
    private void showNoDeliverableDialog(String text) {
        final View.OnClickListener listenerChangePostalCode;
        final View.OnClickListener listenerCollect;
        final Dialog[] dialogArray = new Dialog[1];
        listenerChangePostalCode = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.i(TAG, "Click change postal code");
                YaapTagManager.getInstance().sendButtonClick(getActivity(),
                        YaapTagManager.checkout_zip_code_change_button,
                        getScreenName());
                dialogArray[0].dismiss();
                showChoosePostalCodeDialog();
            }
        };
        listenerCollect = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.i(TAG, "Click collect");
                YaapTagManager.getInstance().sendButtonClick(getActivity(),
                        YaapTagManager.checkout_zip_code_buyinshop_button,
                        getScreenName());
                dialogArray[0].dismiss();
                EventBus.getDefault().post(new CheckoutEvent(CheckoutEvent.EventType.CHOOSE_COLLECT));
            }
        };

        String screenName = YaapTagManager.checkout_zip_code_not_valid_screenName;
        screenName = screenName.replace("{productId}", mProduct.getIdentifier());
        screenName = screenName.replace("{shopId}", mProduct.getStoreId());
        setScreenName(screenName);

        dialogArray[0] = Utils.showDialog2Buttons(getContext(), null, text, R.string.change_postal_code, R.string.collect,
                new View.OnClickListener[]{listenerChangePostalCode, listenerCollect});
    }

    /**
     * Returns null when there is no shared request; otherwise the format is "address, zip city",
     * so "X 1", "00000" and "C" give "X 1, 00000 C".
     */
    private String getDeliveryAddressString() {
        SaveBookingRequest saveBookingRequest = MasterData.getSaveBookingRequest();
        String deliveryAddress = "";

        if (saveBookingRequest == null) {
            deliveryAddress = null;
        }
        else {
            deliveryAddress = saveBookingRequest.getDeliveryAddress() + ", " +
                    saveBookingRequest.getDeliveryZipCode() + " " + saveBookingRequest.getDeliveryCity();
        }
        return deliveryAddress;
    }

    /**
     * Rebuilds one radio and one CVV row per stored card. The nth card (1-based) gets radio id
     * n+1000 and CVV row id n+2000, so a radio's id plus 1000 finds its CVV row, and
     * uncheckAllCards uses the same numbering. A click clears all rows, shows that card's CVV row
     * and records the card id and its CVV field. The row matching mCardIdChoosen is reselected by
     * performClick.
     */
    private void setCards() {
        List<Card> cards = User.getInstance(getActivity()).getUserInfo().getCard();
        mViewHolder.rbCards.removeAllViews();
        mViewHolder.rbCards.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        int id = 0;
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final Card card : cards) {
            id++;
            final RadioButton rbCard = new RadioButton(getActivity());
            // A 40dp row height is converted to pixels for the current screen density.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
            rbCard.setLayoutParams(params);
            View viewCVV = inflater.inflate(R.layout.layout_cvv, null);
            EditText edCVV = (EditText) viewCVV.findViewById(R.id.edCVV);
            int color = getActivity().getResources().getColor(R.color.green_yaap_1);
            Drawable drawable = edCVV.getBackground();
            // Tints the CVV field background with the app color. API 16 and up can set it back as
            // the background; older versions attach it as a right compound drawable instead.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                edCVV.setBackground(drawable);
            }
            else {
                edCVV.setCompoundDrawables(null, null, drawable, null);
            }
            edCVV.setSingleLine(true);
            ImageView imgHelpCVV = (ImageView) viewCVV.findViewById(R.id.imgHelpCVV);
            imgHelpCVV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showDialog(getActivity(), null, R.string.checkout_help_cvv, R.string.button_accept, null);
                }
            });

            // With id already incremented, the first card's CVV row gets 2001 and its radio 1001.
            viewCVV.setId(id + 2000);
            // View only 4 last numbers
            int longitud = card.getPan().length();
            // Keeps only the last four characters, so a 16-digit pan shows "****" followed by
            // digits 13 to 16.
            String span = "****" + card.getPan().substring(longitud - 4, longitud);
            rbCard.setText(span);
            rbCard.setChecked(false);
            rbCard.setSelected(false);
            rbCard.setId(id + 1000);
            final Card cardFinal = card;

            rbCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uncheckAllCards();
                    try {
                        // rbCard's id plus 1000 equals this card's CVV row id, for example 1002 +
                        // 1000 = 2002 for the second card.
                        final View viewCVV = mViewHolder.lyLntEditCVVs.findViewById(rbCard.getId() + 1000);
                        viewCVV.setVisibility(View.VISIBLE);
                        mCardIdChoosen = cardFinal.getIdentifier();
                        mEdCVVChoosen = (EditText) viewCVV.findViewById(R.id.edCVV);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rbCard.setTextColor(getActivity().getResources().getColor(R.color.green_yaap_1));
                }
            });
            rbCard.setTextSize(16);
            rbCard.setTextColor(getResources().getColor(R.color.text_default));
            // INVISIBLE keeps each CVV row's space, so rows stay aligned with their radios.
            viewCVV.setVisibility(View.INVISIBLE);
            mViewHolder.rbCards.addView(rbCard);
            mViewHolder.lyLntEditCVVs.addView(viewCVV);
            // Restores the selection after a rebuild, which keeps the chosen card's CVV row open.
            if (mCardIdChoosen == card.getIdentifier()) {
                rbCard.performClick();
            }
        }
    }

    /**
     * Walks ids 1001 to 1000+count and 2001 to 2000+count, resetting text colour and hiding CVV
     * rows. A failing row is only printed, so the remaining rows are still reset.
     */
    public void uncheckAllCards(){
        final int sizeUserCard = User.getInstance(getActivity()).getUserInfo().getCard().size();
        for (int i = 0; i<sizeUserCard; i++){
            try {
                final RadioButton rbCard = (RadioButton)mViewHolder.rbCards.findViewById(i+1000+1);
                rbCard.setTextColor(getActivity().getResources().getColor(R.color.text_default));
                mViewHolder.lyLntEditCVVs.findViewById(i+2000+1).setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows exactly one of the two payment panes. Opening the new-card form is tagged and moves
     * focus to the cardholder name.
     */
    public void changeCardProcessChosen(boolean selectCard) {
        mCardProcessChoosen = selectCard;
        mViewHolder.lnLytSelectCard.setVisibility( mCardProcessChoosen ?View.VISIBLE :View.GONE );
        mViewHolder.lnLytAddNewCard.setVisibility( !mCardProcessChoosen ?View.VISIBLE :View.GONE );
        if( !mCardProcessChoosen ) {
            YaapTagManager.getInstance().sendButtonClick(getActivity(),
                    YaapTagManager.checkout_add_card,
                    getScreenName());
            mViewHolder.edNewCardName.requestFocus();
        }
    }

    /**
     * Sends only the number and expiration, and only when the form passes the format check. A send
     * failure ends the purchase and closes the screen. A format failure shows a dialog only during
     * a purchase, and always leaves the purchase marked as not running.
     */
    public void checkCreditCard() {
        if( isNewCardDataCorrect() ) {
            final CheckCreditCardRequest request = new CheckCreditCardRequest();
            request.setExpirationDate(mViewHolder.edNewCardExpiration.getText().toString());
            request.setCardNumber(mViewHolder.edNewCardNumber.getText().toString());
            try {
                WSConnection.send(WSType.BOOKING_CHECK_CREDIT_CARD, getActivity(), request);
            } catch (final Exception e) {
                mPurchaseProcess=false;
                Log.e(TAG, "Error requesting get detail store", e);
                processErrorAndCloseScreen();
            }
        } else {
            if(mPurchaseProcess)
                Utils.showDialog(getActivity(), null, getResources().getString(R.string.credit_card_format_error), R.string.button_accept, null);
            mPurchaseProcess=false;
        }
    }

    /**
     * 0 shows no indicator and forgets an accepted coupon, repainting the footer only if there was
     * one. 1 shows loading, 2 OK and 3 KO, and mStatusPromoCode mirrors the state. Any other value
     * leaves all indicators hidden.
     */
    public void checkPromoSetImages(int visibleImage) {
        clearPromoImages();
        switch (visibleImage) {
            case 0:
                if (mCouponDiscount != null) {
                    mCouponDiscount = null;
                    mCouponApplied = "";
                    setFooter();
                }
                break;
            case 1:
                this.mViewHolder.imgPromoLoad.setVisibility(View.VISIBLE);
                mStatusPromoCode = 1;
                break;
            case 2:
                this.mViewHolder.imgPromoOK.setVisibility(View.VISIBLE);
                mStatusPromoCode = 2;
                break;
            case 3:
                this.mViewHolder.imgPromoKO.setVisibility(View.VISIBLE);
                mStatusPromoCode = 3;
                break;

        }
    }

    /**
     * Resets the three indicators and the status to 0; every call to checkPromoSetImages starts
     * here.
     */
    public void clearPromoImages() {
        this.mViewHolder.imgPromoLoad.setVisibility(View.GONE);
        this.mViewHolder.imgPromoOK.setVisibility(View.GONE);
        this.mViewHolder.imgPromoKO.setVisibility(View.GONE);
        mStatusPromoCode = 0;
    }

    /**
     * Collect needs name, surname and phone; delivery only needs user info through
     * getSaveBookingTemplate; with neither radio checked the result is false.
     */
    public boolean isValidDataInfo() {
        boolean result = false;

        if (mViewHolder.rbCollect.isChecked()) {
            if (TextUtils.isEmpty(mViewHolder.collectName.getText()) ||
                    TextUtils.isEmpty(mViewHolder.collectSurname.getText()) ||
                    TextUtils.isEmpty(mViewHolder.collectPhone.getText())) {
                result = false;
            }
            else {
                result = true;
            }
        }
        else if (mViewHolder.rbDelivery.isChecked()) {
            final SaveBookingRequest request = getSaveBookingTemplate(MasterData.getSaveBookingRequest());
            if (request == null)
                result = false;
            else
                result = true;
        }
        return result;
    }

    /**
     * Views bound by ButterKnife from the checkout layout. tvAddNewCard, tvCancelNewCard, rbCards
     * and lyLntEditCVVs are not bound and stay null until initEvents or checkCards looks them up.
     */
    static class CheckoutViewHolder {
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
        @Bind(R.id.rbCollect)
        RadioButton rbCollect;
        @Bind(R.id.collectContainer1)
        View collectContainer1;
        @Bind(R.id.collectAddress)
        TextView collectAddress;
        @Bind(R.id.collectTimetable)
        TextView collectTimetable;
        @Bind(R.id.collectDaysToCollect)
        TextView collectDaysToCollect;
        @Bind(R.id.collectContainer2)
        View collectContainer2;
        @Bind(R.id.collectName)
        TextView collectName;
        @Bind(R.id.collectSurname)
        TextView collectSurname;
        @Bind(R.id.collectPhone)
        TextView collectPhone;
        @Bind(R.id.rbDelivery)
        RadioButton rbDelivery;
        @Bind(R.id.deliveryContainer1)
        View deliveryContainer1;
        @Bind(R.id.deliveryAddress)
        TextView deliveryAddress;
        @Bind(R.id.deliveryTimetable)
        TextView deliveryTimetable;
        @Bind(R.id.deliveryDataEdit)
        View deliveryDataEdit;
        @Bind(R.id.deliveryContainer2)
        View deliveryContainer2;
        @Bind(R.id.deliveryName)
        TextView deliveryName;
        @Bind(R.id.deliverySurname)
        TextView deliverySurname;
        @Bind(R.id.deliveryPhone)
        TextView deliveryPhone;
        @Bind(R.id.paymentContainer)
        LinearLayout paymentContainer;
        @Bind(R.id.priceDropdown)
        View priceDropdown;
        @Bind(R.id.priceDropdownTotal)
        TextView priceDropdownTotal;
        @Bind(R.id.priceDropdownContainer)
        View priceDropdownContainer;
        @Bind(R.id.priceDropdownSubtotal)
        TextView priceDropdownSubtotal;
        @Bind(R.id.priceDropdownDiscountContainer)
        View priceDropdownDiscountContainer;
        @Bind(R.id.priceDropdownDiscount)
        TextView priceDropdownDiscount;
        @Bind(R.id.priceDropdownDiscountTitle)
        TextView priceDropdownDiscountTitle;
        @Bind(R.id.priceDropdownShippingCostContainer)
        View priceDropdownShippingCostContainer;
        @Bind(R.id.priceDropdownShippingCost)
        TextView priceDropdownShippingCost;
        @Bind(R.id.totalPriceContainer)
        View totalPriceContainer;
        @Bind(R.id.checkoutPromo)
        View checkoutPromo;
        @Bind(R.id.edCheckPromo)
        EditText edCheckPromo;
        @Bind(R.id.btnCheckPromo)
        TextView btnCheckPromo;
        @Bind(R.id.imgPromoLoad)
        ProgressBar imgPromoLoad;
        @Bind(R.id.imgPromoOK)
        ImageView imgPromoOK;
        @Bind(R.id.imgPromoKO)
        ImageView imgPromoKO;
        @Bind(R.id.layoutAddCard)
        View layoutAddCard;
        @Bind(R.id.lnLytSelectCard)
        LinearLayout lnLytSelectCard;
        @Bind(R.id.lnLytAddNewCard)
        LinearLayout lnLytAddNewCard;
        @Bind(R.id.edNewCardName)
        EditText edNewCardName;
        @Bind(R.id.edNewCardNumber)
        EditText edNewCardNumber;
        @Bind(R.id.edNewCardExpiration)
        EditText edNewCardExpiration;
        @Bind(R.id.edNewCardCVV)
        EditText edNewCardCVV;
        @Bind(R.id.cbSaveCard)
        CheckBox cbSaveCard;
        TextView tvAddNewCard;
        TextView tvCancelNewCard;
        ViewGroup rbCards;
        LinearLayout lyLntEditCVVs;
        @Bind(R.id.tvPaymentDescriptionDelivery)
        TextView tvPaymentDescriptionDelivery;

        CheckoutViewHolder(final View rootView) {
            ButterKnife.bind(this, rootView);
        }

        /**
         * Posts the chosen mode for the fragment's onEvent, then shows the promo block according
         * to config. Setting the promo text to "" fires the fragment's afterTextChanged, which
         * calls checkPromoSetImages(0), so switching mode drops an accepted coupon and the code
         * must be checked again.
         */
        @OnClick({R.id.rbCollect, R.id.rbDelivery})
        public void processChooseDelivery(View v) {
            CheckoutEvent.EventType evenType = CheckoutEvent.EventType.CHOOSE_DELIVERY;
            if (v.getId()==R.id.rbCollect)
                evenType=CheckoutEvent.EventType.CHOOSE_COLLECT;
            final CheckoutEvent event = new CheckoutEvent(evenType);
            EventBus.getDefault().post(event);
            checkoutPromo.setVisibility( MasterData.configInitial != null && MasterData.configInitial.getPromotionCode() == 1 ?View.VISIBLE : View.GONE);
            edCheckPromo.setText("");
            imgPromoLoad.setVisibility(View.GONE);
            imgPromoOK.setVisibility(View.GONE);
            imgPromoKO.setVisibility(View.GONE);

        }

        /**
         * Acts only while the arrow is visible. Expanding rotates it from 360° to 180°, and
         * collapsing from 180° to 0°. fillAfter keeps the final angle, and the container toggles
         * between shown and hidden.
         */
        @OnClick(R.id.priceDropdown)
        public void processPriceDropdown() {
            if (priceDropdown.getVisibility() == View.VISIBLE) {
                final RotateAnimation anim = new RotateAnimation(
                        priceDropdownContainer.getVisibility() == View.VISIBLE ? 180f : 360f,
                        priceDropdownContainer.getVisibility() == View.VISIBLE ? 0f : 180f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                anim.setInterpolator(new LinearInterpolator());
                anim.setFillAfter(true);
                priceDropdown.startAnimation(anim);

                priceDropdownContainer.setVisibility(
                        priceDropdownContainer.getVisibility() == View.VISIBLE ?View.GONE: View.VISIBLE);
            }
        }

        /**
         * Posts DELIVERY_DATA_EDIT, which reopens the postal-code dialog through processDelivery.
         */
        @OnClick(R.id.deliveryDataEdit)
        public void clickEdit() {
            Log.i(TAG, "Click Edit");
            EventBus.getDefault().post(new CheckoutEvent(CheckoutEvent.EventType.DELIVERY_DATA_EDIT));
        }

        /**
         * Only posts PURCHASE; validation and every purchase step run in the fragment's onEvent.
         */
        @OnClick(R.id.btConfirm)
        public void processPurchase() {
            try {
                EventBus.getDefault().post(new CheckoutEvent(CheckoutEvent.EventType.PURCHASE));
            }catch (Exception e){
                Log.e(TAG, "Error al llamar al processpurchase");
            }

        }
    }
}

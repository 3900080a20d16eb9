/*
 * Collects a payment card (holder name, number, MM/yy expiry and CVV) and registers it in two
 * server steps: a card check request, then, if that reply carries code 0, an add-card request with
 * the expiry as a yyMM integer. The OK button validates the form locally and sends the check
 * request through WSConnection. Replies come back as EventBus events, and onEvent routes them to
 * processCheckCard and processAddCard. The intent extra credit_card_fragment picks the mode. When
 * it is true, the screen shows a Cancel button and finishes once the added-card dialog is
 * confirmed. Otherwise it acts as a registration step with an Omitir button, and the stored user
 * state decides whether it moves on to the main screen or the email verification screen. Analytics
 * screen names and labels go through YaapTagManager at each step.
 */
package com.lanrara.yaapshopping.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CheckPromoStep;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.data.UserState;
import com.lanrara.yaapshopping.business.request.booking.CheckCreditCardRequest;
import com.lanrara.yaapshopping.business.request.wallet.AddCardRequest;
import com.lanrara.yaapshopping.business.response.booking.CheckCreditCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.AddCardResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every analytics call here passes getScreenName(), so the matching setScreenName call must run
 * before the event it labels.
 */
public class CreditCardAdd extends TagActionBarActivity implements Constants, View.OnClickListener {

    private static final String TAG = CreditCardAdd.class.getSimpleName();

    private EditText mNameHolder;
    private EditText mCardNumber;
    private EditText mCreditCVV;
    private EditText mDateDisplay;
    private ImageView mIconTypeCard;
    /**
     * Expiry month, a fixed day of 31 and the four-digit year; only the local expiry watcher fills
     * these, when the field reaches five characters.
     */
    private int mMonth, mDay, mYear;
    /**
     * c is the last day of the typed expiry month and now is the current moment; the watcher
     * compares them to reject expired cards.
     */
    private Calendar c;
    private Calendar now;
    private Button mButtonOmitir;
    private Button mButtonCancel;

    /**
     * Dialog that the Continue, blocked-user and charge listeners dismiss; each of those show
     * calls stores its result here.
     */
    private Dialog mDialog;
    /**
     * String resource id that isFormReady sets for the first check that failed; onClick shows it,
     * so it only has meaning right after isFormReady returns false.
     */
    protected int mErrorTextId;
    /**
     * Intent extras, null when the activity starts without any; every read of the
     * credit_card_fragment flag checks for null first.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering twice would make EventBus throw, hence the check; registration must happen
        // before any request is sent so that the replies reach onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.credit_card_add);
        extras = getIntent().getExtras();
        // Ocultamos el icono de tarjeta
        mIconTypeCard = (ImageView) findViewById(R.id.icon_type_card);
        // INVISIBLE rather than GONE, so the logo still takes up its space in the layout.
        mIconTypeCard.setVisibility(View.INVISIBLE);

        // Ocultamos el icono de check
        ImageView iconCheck = (ImageView) findViewById(R.id.icon_check);
        iconCheck.setVisibility(View.GONE);

        mNameHolder = (EditText) findViewById(R.id.name_holder);
        mCardNumber = (EditText) findViewById(R.id.card_number);
        mCreditCVV = (EditText) findViewById(R.id.credit_cvv);
        mDateDisplay = (EditText) findViewById(R.id.credit_showMyDate);

        View okButton = findViewById(R.id.credit_ok);
        okButton.setOnClickListener(this);
        mButtonOmitir = (Button) findViewById(R.id.credit_omitir);
        mButtonOmitir.setOnClickListener(this);
        mButtonCancel = (Button) findViewById(R.id.credit_cancelar);
        mButtonCancel.setOnClickListener(this);
        // Cancel starts hidden and Omitir shown; the flag check below swaps them for fragment
        // mode.
        mButtonCancel.setVisibility(View.GONE);
        // When credit_card_fragment is true, Omitir and the title are hidden, Cancel is shown and
        // the myCardsAdd screen name is used; a false flag or missing extras mean registration
        // mode.
        if(extras != null && extras.getBoolean("credit_card_fragment")){
        	mButtonOmitir.setVisibility(View.GONE);
        	findViewById(R.id.credit_card_anadir_title).setVisibility(View.GONE);
        	mButtonCancel.setVisibility(View.VISIBLE);
      	  	setScreenName(YaapTagManager.myCardsAdd);     
      	 
        } else {
      	  	setScreenName(YaapTagManager.registrationCard);
	    }

        // Actualiza el logo de la tarjeta cuando cambia el foco del campo de número de tarjeta
        Utils.setCreditCardIconOnFocusChangeListener(mCardNumber, mIconTypeCard);

        // The Utils watcher gets the CVV field and this activity, but it is attached only to the
        // expiry field, so it reacts to expiry edits.
        TextWatcher textWatcher = Utils.createTextWatcher(mCreditCVV, this);

        mDateDisplay.addTextChangedListener(textWatcher);
    }
    
    
    
    
    @Override
	public void onDestroy() {
		// Unregistering here stops replies that arrive after destruction from reaching this
		// instance and opening dialogs on a finished activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

    /**
     * Gestión de los {@link View.OnClickListener} de los botones
     * @param v Vista que genera el evento
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit_ok:
                // The local checks come first; only a complete form reaches addCard, which applies
                // the stricter length rules before anything is sent.
                if (isFormReady()) {
                    addCard();
                } else {
                    // A rejected form is reported to analytics with the state of all four fields
                    // before the error dialog appears.
                    YaapTagManager.getInstance().sendClientResponse(this,
                            YaapTagManager.registerCard,
                            YaapTagManager.createFieldStateString(mNameHolder, mCardNumber, mDateDisplay, mCreditCVV),
                            getScreenName());
                    // isFormReady has just set mErrorTextId, so the dialog names the first rule
                    // that failed.
                    Utils.showDialog(this, R.string.error, mErrorTextId, R.string.button_accept, null);
                }
                break;
            case R.id.credit_omitir:
                // Skipping counts as no card added; the false flag is passed on to the email
                // verification screen if the user is pending.
                processNoMoreCardsToAdd(false);
                break;
            case R.id.credit_cancelar:
        		// Goes through onBackPressed, which closes the screen only in fragment mode, the
        		// only mode in which this button is visible.
        		onBackPressed();
                break;
            default:
                Log.e(TAG, "Error, el click no se ha procesado ");
        }
    }

    private boolean isFormReady() {
        boolean formReady = false;
        // Each isFormFieldReady call receives the previous result, starting from true, so the four
        // fields are checked in turn and formReady stays true only if the whole chain keeps it
        // true.
        formReady = Utils.isFormFieldReady(true, mNameHolder);
        formReady = Utils.isFormFieldReady(formReady, mDateDisplay);
        formReady = Utils.isFormFieldReady(formReady, mCardNumber);
        formReady = Utils.isFormFieldReady(formReady, mCreditCVV);
        // The order matters: an empty-field error wins over the length errors, and the card number
        // is checked before the CVV, so only one message is reported.
        if (!formReady) {
            mErrorTextId = R.string.error_debe_rellenar_campos;
        } else {
            // Comprobamos que el numero de tarjeta tenga una longitud igual o superior a 16 digitos
        	String numeroTarjeta = mCardNumber.getText().toString().trim();
       
            int tamanio = numeroTarjeta.length();
            // Trim removes only leading and trailing spaces, so spaces inside the number count;
            // for example, 15 digits give length 15 and the too-short message, while 16 pass.
            if (tamanio < 16) {
                formReady = false;
                mErrorTextId = R.string.error_card_number_too_short;
            } else {
                String codigoSeguridad = mCreditCVV.getText().toString().trim();
                tamanio = codigoSeguridad.length();
                // This is only a lower bound; a four-digit CVV passes here but later fails
                // isNewCardDataCorrect, which needs exactly three.
                if (tamanio < 3) {
                    formReady = false;
                    mErrorTextId = R.string.error_cvv_too_short;
                }
            }
        }
        return formReady;
    }

    /**
     * Lanza la peticion de comprobacion de la tarjeta; si es correcta,
     * se solicita despues el alta de la tarjeta
     */
    private void addCard() {
    	// The name is trimmed, but the number and CVV are taken as typed.
    	String userName = mNameHolder.getText().toString().trim();
 		String cardNumber = mCardNumber.getText().toString();
 		String cvv = mCreditCVV.getText().toString();
 		
         // The displayed MM/yy is converted to a yyMM integer, for example "07/27" becomes 2707.
         // If parsing fails, an error dialog is shown and the method returns.
         final SimpleDateFormat DISPLAYED_DATE_SDF = new SimpleDateFormat("MM/yy", Locale.getDefault());
         final SimpleDateFormat SERVICE_DATE_SDF = new SimpleDateFormat("yyMM", Locale.getDefault());
         String displayedDate = mDateDisplay.getText().toString();
         Log.i(TAG, "Displayed date: " + displayedDate);
         Date date = null;
         try {
             date = DISPLAYED_DATE_SDF.parse(displayedDate);
         } catch (ParseException pe) {
             Log.e(TAG, "Cannot parse date: " + displayedDate, pe);
             Utils.showDialog(this, null, R.string.error_checking_card,
                     R.string.button_accept, null);
             return;
         }
         int serviceDate = Integer.parseInt(SERVICE_DATE_SDF.format(date));
         Log.i(TAG, "Service date: " + serviceDate);
 		Log.i(TAG, "Requesting Security Questions...");
 		
        // Second validation: the number must be 16 to 20 characters, the expiry exactly five and
        // the CVV exactly three; a failure shows the generic card-check error instead of a
        // field-specific one.
        if (isNewCardDataCorrect()) {
			CheckCreditCardRequest request = new CheckCreditCardRequest();
			// The check request carries the expiry as the displayed MM/yy text; only the later add
			// request uses the yyMM integer.
			request.setExpirationDate(mDateDisplay.getText().toString());
            request.setCardNumber(cardNumber);
            try {
                // The reply is handled when a BOOKING_CHECK_CREDIT_CARD event reaches onEvent,
                // which passes it to processCheckCard.
                WSConnection.send(WSType.BOOKING_CHECK_CREDIT_CARD, this, request);
            } catch (Exception e) {
                Log.e(TAG, "Error requesting get detail store", e);
                Utils.showDialog(this, null, R.string.error_checking_card,
                        R.string.button_accept, null);
            }
        } else {
            Utils.showDialog(this, null, R.string.error_checking_card,
                    R.string.button_accept, null);
        }
    }
    
    public void onEvent(WSConnectionEvent event) {
        // EventBus calls this for each posted WSConnectionEvent while the activity is registered;
        // the type picks the handler, and any other type is ignored.
        switch (event.getEventType()) {
		case WALLET_ADD_CARD:
			processAddCard(event); 
			break;
		case BOOKING_CHECK_CREDIT_CARD:
			processCheckCard(event);
			break;


		default:
			// Do nothing
			break;
		}
	}

    public void processCheckCard(WSConnectionEvent event) {
    	// Three failure checks run in order: send result, response class, then server code; each
    	// one shows a dialog, reports the field state to analytics and returns without sending the
    	// add request.
    	ConnectionSendResult sendResult = event.getSendResult();
        if (sendResult != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + sendResult);
            Utils.showDialog(this, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
            YaapTagManager.getInstance().sendClientResponse(this, YaapTagManager.registerCard,
                    YaapTagManager.createFieldStateString(mNameHolder, mCardNumber, mDateDisplay, mCreditCVV),
                    getScreenName());
            return;
        }
        Object response = event.getResponse();
        if (!(response instanceof CheckCreditCardResponse)) {
            Log.e(TAG, "Response is not valid");
            Utils.showDialog(this,  null, R.string.error_sending_add_card_request, R.string.button_accept, null);

            YaapTagManager.getInstance().sendClientResponse(this, YaapTagManager.registerCard,
                    YaapTagManager.createFieldStateString(mNameHolder, mCardNumber, mDateDisplay, mCreditCVV),
                    getScreenName());
            return;
        }

        CheckCreditCardResponse checkCard = (CheckCreditCardResponse) response;

        // Code 0 means the card passed; any other code shows the description text from the server.
        int responseCode = checkCard.getResponseInfo().getCode();
        if (responseCode != 0) {
            Utils.showDialog(this, null, checkCard.getResponseInfo().getDescription(),
            		R.string.button_accept, null);
            YaapTagManager.getInstance().sendClientResponse(this, YaapTagManager.registerCard,
                    YaapTagManager.createFieldStateString(mNameHolder, mCardNumber, mDateDisplay, mCreditCVV),
                    getScreenName());
            return;
        } else {
        	// The expiry is parsed again from the field as it stands when the reply arrives; a
        	// parse failure stops before the add request is sent.
        	final SimpleDateFormat DISPLAYED_DATE_SDF = new SimpleDateFormat("MM/yy", Locale.getDefault());
            final SimpleDateFormat SERVICE_DATE_SDF = new SimpleDateFormat("yyMM", Locale.getDefault());
            String displayedDate = mDateDisplay.getText().toString();
            Log.i(TAG, "Displayed date: " + displayedDate);
            Date date = null;
            try {
                date = DISPLAYED_DATE_SDF.parse(displayedDate);
            } catch (ParseException pe) {
                Log.e(TAG, "Cannot parse date: " + displayedDate, pe);
                Utils.showDialog(this, null, R.string.error_checking_card,
                        R.string.button_accept, null);
                return;
            }
            // For example, 11/26 in the field gives 2611 here; this yyMM integer is the expiry
            // that the add request carries.
            int serviceDate = Integer.parseInt(SERVICE_DATE_SDF.format(date));

            // AddCardRequest receives false, the number and CVV as typed, the trimmed name, the
            // yyMM expiry and an empty string, in that order.
            AddCardRequest request = new AddCardRequest(false, mCardNumber.getText().toString(),
                    mCreditCVV.getText().toString(), mNameHolder.getText().toString().trim(), serviceDate, "");
     
            try {
                // The outcome arrives as a WALLET_ADD_CARD event, which onEvent routes to
                // processAddCard.
                WSConnection.send(WSType.WALLET_ADD_CARD, this, request);
            } catch (Exception e) {
                Log.w(TAG, "Error sending add card request", e);
                Utils.showDialog(this, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
            }
        }
    }


    public void processAddCard(WSConnectionEvent event) {
    	String buttonName = "";
    	String resultButton = "";
        // The analytics labels depend on the mode: fragment mode uses creditCard_add and
        // creditCardContinue, registration uses registerCard and register_continue3, and each
        // outcome suffix is appended to the second label.
        if (extras != null && extras.getBoolean("credit_card_fragment")) {
        	buttonName = YaapTagManager.creditCard_add;
        	resultButton = YaapTagManager.creditCardContinue;
        	
        } else {
        	buttonName = YaapTagManager.registerCard;
        	resultButton = YaapTagManager.register_continue3;
        }
    	
        WSType wsType = event.getEventType();
        if (wsType != WSType.WALLET_ADD_CARD) {
            Log.i(TAG, "Event not processed: " + wsType);
            return;
        }
        ConnectionSendResult sendResult = event.getSendResult();
        if (sendResult != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + sendResult);
            // The label gets _KO_ plus the send result, so each send failure is reported with its
            // own value.
            YaapTagManager.getInstance().sendServerResponse(this, buttonName, getScreenName(), resultButton + "_KO_" + sendResult);
            Utils.showDialog(this, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
            return;
        }
        Object response = event.getResponse();
        if (!(response instanceof AddCardResponse)) {
            Log.e(TAG, "Response is not valid");
            YaapTagManager.getInstance().sendServerResponse(this, buttonName, getScreenName(),resultButton + "_KO_Response is not valid");
            Utils.showDialog(this, R.string.error, R.string.error_sending_add_card_request, R.string.button_accept, null);
            return;
        }

        AddCardResponse addCard = (AddCardResponse) response;

        int responseCode = addCard.getResponseInfo().getCode();
        // A nonzero code is reported as the result label plus _KO_, the code, an underscore and
        // the server description; for example, code 5 with description X appends _KO_5_X.
        if (responseCode != 0) {
            Log.e(TAG, "ResponseInfo Code: " + responseCode);
            // The message shown comes from WSConnection.getServiceErrorMessage for this response,
            // not straight from the description used for analytics.
            String message = WSConnection.getServiceErrorMessage(addCard, this);
            //analytics
            YaapTagManager.getInstance().sendServerResponse(this, buttonName, getScreenName(), resultButton + "_KO_"+responseCode+ "_"+ addCard.getResponseInfo().getDescription());
            Utils.showDialog(this, R.string.error, message, R.string.button_accept, null);
        } else {
            // The returned UserInfo replaces the one held by the User singleton;
            // processNoMoreCardsToAdd later reads the user state from it, so the state after
            // adding the card decides where registration continues.
            UserInfo userInfo = addCard.getUserInfo();
            User buscaloUser = User.getInstance(this);
          buscaloUser.setUserInfo(userInfo);
          //analytics
          YaapTagManager.getInstance().sendServerResponse(this, buttonName, getScreenName(), resultButton + "_OK");
            // Records the ADDCARD promotion step through PromotionManager before the confirmation
            // dialog appears.
            PromotionManager.setPromoStep(this, CheckPromoStep.ADDCARD);
            showAddAnotherCardDialog();
        }
    }

    /**
     * Asks the user to confirm the charge message: Accept runs addCard again and dismisses the
     * dialog, while Cancel only reports the click; the screen name follows the mode and falls back
     * to registration when there are no extras.
     */
    private void showChargeDialog() {
    	if(extras != null){
    		if(extras.getBoolean("credit_card_fragment")){
    			setScreenName(YaapTagManager.myCardsAddMicroCharge); 
    			     
    		}else{
    			setScreenName(YaapTagManager.regCardMicroCharge);     
    		}
    	} else{
    		setScreenName(YaapTagManager.regCardMicroCharge);     
    	}
        View.OnClickListener listenerCancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	String buttonName = "";
            	// Here the label depends only on whether extras exist, not on the flag value.
            	if(extras != null){
            		buttonName = YaapTagManager.creditCardAdd_microcharge;          	    
            	}else{
            		buttonName = YaapTagManager.creditCardAdd_microchargeFromRegister; 
            	}
            	
                YaapTagManager.getInstance().sendButtonClick(CreditCardAdd.this, buttonName, getScreenName());
                mDialog.dismiss();
            }
        };

        View.OnClickListener listenerAccept = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
                mDialog.dismiss();
            }
        };
        mDialog = Utils.showDialog2Buttons(this, null, R.string.credit_card_charge,
                R.string.button_cancel, R.string.button_accept,
                new View.OnClickListener[] {listenerCancel, listenerAccept});
    }


    /**
     * Confirms the added card with a single Continue button; the screen name follows the mode and
     * falls back to registration when there are no extras.
     */
    private void showAddAnotherCardDialog() {
    	if(extras != null){
    		if(extras.getBoolean("credit_card_fragment")){
    			 setScreenName(YaapTagManager.myCardsAdded);     
    		} else{
    			setScreenName(YaapTagManager.regCardAdded);     
    		}
    	}else{
    		setScreenName(YaapTagManager.regCardAdded);     
    	}
       
    	View.OnClickListener listenerContinue = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(extras != null){
            		if(extras.getBoolean("credit_card_fragment")){	
            			YaapTagManager.getInstance().sendButtonClick(CreditCardAdd.this, YaapTagManager.creditCardContinue, getScreenName());	     
            		} else{
            			 YaapTagManager.getInstance().sendButtonClick(CreditCardAdd.this, YaapTagManager.exploreShops, getScreenName());	
            		}
            	}else{
            		YaapTagManager.getInstance().sendButtonClick(CreditCardAdd.this, YaapTagManager.exploreShops, getScreenName());			     
            	}
                // The dialog is dismissed first; fragment mode then closes this screen, while
                // registration moves on with cardAdded true.
                mDialog.dismiss();
                if(extras != null && extras.getBoolean("credit_card_fragment")){
                	finish(); 
                }else{
                	processNoMoreCardsToAdd(true);
                }
            }
        };
        mDialog = Utils.showDialog(this, null, R.string.add_another_card_message,
                R.string.button_continue, listenerContinue);
    }

    /**
     * Chooses the next screen from the stored user state; Omitir passes false and a successful add
     * passes true, and only the email verification screen receives the flag.
     */
    private void processNoMoreCardsToAdd(Boolean cardAdded) {
        UserState userState;

        // If User.getInstance(null) is null, or there is no UserInfo or state, ACTIVE is assumed,
        // which leads to the main screen.
        if (User.getInstance(null) == null || User.getInstance(this).getUserInfo() == null
                || User.getInstance(this).getUserInfo().getUserState() == null) {
            Log.w(TAG, "userState nt received");
            userState = UserState.ACTIVE;
        } else {
            userState = User.getInstance(this).getUserInfo().getUserState();
        }
        Log.i(TAG, "User state: " + userState);
        Intent intent;
        switch (userState) {
            case ACTIVE:
                intent = new Intent(this, MainActivity.class);
                break;
            case PENDING:
                intent = new Intent(this, EmailVerificationActivity.class);
                intent.putExtra("cardAdded", cardAdded);
                break;
            // A blocked user gets an error dialog and stays here until Accept, which finishes the
            // activity without starting another one.
            case BLOQUED: {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finish();
                    }
                };
                mDialog = Utils.showDialog(this, R.string.error, R.string.user_blocked,
                        R.string.button_accept, listener);
                return;
            }
            // Any other state only logs and returns, which leaves the user on this screen.
            default:
                Log.e(TAG, "User state not processed: " + userState);
                return;
        }
        // finish removes this screen, so going back from the next one does not return to the card
        // form.
        startActivity(intent);
        finish();
    }

    /**
     * Builds an MM/yy formatter that acts after each edit based on the total length: one, two or
     * five characters trigger rules, and any other length is left as typed.
     */
    private TextWatcher createTextWatcher() {

        TextWatcher textWatcher = new TextWatcher() {

            StringBuilder mes;
            // Length before the current edit; at two characters it tells a deletion apart from
            // typing.
            int cadenaAnterior;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                cadenaAnterior=s.length();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String cad= s.toString();
                int cadLength = cad.length();
                String mescut1,mescut2,ano;
                String barra="/";
                switch (cadLength) {
                    case 1: //1 Digito
                        mescut1 =cad.substring(0, 1);
                        // The first month digit must be 0 or 1; for example, typing 3 removes it
                        // at once.
                        if(!mescut1.equals("0") && !mescut1.equals("1") ) {

                            s.delete(0, 1);

                        }
                        break;
                    case 2: //2 Dígitos
                        mescut1 = cad.substring(0, 1);
                        mescut2 = cad.substring(1, 2);
                        // Shrinking to two characters means the user deleted the slash of MM/, so
                        // the second digit goes too; for example, backspace on 07/ leaves 0.
                        if (cadenaAnterior > s.length()) {
                            s.delete(1, 2);
                        } else {
                            // 00 loses its second zero, and 01 to 09 get a slash appended, giving
                            // for example 05/.
                            if (mescut1.equals("0")) {//El mes comienza por 0
                                if (mescut2.equals("0")) {
                                    s.delete(1, 2);
                                } else {
                                    // The inserted slash runs this watcher again at length three,
                                    // where no rule applies.
                                    s.insert(2, barra);
                                }
                            } else if (mescut1.equals("1")) {
                                // After 1, only 0, 1 or 2 are kept, with a slash added; 13 to 19
                                // lose the second digit.
                                switch (mescut2) {
                                    case ("0"):
                                        s.insert(2, barra);
                                        break;
                                    case ("1"):
                                        s.insert(2, barra);
                                        break;
                                    case ("2"):
                                        s.insert(2, barra);
                                        break;
                                    default:
                                        s.delete(1, 2);
                                        break;
                                }
                            }
                        }
                        break;
                    // The expiry is compared with the current date and time. The card is accepted
                    // until the last day of its expiry month.
                    case 5://Fecha completa MM/yy: comprobamos que no este caducada

                        try {
                            now = Calendar.getInstance();
                            now.setTime(new Date());
                            // The month comes from the first two characters and the year is 20
                            // plus the last two, so 08/29 gives month 8 and year 2029.
                            mMonth = Integer.parseInt(cad.substring(0, 2));
                            ano = cad.substring(3, 5);
                            ano = "20" + ano;
                            mYear = Integer.parseInt(ano);
                            mDay = 31;

                            Log.d(TAG, mMonth + " " + mYear);
                            c = Calendar.getInstance();
                            // c keeps the current time of day from getInstance, and the day is 31
                            // capped by the month length, so 02/28 gives 29 February 2028 and
                            // 04/27 gives 30 April 2027.
                            c.set(mYear, mMonth - 1, 1);
                            c.set(Calendar.DAY_OF_MONTH, Math.min(mDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));

                            // If the card has not expired, focus moves to the CVV field; otherwise
                            // an error dialog appears and all five characters are cleared.
                            if (c.after(now)) {
                                mCreditCVV.requestFocus();
                            } else {

                                Utils.showDialog(CreditCardAdd.this,R.string.error,
                                        R.string.error_card_date,R.string.button_accept, null);
                                s.delete(0, 5);
                            }
                        } catch (Exception e) {
                            s.delete(4, 5);
                        }
                        break;
                }}};
        return textWatcher;
    }

	@Override
	public void sendCancelForm() {		
		
		String buttonName = "";
		// The cancel label depends only on whether any extras exist, not on the
		// credit_card_fragment value; the current field state is sent along with it.
		if(extras != null){
			buttonName = YaapTagManager.creditCardEditCancel;    			     
		}else{
			buttonName = YaapTagManager.creditCardEditCancelFromRegister;    		
		}	
		
		YaapTagManager.getInstance().sendCancelForm(this, buttonName,
				YaapTagManager.createFieldStateString(mNameHolder, mCardNumber, mDateDisplay, mCreditCVV), getScreenName());			
	}
	
	private boolean isNewCardDataCorrect() {
		// The name is checked untrimmed here, and the number must be 16 to 20 characters long; for
		// example, a 21-character number passes isFormReady but fails here.
		return (mNameHolder != null 
				&& mNameHolder.getText().toString().length() > 0
				&& mCardNumber != null
				&& mCardNumber.getText().toString().length() > 15
				&& mCardNumber.getText().toString().length() < 21
				&& mDateDisplay != null
				&& mDateDisplay.getText().toString().length() == 5
				&& mCreditCVV != null
				&& mCreditCVV.getText().toString().length() == 3);
	}
	
	@Override
	public void onBackPressed() {
		// In registration mode back is ignored, so the user leaves only through Omitir or by
		// adding a card; in fragment mode back works as usual and also serves the Cancel button.
		if(extras != null && extras.getBoolean("credit_card_fragment")){
			super.onBackPressed();
		}
	}
}

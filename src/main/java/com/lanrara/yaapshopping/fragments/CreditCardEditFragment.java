/*
 * Shows one saved payment card, picked by its list position from the stored user info, and lets
 * the user validate it with a micro-charge amount, delete it, or make it the default. onCreateView
 * fills the screen from the card and caches its identifier. Button clicks and the menu's OK item
 * send wallet requests through WSConnection, and the answers come back through onEvent, which
 * routes each event type to its process method. Each process method checks the send result, the
 * response class and the service code in that order, shows a dialog and reports the outcome to
 * YaapTagManager. On success it replaces the stored user info with the one in the response; remove
 * and set-default answers then leave the screen, while a validate answer keeps it open.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CardType;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.wallet.RemoveCardRequest;
import com.lanrara.yaapshopping.business.request.wallet.SetDefaultCardRequest;
import com.lanrara.yaapshopping.business.request.wallet.ValidateCardRequest;
import com.lanrara.yaapshopping.business.response.wallet.RemoveCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.SetDefaultCardResponse;
import com.lanrara.yaapshopping.business.response.wallet.ValidateCardResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

public class CreditCardEditFragment extends BaseFragment implements
        View.OnClickListener
{
    // ///////
    // ATTRIBUTES
    // ///////

    private static final String TAG = CreditCardEditFragment.class.getSimpleName();

    /**
     * Confirmation dialog for deleting; both of its button listeners dismiss it, and it is
     * assigned before either listener can run.
     */
    private Dialog mDialog;

    // VIEW ELEMENTS

    EditText edcantidadEntera;

    EditText edcantidadDecimal;

    Switch switch_predeterminado;

    LinearLayout llmicrocargo;

    LinearLayout llvalidar;

    TextView tvTitle;

    /**
     * Card shown on this screen, taken from the stored user info at the position given in the
     * arguments.
     */
    private Card card;

    /**
     * Identifier copied from the card at creation; every wallet request sent from this screen
     * carries it.
     */
    private int identifier;

    // ///////
    // LIFECYCLE METHODS
    // ///////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
    	setScreenName(YaapTagManager.myCardsEdit);
        // rootView is cleared before the base call and then set to a fresh inflation, so each view
        // creation builds a new layout.
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.credit_card_edit, container, false);
        edcantidadEntera = (EditText) rootView.findViewById(R.id.ed_cantidad1);
        edcantidadDecimal = (EditText) rootView.findViewById(R.id.ed_cantidad2);
        tvTitle = (TextView) rootView.findViewById(R.id.textview_credit_validaTarjeta);
        TextView tvCardPan = (TextView) rootView.findViewById(R.id.textView_card_number);
        TextView tvCardExpirationDate = (TextView) rootView.findViewById(R.id.textView_card_date);
        TextView tvCardStatus = (TextView) rootView.findViewById(R.id.textView_card_status);
        ImageView ivCardType = (ImageView) rootView.findViewById(R.id.icon_type_card);
        llvalidar = (LinearLayout) rootView.findViewById(R.id.ll_validar);
        llmicrocargo = (LinearLayout) rootView.findViewById(R.id.ll_microcargo);
        switch_predeterminado = (Switch) rootView.findViewById(R.id.credit_card_edit_switch);
        rootView.findViewById(R.id.credit_card_validar).setOnClickListener(this);
        rootView.findViewById(R.id.credit_eliminar).setOnClickListener(this);
        // The switch gets no click listener: its state is only read when the menu's OK item is
        // pressed.
        rootView.findViewById(R.id.credit_card_edit_switch).setOnClickListener(null);
        // Needed so that onCreateOptionsMenu is called and the OK item appears.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // Position set by the card list when a row is tapped; it indexes the card list held in the
        // stored user info.
        int position = bundle.getInt("item_position");

        UserInfo userInfo = User.getInstance(activity).getUserInfo();
        if (userInfo != null)
        {
            card = userInfo.getCard().get(position);
        }

        // Masks the number down to its last four digits, e.g. a pan of 4111111111111111 shows as
        // ****1111; a null pan or one under four characters shows only ****.
        String span = "****";
        if (card.getPan() != null && card.getPan().length() >= 4)
        {
            int longitud = card.getPan().length();
            span += card.getPan().substring(longitud - 4, longitud);
        }
        tvCardPan.setText(span);

        double expirationDate = card.getExpirationDate();
        String sExpirationDate = String.valueOf(expirationDate);
        // Swaps the first two characters with the next two of the value's text form, e.g. 2512.0
        // becomes "2512.0" and shows as 12/25; this relies on the integer part having four digits.
        String expirationDateStr = sExpirationDate.substring(2, 4) + "/" + sExpirationDate.substring(0, 2);
        tvCardExpirationDate.setText(expirationDateStr);

        CardType cardType = null;
        // The first six digits are needed to look up the card type; with fewer, no type is found
        // and the icon is hidden.
        if (card.getPan() != null && card.getPan().length() >= 6)
        {
            String digitos_tarjeta = card.getPan().substring(0, 6);
            cardType = CardType.parseStart(digitos_tarjeta);
        }

        // Incluimos icono
        if (cardType != null && cardType.getIconId() != null)
        {
            ivCardType.setVisibility(View.VISIBLE);
            ivCardType.setImageResource(cardType.getIconId());
        }
        else
        {
            ivCardType.setVisibility(View.INVISIBLE); // Para asegurarnos del
                                                      // espacio necesario
        }

        Integer textId = null; // No "innerText" por defecto. Si es nulo
								// desaparece

        llvalidar.setVisibility(View.INVISIBLE);
        // Defaults for a card that needs no action: the validation and micro-charge sections are
        // hidden and the title is the generic edit text. The switch below turns the sections on
        // only for PENDING.
        llmicrocargo.setVisibility(View.GONE);
        tvTitle.setText(R.string.credit_card_edit);
        // Only PENDING shows the validation inputs. EXPIRED, BLOCKED and LOST_STOLEN each pick a
        // status label, VALIDATED leaves no label, and any other status is only logged.
        switch (card.getStatusCard())
        {
        case VALIDATED:
            break;
        case PENDING:
            llvalidar.setVisibility(View.VISIBLE);
            llmicrocargo.setVisibility(View.VISIBLE);
            break;
        case EXPIRED:
            textId = R.string.credit_card_expired;
            break;
        case BLOCKED:
            textId = R.string.credit_card_blocked;
            break;
        case LOST_STOLEN:
            textId = R.string.credit_card_stolen;
            break;
        default:
            Log.w(TAG, "Card status not processed: " + card.getStatusCard());
        }
        // The switch is locked on so a default card can't be switched off here, which also keeps
        // it equal to isSelected when OK is pressed.
        if (card.isSelected()) // Si esta seleccionado pongo predeterminda de
                               // manera prioritaria
        {
            textId = R.string.credit_card_predeterminada;
            switch_predeterminado.setChecked(true);
            switch_predeterminado.setEnabled(false);
        }

        // With no label chosen, the status view is removed from the layout rather than left blank.
        if (textId == null)
        {
            tvCardStatus.setVisibility(View.GONE);
        }
        else
        {
            tvCardStatus.setText(textId);
        }

        identifier = card.getIdentifier();

        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.credit_card_validar:
            Log.i(TAG, "Click button Validar tarjeta");
            // Both parts of the amount must be filled in; otherwise an error dialog is shown and
            // nothing is sent.
            if (TextUtils.isEmpty(edcantidadEntera.getText()) || TextUtils.isEmpty(edcantidadDecimal.getText()))
            {
                Utils.showDialog(activity, R.string.error, R.string.error_microcargo, R.string.button_accept, null);
                break;
            }
            // Joins the two fields as integer and decimal parts, e.g. 1 and 25 give 1.25, while a
            // decimal field of 5 gives 1.5, not 1.05.
            String smicrocargo = edcantidadEntera.getText().toString() + "." + edcantidadDecimal.getText().toString();
            Double microcargo = Double.parseDouble(smicrocargo);
            ValidateCardRequest request_validate = new ValidateCardRequest(identifier, microcargo);

            try
            {
                // The reply arrives later through onEvent as WALLET_VALIDATE_CARD; only a failure
                // to send is handled here.
                WSConnection.send(WSType.WALLET_VALIDATE_CARD, activity, request_validate);
            }
            catch (Exception e)
            {
                Log.w(TAG, "Error sending add card request", e);
                Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request,
                        R.string.button_accept, null);
            }

            break;
        case R.id.credit_eliminar:
            Log.i(TAG, "Click button Eliminar tarjeta");
            // dialog
            View.OnClickListener listenerCancel = new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {   
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.creditCardEdit_dontdelete, YaapTagManager.myCardsDelete);
                    mDialog.dismiss();
                }
            };

            // Sends the removal and closes the dialog whether or not the send succeeded; the
            // server's answer is handled in onEvent.
            View.OnClickListener listenerAccept = new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.creditCardEdit_delete, YaapTagManager.myCardsDelete);
                    RemoveCardRequest request_remove = new RemoveCardRequest(identifier);

                    try
                    {
                        WSConnection.send(WSType.WALLET_REMOVE_CARD, activity, request_remove);
                    }
                    catch (Exception e)
                    {
                        Log.w(TAG, "Error sending add card request", e);
                        Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request,
                                R.string.button_accept, null);
                    }
                    mDialog.dismiss();
                }

            };

            // Listeners are given in the order cancel, then accept, matching the order of the two
            // button texts passed before them.
            mDialog = Utils.showDialog2Buttons(activity, null, R.string.credit_card_message_remove, R.string.credit_card_no_quiero, R.string.credit_card_si_eliminar, new View.OnClickListener[] { listenerCancel, listenerAccept });
            // Reports the opening of the delete dialog as its own screen for analytics.
            YaapTagManager.getInstance().sendOpenScreen(getActivity(), YaapTagManager.myCardsDelete);
            break;
        default:
            Log.i(TAG, "Click not processed");
            break;
        }
    }

    @Override
    public void sendCancelForm()
    {   
    	// Only reports the return-button click under this screen's name; no request is sent.
    	YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onEvent(WSConnectionEvent event)
    {
        WSType eventType = event.getEventType();

        Log.d("Event Received", eventType.toString());

        // Events of any other type that reach this fragment are only logged.
        switch (eventType)
        {
        case WALLET_VALIDATE_CARD:
            processWalletValidatedResponse(event);
            break;
        case WALLET_REMOVE_CARD:
            processWalletRemoveResponse(event);
            // The screen is left after processing whatever the outcome, so both error and success
            // dialogs are followed by a return to the previous screen.
            getActivity().onBackPressed();
            break;
        case WALLET_SET_DEFAULTCARD:
            processWalletDefaultResponse(event);
            getActivity().onBackPressed();
            break;
        default:
            Log.i(TAG, "Event not processed: " + eventType.toString());
        }
    }

    /**
     * Handles the validation answer in three checks: transport result, response class, then
     * service code 0. Each failed check shows an error, tags a Validate_KO_ label and returns. On
     * success it hides the validation inputs and stores the returned user info, so later lookups
     * by position see the updated cards.
     */
    public void processWalletValidatedResponse(WSConnectionEvent event)
    {
        ConnectionSendResult result = event.getSendResult();
        
        // Not OK: Show error
        if (result != ConnectionSendResult.OK)
        {
            Log.i(TAG, "Error received: " + result);

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
            
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_validate, getScreenName(), "Validate_KO_" + result);
            
            return;
        }

        // Response not ok
        Object responseObject = event.getResponse();

        if (!(responseObject instanceof ValidateCardResponse)) // Controlamos que sea correcto
        {
            Log.e(TAG, "Response is not valid");

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);

            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_validate, getScreenName(), "Validate_KO_Response is not valid");
            return;
        }

        ValidateCardResponse response = (ValidateCardResponse) responseObject;
        // Any code other than 0 is a service error; its message comes from WSConnection and is
        // both shown and appended to the analytics label.
        int responseCode = response.getResponseInfo().getCode();

        // Service WS error:
        if (!(responseCode == 0))
        {

            Log.e(TAG, "ResponseInfo Code: " + responseCode);
            String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
            
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_validate, getScreenName(), "Validate_KO_" + errorMessage);
            
            Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

            return;
        }

        // Show dialog Card Validated
        
        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_validate, getScreenName(), "Validate_OK");
        
        Utils.showDialog(activity, R.string.credit_card_edit_validada, R.string.credit_card_edit_textovalidado,
                R.string.button_accept, null);
        // Quitar textos de validacion en pantalla
        llvalidar.setVisibility(View.INVISIBLE);
        // Restores the layout used for a non-pending card now that validation succeeded.
        tvTitle.setText(R.string.credit_card_edit);
        llmicrocargo.setVisibility(View.GONE);

        UserInfo userInfo = response.getUserInfo();
        // Replaces the stored user info as a whole; the local card field is not updated.
        User.getInstance(getActivity()).setUserInfo(userInfo);
    }

    /**
     * Runs the same three checks as validation, tagged under the delete dialog's screen name with
     * Delete_ labels. On success the stored user info is replaced by the returned one, and onEvent
     * then leaves the screen.
     */
    public void processWalletRemoveResponse(WSConnectionEvent event)
    {   
        ConnectionSendResult result = event.getSendResult();
        
        // Not OK: Show error
        if (result != ConnectionSendResult.OK)
        {
            Log.i(TAG, "Error received: " + result);

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);

            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_delete, YaapTagManager.myCardsDelete, "Delete_KO_" + result);
            
            return;
        }

        // Response not ok
        Object responseObject = event.getResponse();

        if (!(responseObject instanceof RemoveCardResponse)) // Controlamos que sea correcto
        {
            Log.e(TAG, "Response is not valid");

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);

            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_delete, YaapTagManager.myCardsDelete, "Delete_KO_Response is not valid");
            
            return;
        }

        RemoveCardResponse response = (RemoveCardResponse) responseObject;
        int responseCode = response.getResponseInfo().getCode();

        // Service Erasing WS error:
        if (!(responseCode == 0))
        {   
            Log.e(TAG, "ResponseInfo Code: " + responseCode);

            String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
            
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_delete, YaapTagManager.myCardsDelete, "Delete_KO_" + errorMessage);
            
            Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

            return;
        }

        // Show dialog Card Removed

        Log.i(TAG, "Muestro el dialogo despues de no recibir un responseCode Error");

        Utils.showDialog(activity, R.string.credit_card_edit_eliminada, R.string.credit_card_edit_textoeliminada,
                R.string.button_accept, null);

        UserInfo userInfo = response.getUserInfo();
        User.getInstance(getActivity()).setUserInfo(userInfo);
        
        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_delete, YaapTagManager.myCardsDelete, "Delete_OK");
    }

    /**
     * Runs the same three checks for the default-card answer with Predetermine_ labels. Unlike the
     * other two handlers, it does not log a service error before showing it.
     */
    public void processWalletDefaultResponse(WSConnectionEvent event)
    {     
        ConnectionSendResult result = event.getSendResult();
        
        // Not OK: Show error
        if (result != ConnectionSendResult.OK)
        {
            Log.i(TAG, "Error received: " + result);

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
            
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_default, getScreenName(), "Predetermine_KO_" + result);

            return;
        }

        // Response not ok
        Object responseObject = event.getResponse();

        if (!(responseObject instanceof SetDefaultCardResponse)) // Controlamos que sea correcto
        {
            Log.e(TAG, "Response is not valid");

            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);

            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_default, getScreenName(), "Predetermine_KO_Response is not valid");
            return;
        }

        SetDefaultCardResponse response = (SetDefaultCardResponse) responseObject;
        int responseCode = response.getResponseInfo().getCode();

        // Service  WS error:
        if (!(responseCode == 0))
        {
            String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
            
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_default, getScreenName(), "Predetermine_KO_" + errorMessage);
            
            Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);

            return;
        }

        // Show dialog Card Default        
        Utils.showDialog(activity, R.string.credit_card_predeterminada, R.string.credit_card_edit_textopredeterminada,
                R.string.button_accept, null);

        UserInfo userInfo = response.getUserInfo();
        User.getInstance(getActivity()).setUserInfo(userInfo);
        
        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.creditCardEdit_default, getScreenName(), "Predetermine_OK");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Adds the OK item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_editar_tarjeta, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.credit_card_menu_ok: // Guardar tarjeta predeterminada
            Log.i(TAG, "Click button Ok menu.");

            // A request is sent only if the switch differs from the card's stored flag. Since a
            // default card's switch is locked on, that happens only when a non-default card is
            // switched on; otherwise the screen is left at once.
            if (card.isSelected() != switch_predeterminado.isChecked())
            {
                SetDefaultCardRequest request = new SetDefaultCardRequest(identifier);
                try
                {
                    WSConnection.send(WSType.WALLET_SET_DEFAULTCARD, activity, request);
                }
                catch (Exception e)
                {
                    Log.i(TAG, "Error sending add card request", e);
                    Utils.showDialog(activity, R.string.error, R.string.error_sending_add_card_request,
                            R.string.button_accept, null);
                }
            }
            else
            {
                getActivity().onBackPressed();
            }

            // The OK item is always consumed here, whether or not a request was sent.
            return true;
        }

        // Other items fall through to the base fragment.
        return super.onOptionsItemSelected(item);
    }
}

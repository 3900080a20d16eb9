/*
 * Dialog fragment confirming a purchase, with the user's email in its message. Its close button
 * dismisses it, hands the purchase reference and note to the listener, then finishes the host
 * activity. All inputs arrive through the five-argument constructor and are final. The no-argument
 * constructor serves framework re-creation and leaves every input null, so a restored dialog uses
 * the host activity as its context and formats a null email into the message.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;

import com.lorberix.client.android.tefspaincommon.callbacks.ActivityCallbacks;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class PaymentSuccessfulDialog extends DialogFragment {

    private final Context context;
    /**
     * Receives onPaymentConfirmed; PayNowFragment passes its presenter here.
     */
    private final ActivityCallbacks listener;
    private final String reference;
    private final String note;
    private final String email;

    public PaymentSuccessfulDialog() {
        this(null, null, null, null, null);
    }

    public PaymentSuccessfulDialog(Context context, ActivityCallbacks listener, String reference, String note, String email) {
        this.context = context;
        this.listener = listener;
        this.reference = reference;
        this.note = note;
        this.email = email;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build the dialog and set up the button click handlers
        MessageDialogBuilder builder = new MessageDialogBuilder(context != null ? context : getActivity());

        builder.setDefaultStyle();
        builder.setTitle(getString(R.string.purchase_confirmed_title));

        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, 60);

        // The email is the format argument of the confirmation string.
        builder.setMessage(getString(R.string.purchase_confirmed_msg, email));
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The listener gets the reference and the note, which may be null, before the
                // activity finishes. A restored dialog has no listener and only finishes it.
                if (listener != null) {
                    listener.onPaymentConfirmed(reference, note);
                }
                getActivity().finish();
            }
        });
        return builder.create();
    }
}

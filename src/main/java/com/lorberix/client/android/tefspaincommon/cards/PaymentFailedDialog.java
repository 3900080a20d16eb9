/*
 * Dialog fragment telling the user a purchase failed. It shows a title, a message and a single
 * close button that only dismisses it.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;

import com.lorberix.client.android.tefspaincommon.R;

@SuppressLint("ValidFragment")
public class PaymentFailedDialog extends DialogFragment {

    /**
     * Null when the framework re-creates the fragment through the no-argument constructor;
     * onCreateDialog then falls back to the host activity.
     */
    Context context;

    /**
     * Used by the framework to restore the fragment; the ValidFragment lint check is suppressed
     * because the other constructor takes arguments.
     */
    public PaymentFailedDialog() {
    }

    public PaymentFailedDialog(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        MessageDialogBuilder builder = new MessageDialogBuilder(context != null ? context : getActivity());
        builder.setDefaultStyle();
        builder.setTitle(getString(R.string.purchase_failed_title));
        builder.setMessage(getString(R.string.purchase_failed_msg));
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}

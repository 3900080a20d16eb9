/*
 * Shows a refund-in-progress notice that holds the caller's message, with a Close button that
 * shows a toast and then closes the dialog.
 */
package com.lorberix.client.android.tefspaincommon.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.R;

@SuppressLint("ValidFragment")
public class ReturnDialog extends DialogFragment {

	/**
	 * Both fields must be set before showing. The builder falls back to the activity when context
	 * is not set.
	 */
	Context context;
	/**
	 * Read only in onCreateDialog, so changing it after the dialog has been built has no effect.
	 */
	String message;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstsanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getActivity());

		builder.setTitle(R.string.processing_refund);
		builder.setMessage(message);
		// Close is the only button; both the toast and the dismissal happen in its handler.
		builder.setPositiveButton(R.string.close,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Toast.makeText(getActivity(), "Hook in back end return processing.", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				});

		return builder.create();

	}
}

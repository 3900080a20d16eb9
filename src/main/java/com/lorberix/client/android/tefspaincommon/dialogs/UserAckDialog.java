/*
 * Shows a single-button acknowledgement dialog. The static factories and protected setters store
 * its message, button label and optional title in the fragment's arguments, and onCreateDialog
 * reads them back. Subclasses extend createAckDialog to add buttons to the same builder.
 */
package com.lorberix.client.android.tefspaincommon.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;

import com.lorberix.client.android.tefspaincommon.R;

public class UserAckDialog extends DialogFragment {

	/**
	 * Held only in a field, not in the arguments; when set, it replaces the default dismiss on OK.
	 */
	private DialogInterface.OnClickListener clickListener;

	public void setClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	protected MessageDialogBuilder createAckDialog(int titleResId, String message,
			int okRes) {
		String okLabel = getString(okRes);
		MessageDialogBuilder dialog = new MessageDialogBuilder(getActivity());

		// -1 marks no title, the value onCreateDialog uses when there is no titleResId argument.
		if (titleResId != -1) {
			dialog.setTitle(getString(titleResId));
		}
		dialog.setDefaultStyle()
		.setMessage(message)
		.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With a listener set, the listener alone decides what OK does; dismiss() runs
				// only when there is none.
				if (clickListener != null) {
					clickListener.onClick(dialog, which);					
				} else {
					dismiss();
				}
			}
		});
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int okLabel = R.string.ok;
		int titleResId = -1;

		String message = null;
		// A resource message takes precedence, so an instance given both resId and msgTxt shows
		// the resource string. getArguments() is null unless one of the setters has run, so
		// instances must come from the factories or setters.
		if (getArguments().containsKey("resId")) {
			message = getString(getArguments().getInt("resId"));
		} else {
			message = getArguments().getString("msgTxt");
		}
		
		if (getArguments().containsKey("okResId")) {
			okLabel = getArguments().getInt("okResId");
		}
		
		if (getArguments().containsKey("titleResId")) {
			titleResId = getArguments().getInt("titleResId");
		}
		
		return createAckDialog(titleResId, message, okLabel).create();
	}

	/**
	 * Reuses the existing bundle, so each setter adds its key alongside the others rather than
	 * replacing them; e.g. createWithTitleAndResId leaves both resId and titleResId in one bundle.
	 */
	private Bundle getOrCreateArguments() {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
		}
		return args;
	}
	protected void setResId(int resId) {
		Bundle args = getOrCreateArguments();
		args.putInt("resId", resId);
		setArguments(args);
	}
	protected void setMessageText(String msgTxt) {
		Bundle args = getOrCreateArguments();
		args.putString("msgTxt", msgTxt);
		setArguments(args);
	}
	
	protected void setOkResId(int okResId) {
		Bundle args = getOrCreateArguments();
		args.putInt("okResId", okResId);
		setArguments(args);
	}
	
	protected void setTitleResId(int titleResId) {
		Bundle args = getOrCreateArguments();
		args.putInt("titleResId", titleResId);
		setArguments(args);
	}
	
	public static UserAckDialog createWithResId(int resId) {
		UserAckDialog dialog = new UserAckDialog();
		dialog.setResId(resId);
		return dialog;
	}
	public static UserAckDialog createWithMessage(String msgTxt) {
		UserAckDialog dialog = new UserAckDialog();
		dialog.setMessageText(msgTxt);
		return dialog;
	}
	public static UserAckDialog createWithTitleAndResId(int titleResId, int resId) {
		UserAckDialog dialog = new UserAckDialog();
		dialog.setResId(resId);
		dialog.setTitleResId(titleResId);
		return dialog;
	}
}

package com.lorberix.client.android.tefspaincommon.dialogs;

import android.content.DialogInterface;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;

import com.lorberix.client.android.tefspaincommon.R;

public class OkCancelDialog extends UserAckDialog {

	@Override
	protected MessageDialogBuilder createAckDialog(int titleResId,
			String message, int okResId) {
		MessageDialogBuilder builder = super.createAckDialog(titleResId, message, okResId);
		// Adds Cancel to the parent's builder. It only dismisses and never reaches the click
		// listener set on the parent.
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		return builder;
	}

	/**
	 * Creates new dialog instance, with most common parameters
	 * @param titleResId - ID of resource containing title of dialog
	 * @param messageResId - ID of resource containing the message
	 * @param okResId - ID of resource containing Ok button label
	 * @return new OkCancelDialog instance
	 */
	public static OkCancelDialog createOkCancel(int titleResId, int messageResId,
			int okResId) {
		// The ids are stored as fragment arguments, which the parent's onCreateDialog reads back.
		// The message goes under the resId key.
		OkCancelDialog dialog = new OkCancelDialog();
		dialog.setOkResId(okResId);
		dialog.setResId(messageResId);
		dialog.setTitleResId(titleResId);
		return dialog;
	}
}

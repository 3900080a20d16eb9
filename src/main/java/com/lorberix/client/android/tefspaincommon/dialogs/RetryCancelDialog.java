package com.lorberix.client.android.tefspaincommon.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The listener is required, because both buttons call it without a null check. The constructor
 * values are kept only in fields, not in fragment arguments, so one that the framework recreates
 * closes.
 */
public class RetryCancelDialog extends DialogFragment {

	public interface RetryCancelListener {
		void onRetry();

		void onCancel();
	}

	private final RetryCancelListener listener;
	private final int messageResId;
	private final int retryResId;

	public RetryCancelDialog() {
		this(0, 0, null);
	}

	public RetryCancelDialog(int messageResId, int retryResId, RetryCancelListener listener) {
		this.messageResId = messageResId;
		this.retryResId = retryResId;
		this.listener = listener;
	}

	public static RetryCancelDialog create(int messageId, RetryCancelListener listener) {
		// Uses the standard retry label. createWithLabel takes a custom one.
		return new RetryCancelDialog(messageId, R.string.retry, listener);
	}

	public static RetryCancelDialog createWithLabel(int messageId, int retryLabelId, RetryCancelListener listener) {
		return new RetryCancelDialog(messageId, retryLabelId, listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the framework (rotation, process restore): without its texts and listener.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new MessageDialogBuilder(getActivity())
				.setDefaultStyle()
				.setMessage(getString(messageResId))
				.setPositiveButton(retryResId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRetry();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.create();

	}

}

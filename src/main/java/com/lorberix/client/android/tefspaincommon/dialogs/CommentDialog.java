/*
 * Shows a comment entry dialog: a text field under a title, with a Post button that echoes the
 * typed text back in a long toast and a Cancel button that only closes the dialog.
 */
package com.lorberix.client.android.tefspaincommon.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.R;

public class CommentDialog extends DialogFragment {

	/**
	 * When non-null, the builder uses it in place of the host activity.
	 */
	private Context context;

	@Override
	public Dialog onCreateDialog(Bundle savedInstsanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : getActivity());
		// Inflate the comment entry layout
		View v = View.inflate(getActivity(), R.layout.post_a_comment, null);
		// Final so the Post listener can read the field's text at the moment the button is
		// pressed, not when the dialog is built.
		final EditText comment = (EditText) v.findViewById(R.id.et_comment_entry);
		builder.setView(v);
		builder.setTitle(R.string.post_a_comment);
		builder.setPositiveButton(R.string.post,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String userText = comment.getText().toString();
						Toast.makeText(
								getActivity(),
								"User entered : " + userText,
								Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

}

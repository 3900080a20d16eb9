/*
 * Screen for editing one stored card: it shows the card and lets the user change its alias and
 * default flag, then save, cancel or delete. Save and delete build an update or delete request
 * from the alias held in the account and send it through the activity. The responses reach the
 * EditCardFragment$2 and $3 callbacks, which onResume subscribes; those toggle the shared progress
 * view, re-enable the buttons and finish the activity. The account should be set before the view
 * is created, because onCreateView fills the form from it and save and delete read its alias.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.client.android.tefspaincommon.view.CardView;
import com.lorberix.client.android.tefspaincommon.view.InputErrorChecker;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.vault.UpdateCardEvent;
import com.lorberix.client.android.tefspaincommon.vault.DeleteCardEvent;
import com.lorberix.client.android.tefspaincommon.vault.DeleteCardRequest;
import com.lorberix.client.android.tefspaincommon.vault.UpdateCardRequest;

/**
 * A Fragment wrapper for Card Editting in Vault area
 */
public class EditCardFragment extends BaseFragment implements View.OnClickListener {

	private InputErrorChecker aliasInput;
	/**
	 * Left package-private; the $3 update callback enables it again when its request finishes.
	 */
	View saveButton;
	/**
	 * Left package-private; the $2 delete callback enables it again when its request finishes.
	 */
	View deleteButton;
	private MclAccountDetail account;
	private CheckBox defaultCheckBox;
	/**
	 * Selects the delete confirmation message; it stays false unless setLastCard is called.
	 */
	private boolean isLastCard;

	ProgressDialog progressDialog;

	/**
	 * A fragment already registered under the tag "EDITCARDFRAGMENT" is returned as it is and the
	 * account argument is ignored; only a newly built fragment gets the account. The new instance
	 * is not added to the manager here.
	 */
	public static EditCardFragment getOrCreate(FragmentManager fragmentManager, MclAccountDetail account) {
		EditCardFragment f = (EditCardFragment) fragmentManager.findFragmentByTag("EDITCARDFRAGMENT");
		if (f == null) {
			f = new EditCardFragment();
			f.setAccount(account);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_edit_card, container, false);

		View scrollView = root.findViewById(R.id.sv_card_edit);

		defaultCheckBox = (CheckBox) root.findViewById(R.id.vault_isDefaultCB);
		aliasInput = (InputErrorChecker) root.findViewById(R.id.vault_aliasET);
		aliasInput.setKeyboardView((SecureKeyboardView) root.findViewById(R.id.secure_keyboard));
		aliasInput.setKeyboardMode(15);
		aliasInput.setErrorMessage(getString(R.string.error_invalid_nickname));
		aliasInput.setErrorClipView(scrollView);
		// The pattern matches 1 to 15 letters, digits or spaces from the start of the alias.
		aliasInput.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[0-9a-zA-Z ]{1,15}"));

		// With no account, the card view, checkbox and alias keep what the layout defines.
		if (account != null) {
			CardView cardView = (CardView) root.findViewById(R.id.vault_CardView);
			cardView.setCardDetails(account);

			defaultCheckBox.setChecked(account.getDefaultAccount());
			aliasInput.setText(account.getAlias());
		}

		// The watcher is added after the alias is filled from the account, so that initial setText
		// does not run it. saveButton is assigned below, before any user edit can reach it.
		aliasInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0 || aliasInput.getInvalidIndex() == -1) {
					saveButton.setEnabled(false);
				} else {
					saveButton.setEnabled(true);
				}
			}
		});

		saveButton = root.findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
		View cancel = root.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(this);

		deleteButton = root.findViewById(R.id.vault_DeleteCardBT);
		deleteButton.setOnClickListener(this);
		return root;
	}

	public void setAccount(MclAccountDetail account) {
		this.account = account;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both callbacks are registered again on every resume, and each one drives the
		// editcard_progress view itself.
		subscribeActivity(DeleteCardEvent.class, new EditCardFragment$2(this, getActivity(), false), false);
		subscribeActivity(UpdateCardEvent.class, new EditCardFragment$3(this, getActivity(), false), false);
	}

	@Override
	public void onClick(View v) {
		// We need to hide our keyboard if it is being shown when Delete, Cancel
		// or Save buttons are clicked
		View keyboardView = findView(R.id.secure_keyboard);
		keyboardView.setVisibility(View.GONE);

		if (v.getId() == R.id.vault_DeleteCardBT) {
			MessageDialogBuilder ab = new MessageDialogBuilder(getActivity());
	        ab.setTitle(getResources().getString(R.string.vault_delete_card));
	        ab.setDefaultStyle();
			// isLastCard picks between the last-card message and the regular delete message.
			int text = isLastCard ? R.string.vault_delete_last_card_msg : R.string.vault_delete_card_msg;
			ab.setMessage(getResources().getString(text));
	        ab.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                getActivity().finish();
	            }
	        });
	        ab.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Disabled while the request runs so it cannot be sent twice; the $2
	                // callback's onFinish enables it again.
	                deleteButton.setEnabled(false);
	                dialog.dismiss();
	                DeleteCardRequest deleteRequest = new DeleteCardRequest();
	                // The card is identified by the alias it has in the account, so account must
	                // be set here.
	                deleteRequest.setAlias(account.getAlias());
	                subscribeFromActivity(DeleteCardEvent.class, deleteRequest, false);
	            }
	        });
	        Dialog dd = ab.create();
	        // Not cancelable, so the dialog closes only through one of its two buttons.
	        dd.setCancelable(false);
	        dd.show();
		} else if (v.getId() == R.id.cancel_btn) {
			getActivity().finish();
		} else if (v.getId() == R.id.save_btn) {
			UpdateCardRequest request = new UpdateCardRequest();
			// The old alias from the account identifies the card; the new alias and the default
			// flag are the edited values.
			request.setDefaultAccount(defaultCheckBox.isChecked());
			request.setNewAlias(aliasInput.getText().toString());
			request.setOldAlias(account.getAlias());

			// Stays disabled until the $3 callback's onFinish enables it again.
			saveButton.setEnabled(false);

			subscribeFromActivity(UpdateCardEvent.class, request, false);
		}
	}

	protected void showEditedAndFinish() {
		// The toast is built from the application context, so it does not depend on the fragment
		// still being attached. The activity is finished only if the fragment still has one when
		// the response arrives.
		Toast.makeText(TelefonicaApplication.getInstance().getApplicationContext(), R.string.vault_card_edited, Toast.LENGTH_LONG).show();
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Only changes which confirmation text the delete dialog shows, so it must be called before
	 * delete is pressed.
	 */
	public void setLastCard(boolean isLast) {
		this.isLastCard = isLast;
	}

}

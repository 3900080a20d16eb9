package com.lorberix.client.android.tefspaincommon.cancel;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.dialogs.OkCancelDialog;

/**
 * The confirm button of a reasons form: when the form is complete, asks the user to confirm
 * (OK / cancel); OK calls {@link #onConfirm()}, which dismisses the dialog with {@link #dismiss()}
 * itself. An incomplete form is scrolled to what is missing instead.
 */
public abstract class CancelConfirmListener implements View.OnClickListener {

    static final String DIALOG_TAG = "cancel.confirm";

    private final FragmentManager fragmentManager;
    private final DeleteOfferRequest form;
    private final ScrollView scrollView;
    private OkCancelDialog dialog;

    public CancelConfirmListener(FragmentManager fragmentManager, DeleteOfferRequest form, ScrollView scrollView) {
        this.fragmentManager = fragmentManager;
        this.form = form;
        this.scrollView = scrollView;
    }

    /** The user confirmed. */
    public abstract void onConfirm();

    @Override
    public void onClick(View view) {
        View missing = form.getMissingField();
        if (!form.validate()) {
            if (scrollView != null && missing != null) {
                scrollView.smoothScrollTo(0, Math.max(0, missing.getTop()));
            }
            return;
        }
        hideKeyboard();
        dialog = OkCancelDialog.createOkCancel(R.string.confirm_title, R.string.confirm_message, R.string.ok);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                onConfirm();
            }
        });
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    /** Closes the confirmation dialog. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /** Hides the soft keyboard of the details field. */
    public void hideKeyboard() {
        View field = form.getDetailsField();
        if (field == null) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        field.clearFocus();
    }
}

package com.lorberix.client.android.tefspaincommon.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The app's alert dialogs: an AlertDialog.Builder with the app's defaults
 * ({@link #setDefaultStyle()}) and the choice of showing the title as the first paragraph of the
 * message instead of in a title bar ({@link #hideTitle()}).
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

    private final Context context;
    private boolean titleHidden;
    private CharSequence title;
    private CharSequence message;

    public MessageDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The app's defaults: no icon, cancellable.
     *
     * @return this builder
     */
    public MessageDialogBuilder setDefaultStyle() {
        setIcon(0);
        setCancelable(true);
        return this;
    }

    /**
     * The dialog gets no title bar; a title set on this builder opens the message instead.
     *
     * @return this builder
     */
    public MessageDialogBuilder hideTitle() {
        titleHidden = true;
        return this;
    }

    @Override
    public MessageDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(title);
        return this;
    }

    @Override
    public MessageDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    @Override
    public MessageDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        super.setMessage(message);
        return this;
    }

    @Override
    public MessageDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    @Override
    public AlertDialog create() {
        if (titleHidden) {
            super.setTitle(null);
            if (!TextUtils.isEmpty(title)) {
                super.setMessage(TextUtils.isEmpty(message) ? title : TextUtils.concat(title, "\n\n", message));
            }
        }
        return super.create();
    }
}

/*
 * Extends SecureEditText so its text is checked against an ordered list of validators, each of
 * which may carry an icon drawn at the right edge of the field. Text changes and focus changes run
 * validateText, which records the position of the first validator that matches (or -1) in
 * invalidIndex and tells the listener. When no validator matches and the field is not focused,
 * showErrorPopup sets showingErrorIcon, draws the error icon and shows a PopupWindow with the
 * error message under the field. hideErrorPopup clears it. onDraw chooses between the error icon,
 * all validator icons, or the matched validator's icon based on showingErrorIcon and invalidIndex.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * An {@link EditText} extension, which can match Strings to specific patterns.
 * Allows using patterns stored in String format or any other pattern type which
 * implements the called TextValidator interface.
 * 
 */
public class PatternMatchingEditText extends SecureEditText {

    /**
     * An interface which is used for validation of the EditText content.
     */
    public interface TextValidator {

        /**
         * Text validation routine.
         * 
         * @param text
         *            text to be matched
         * @return true if matches
         */
        public abstract boolean validate(CharSequence text);
    }

    /**
     * A sample implementation of the TextValidator interface using java.util.regex.
     */
    public static final class RegexTextValidator implements TextValidator {

        /**
         * Compiled once in the constructor; an invalid regex string throws PatternSyntaxException
         * there rather than at validation time.
         */
        private Pattern mPattern;

        /**
         * Constructs an instance of regex text validator which can validate text according to the given
         * pattern.
         * 
         * @param pattern
         *            simple regex pattern
         */
        public RegexTextValidator(final String pattern) {
            mPattern = Pattern.compile(pattern);
        }

        @Override
        public boolean validate(final CharSequence text) {
            // matches() requires the whole text to match the pattern, not just a substring.
            return mPattern.matcher(text).matches();
        }
    };

    protected ValidationListener validationListener;

    /**
     * Kept in the order added; validateText stops at the first match, so earlier entries win. The
     * drawable half is null when no icon was given.
     */
    protected ArrayList<Pair<TextValidator, Drawable>> validators;

    /**
     * Holds the position of the first validator that matched the current text, or -1 when none
     * matched, including when the list is empty.
     */
    protected int invalidIndex;

    private Drawable errorIcon;

    /**
     * Set by showErrorPopup and cleared by hideErrorPopup; while true, onDraw draws errorIcon
     * instead of any validator icon.
     */
    private boolean showingErrorIcon;

    /** the popup */
    private ErrorPopup errorPopup;

    /** the layout containing the error message text */
    private StaticLayout errorLayout;

    private CharSequence errorMessage;

    /**
     * When set, the popup text is shown only while it lies entirely inside this view's on-screen
     * bounds.
     */
    private View errorClipView;

    private final class ErrorPopup extends PopupWindow {

        /**
         * Reused on every check so that repeated popup updates allocate nothing.
         */
        int[] location = new int[2];
        Rect clipBounds = new Rect();

        public ErrorPopup(final View contentView) {
            super(contentView);
        }

        public void updateVisibility() {

            if (errorClipView != null) {
                errorClipView.getLocationOnScreen(location);
                // Converts the clip view to a screen rectangle so it can be compared with the
                // popup's own screen position.
                clipBounds.set(location[0], location[1], location[0] + errorClipView.getWidth(), location[1]
                        + errorClipView.getHeight());

                getContentView().getLocationOnScreen(location);

                final int x = location[0];
                final int y = location[1];
                // Only the content view is hidden; the popup window itself stays showing, so it
                // can reappear on a later update without being shown again.
                if (!clipBounds.contains(x, y, x + getContentView().getWidth(), y + getContentView().getHeight())) {
                    getContentView().setVisibility(View.INVISIBLE);
                } else {
                    getContentView().setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void update(final int x, final int y, final int w, final int h, final boolean force) {
            // Each update override moves the popup first and then re-checks it against the clip
            // view, so any repositioning also refreshes visibility.
            super.update(x, y, w, h, force);
            updateVisibility();
        }

        @Override
        public void update() {
            super.update();
            updateVisibility();
        }

        @Override
        public void update(final int x, final int y, final int width, final int height) {
            super.update(x, y, width, height);
            updateVisibility();
        }

        @Override
        public void update(final int width, final int height) {
            super.update(width, height);
            updateVisibility();
        }

        @Override
        public void update(final View anchor, final int width, final int height) {
            super.update(anchor, width, height);
            updateVisibility();
        }

        @Override
        public void update(final View anchor, final int xoff, final int yoff, final int width, final int height) {
            super.update(anchor, xoff, yoff, width, height);
            updateVisibility();
        }

    }

    public void setErrorClipView(final View view) {
        errorClipView = view;
    }

    public PatternMatchingEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    public PatternMatchingEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public PatternMatchingEditText(final Context context) {
        super(context);
        initState();
    }

    /**
     * Always returns false without calling super, so the field never asks its parents to scroll it
     * into view.
     */
    @Override
    public boolean requestRectangleOnScreen(final Rect rectangle, final boolean immediate) {
        return false;
    }

    /**
     * Despite its name, the method hides the popup if focused and re-validates with listener
     * notification. It does nothing while validators is null, as it is if text changes before
     * initState runs during construction.
     */
    protected void showKeyboard() {
        if (validators != null) {
            if (isFocused()) {
                hideErrorPopup();
            }
            validateText(true);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showKeyboard();
    }

    /**
     * Scans the validators in order. For example, with three validators where only the second
     * matches, invalidIndex becomes 1, onValid fires once, and the third is never tried. If none
     * match, invalidIndex becomes -1 and onInvalid fires.
     */
    protected void validateText(final boolean notifyListener) {
        boolean valid = false;
        int index = 0;
        while (!valid && index < validators.size()) {
            final Pair<TextValidator, Drawable> validator = validators.get(index);
            if (validator.first.validate(getText())) {
                valid = true;
                invalidIndex = index;
                if (validationListener != null && notifyListener) {
                    validationListener.onValid();
                }
            }
            index++;
        }
        if (!valid) {
            invalidIndex = -1;
            if (validationListener != null && notifyListener) {
                validationListener.onInvalid();
            }
        }

    }

    /**
     * Does nothing until the view is attached to a window, since a popup needs a window token. It
     * validates silently, then shows the popup only for unmatched text when forced or when the
     * field has lost focus.
     */
    public void updateErrorPopup(final boolean forceShowPopup) {
        if (getWindowToken() != null) {
            validateText(false);
            if (invalidIndex == -1 && (forceShowPopup || !isFocused())) {
                showErrorPopup();
            } else {
                hideErrorPopup();
            }
        }
    }

    private void initState() {
        validators = new ArrayList<Pair<TextValidator, Drawable>>();
        showingErrorIcon = false;
        invalidIndex = -1;
        // Default error icon; it can be replaced later by setErrorDrawable or setErrorMessage with
        // an icon id.
        errorIcon = getResources().getDrawable(R.drawable.ic_requires_validiation_card);

    }

    /**
     * Create the error popup, if needed
     */
    private void createErrorPopup() {
        final TextView popupView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.error_popup_tv, null);
        errorPopup = new ErrorPopup(popupView);
        // Non-focusable and in INPUT_METHOD_NEEDED mode, so the field keeps keyboard focus while
        // the popup is up.
        errorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        errorPopup.setFocusable(false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap hides only the text; the popup window stays open until hideErrorPopup or
                // detachment dismisses it.
                v.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Adds a validator without an icon.
     * 
     * @param validator
     *            Text validator to be used when a change is detected in the underlying text.
     */
    public void setTextValidator(final TextValidator validator) {
        // Passing -1 takes the no-icon branch of addValidator.
        addValidator(validator, -1);
    }

    /**
     * Adds a validator whose icon is shown on the right hand side of the text box. Possible icons such as check marks or
     * indicators for the required character count can be drawn using this method.
     * 
     * @param validator
     *            Text validator to be used when a change is detected in the underlying text.
     * @param icon
     *            drawable resource ID of the icon; a value that is not positive adds no icon.
     */
    public void addValidator(final TextValidator validator, final int icon) {
        Drawable validatorDrawable = null;
        if (icon > 0) {
            validatorDrawable = getResources().getDrawable(icon);
        }
        validators.add(new Pair<TextValidator, Drawable>(validator, validatorDrawable));
        // Redraws so the new validator's icon appears without waiting for another change.
        invalidate();
    }

    /**
     * Clears the list of validators leaving the EditText with a clean slate.
     */
    public void clearValidators() {
        validators.clear();
        // Resets the index so onDraw does not look up a position that no longer exists.
        invalidIndex = -1;
    }

    protected void handleFocusChange(final boolean focused) {
        // On losing focus with no match, onInvalid is reached from validateText, from the branch
        // below, and again inside showErrorPopup, so listeners may receive it several times for
        // one event.
        validateText(true);
        if (!focused && invalidIndex == -1) {
            if (validationListener != null) {
                validationListener.onInvalid();
            }
            showErrorPopup();
        } else if (focused) {
            hideErrorPopup();
        }

    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        handleFocusChange(focused);
    }

    protected void hideErrorPopup() {
        // Creating the popup here guarantees errorPopup exists afterwards, even if it was never
        // shown.
        if (errorPopup == null) {
            createErrorPopup();
        }

        if (errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
        }

        if (this.validationListener != null) {
            final ValidationListener listener = this.validationListener;
        }

        this.showingErrorIcon = false;
        // Forces onDraw to run again so the error icon is removed.
        invalidate();
    }

    /**
     * Close the error popup if the EditText container page is closed
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A popup still showing after its anchor leaves the window would outlive the page it
        // belongs to.
        if (errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
        }
    }

    /**
     * Show the error popup attached to the focused text view
     */
    protected void showErrorPopup() {
        showingErrorIcon = true;
        if (validationListener != null) {
            validationListener.onInvalid();
        }
        if (this.errorPopup == null) {
            createErrorPopup();
        }
        final TextView err = (TextView) errorPopup.getContentView();
        final PopupWindow popup = this.errorPopup;
        CharSequence msg = getErrorMessage();

        final int xHorizontalPadding = err.getPaddingLeft() + err.getPaddingRight();
        final int yVerticalPadding = err.getPaddingTop() + err.getPaddingBottom();
        if (msg == null) {
            msg = "";
        }
        // Available text width inside the popup. For example, a 400 px field with popup padding 10
        // + 10 gives 380 px for wrapping.
        int w = getWidth() - xHorizontalPadding;

        // The size is measured from the first message shown, and again after the message changes.
        // Otherwise later shows reuse that width and height.
        if (errorLayout == null) {
            errorLayout = new StaticLayout(msg, err.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            float max = 0.0f;
            // Uses the widest wrapped line rather than the full layout width. For example, lines
            // of 200.4 px and 150 px give a popup width of 20 + 201 = 221 px.
            for (int i = 0; i < errorLayout.getLineCount(); i++) {
                max = Math.max(max, errorLayout.getLineWidth(i));
            }
            // get the error text's max width (from different lines) and its height
            popup.setWidth(xHorizontalPadding + (int) Math.ceil(max));
            popup.setHeight(yVerticalPadding + errorLayout.getHeight());
        }
        // Sets the text after measuring; a null message still shows as empty text while sizing
        // uses the empty string.
        err.setText(getErrorMessage());

        // place the error popup at the proper location
        if (getWindowToken() != null) {
            // 25 dp converted to pixels and rounded; at density 2.0 this is 50 px.
            final int pixel = (int) (25 * getResources().getDisplayMetrics().density + 0.5f);
            // Starts from the field's right edge minus the popup width, the right padding and half
            // the error icon, then shifts right by the 25 dp amount.
            final int x = pixel + (getWidth() - this.errorPopup.getWidth() - getPaddingRight()
                    - (errorIcon.getIntrinsicWidth() / 2));
            final int y = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            final int ox = getCompoundPaddingTop();
            // showAsDropDown places the popup below the field, so subtracting getHeight() moves it
            // back up. The remaining terms put its top 2 px above the bottom of the vertically
            // centred error icon.
            errorPopup.showAsDropDown(this, x, ox + ((y - errorIcon.getIntrinsicHeight()) / 2)
                    + errorIcon.getIntrinsicHeight() - getHeight() - 2);
            // update the popup's visibility against the clip view after a short delay
            ViewCompat.postOnAnimationDelayed(this, new Runnable() {
                @Override
                public void run() {
                    errorPopup.updateVisibility();
                }
            }, 500);
        }
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.showingErrorIcon) {
            // The error icon is drawn as a square whose side is the smaller of its intrinsic width
            // and the inner height. For example, an 80 px inner height and a 48 px icon give a 48
            // x 48 square at the right padding.
            final int dh = getHeight() - (getPaddingBottom() + getPaddingTop());
            final int dw = errorIcon.getIntrinsicWidth();
            final int wantedHeight, wantedWidth;
            if (dw < dh) {
                wantedHeight = wantedWidth = dw;
            } else {
                wantedHeight = wantedWidth = dh;
            }
            final int left = getWidth() - (getPaddingRight() + wantedWidth);
            final int top = (getHeight() - wantedHeight) / 2;

            errorIcon.setBounds(left, top, left + wantedWidth, top + wantedHeight);
            errorIcon.draw(canvas);
        } else if (invalidIndex == -1 && this.validators != null) {
            int boundsReach = getWidth();
            for (final Pair<TextValidator, Drawable> pair : validators) {
                if (pair.second != null) {
                    final int dh = getHeight() - (getPaddingBottom() + getPaddingTop());
                    final int dw = pair.second.getIntrinsicHeight();
                    final int wantedHeight = dw < dh ? dw : dh;
                    final float scaleFactor = (float) wantedHeight / (float) dw;
                    final int wantedWidth = (int) (pair.second.getIntrinsicWidth() * scaleFactor);
                    // For example, with a 500 px width, 8 px right padding and a 40 x 20 icon that
                    // fits unscaled, the first icon starts at 452 and the next at 404.
                    boundsReach -= getPaddingRight() + wantedWidth;

                    final int top = (getHeight() - wantedHeight) / 2;

                    pair.second.setBounds(boundsReach, top, boundsReach + wantedWidth, top + wantedHeight);
                    pair.second.draw(canvas);
                }
            }
        } else if (invalidIndex >= 0) {
            // After a match, only the matched validator's icon is drawn, right-aligned and scaled
            // the same way.
            if (validators.get(invalidIndex).second != null) {
                final int dh = getHeight() - (getPaddingBottom() + getPaddingTop());
                final int dw = validators.get(invalidIndex).second.getIntrinsicHeight();
                final int wantedHeight = dw < dh ? dw : dh;
                final float scaleFactor = (float) wantedHeight / (float) dw;
                final int wantedWidth = (int) (validators.get(invalidIndex).second.getIntrinsicWidth() * scaleFactor);
                final int left = getWidth() - (getPaddingRight() + wantedWidth);
                final int top = (getHeight() - wantedHeight) / 2;

                validators.get(invalidIndex).second.setBounds(left, top, left + wantedWidth, top + wantedHeight);
                validators.get(invalidIndex).second.draw(canvas);

            }

        }

    }

    public int getInvalidIndex() {
        return invalidIndex;
    }

    public boolean hasError() {
        // Re-validates silently and reports whether invalidIndex holds a matched validator's
        // position.
        validateText(false);
        return invalidIndex >= 0;
    }

    /**
     * No invalidate here; the new icon appears on the next draw or popup placement.
     */
    public void setErrorDrawable(final Drawable drawable) {
        errorIcon = drawable;

    }

    public void setListener(final ValidationListener listener) {
        this.validationListener = listener;
    }

    public interface ValidationListener {
        /**
         * Called when text is valid
         */
        void onValid();

        /**
         * Called when text is invalid
         */
        void onInvalid();
    }

    public CharSequence getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final CharSequence message, final int iconId) {
        errorMessage = message;
        // Dropping the layout makes the next showErrorPopup re-measure the popup size for the new
        // message.
        errorLayout = null;
        // iconId must be a valid drawable resource; unlike addValidator, there is no check for
        // non-positive ids.
        errorIcon = getResources().getDrawable(iconId);
    }

    public void setErrorMessage(final CharSequence errorMessage) {
        this.errorMessage = errorMessage;
        errorLayout = null;
    }
}

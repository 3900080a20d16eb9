package com.lorberix.client.android.tefspaincommon.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * EditText component with customized keyboard.
 * 
 * Secure keyboard is handled here by keeping a reference to the external keyboard implementation.
 *
 */
public class SecureEditText extends CustomTypefaceEditText implements KeyboardView.OnKeyboardActionListener,
        View.OnLongClickListener {

    /** Secure Keyboard to show when the edit text gains focus */
    private SecureKeyboardView keyboardView;

    /** Container which holds the keyboard view */
    private View keyboardContainer;

    /** Mode of the secure keyboard which is initialized with the input type */
    private int keyboardMode;

    /** Input method manager to hide system keyboard */
    private InputMethodManager inputMethodManager;

    /** Whether typed characters are converted to upper case */
    private boolean forceUpperCase;

    /** Time of the last focus change or handled touch */
    private long lastTouchTime;

    /** Gravity value kept by this view */
    @SuppressWarnings("unused")
    private final int gravity;

    /** Listener for keyboard specific "Done" key */
    private OnClickListener doneKeyListener;

    /** Listener for keyboard specific "Forgotten Passcode" key */
    private OnClickListener forgottenPasscodeKeyListener;

    /**
     * Constructor
     * 
     * @param context
     */
    public SecureEditText(final Context context) {
        super(context);

        gravity = Gravity.CENTER;
    }

    /**
     * Constructor
     * 
     * @param context
     */
    @SuppressLint("NewApi")
    public SecureEditText(final Context context, final AttributeSet attrs) {
        // Only this constructor sets up the input method manager, the no-suggestion flag, the
        // keyboard mode and the default Done listener.
        super(context, attrs);

        gravity = Gravity.CENTER;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Disable suggestions except for numeric and decimal controls.
        if (getInputType() != InputType.TYPE_CLASS_NUMBER
                && getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // This goes through the overridden setInputType, so the keyboard mode is recomputed
            // from the flagged value and text fields end up in mode 5.
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Set up the keyboard mode.
        updateKeyboardMode(getInputType());

        setOnLongClickListener(this);
        
        // The default Done action only hides the secure keyboard. setDoneKeyListener replaces it,
        // and passing null makes the Done key do nothing.
        doneKeyListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        };
    }

    /** Constructor */
    public SecureEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        gravity = Gravity.CENTER;
    }

    /**
     * Touches are dropped while the window is obscured, but only on API 9 to 15. Outside that
     * range every event goes to the default filter.
     */
    @TargetApi(9)
    @Override
    public boolean onFilterTouchEventForSecurity(final MotionEvent event) {
        boolean result;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                || (event.getFlags() & (MotionEvent.FLAG_WINDOW_IS_OBSCURED)) == 0) {
        	// Accept event unless the window is obscured on the affected versions
        	result = super.onFilterTouchEventForSecurity(event);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * This method updates the keyboard display mode according to text input type.
     * 
     * @param inputType
     *            the new input type
     */
    private void updateKeyboardMode(final int inputType) {
        // Set up the keyboard mode.
        switch (inputType) {
        // The switch matches the exact input type value, so any extra flag (such as
        // no-suggestions) falls through to mode 5. These mode numbers are handed unchanged to the
        // keyboard view in showKeyboard.
        case InputType.TYPE_CLASS_NUMBER:
            keyboardMode = 1;
            break;
        case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL:
            keyboardMode = 4;
            break;
        case InputType.TYPE_CLASS_TEXT:
        default:
            keyboardMode = 5;
        }

        // Moves the cursor to the start of the text.
        setSelection(0);
    }

    /**
     * Set keyboard mode manually
     */
    public void setKeyboardMode(final int mode) {
        // Takes effect at the next showKeyboard. A later setInputType overwrites it.
        this.keyboardMode = mode;
    }

    /**
     * Updates the keyboard mode before applying the input type.
     */
    @Override
    public void setInputType(final int type) {
        // The mode must be updated before the type is applied.
        updateKeyboardMode(type);
        super.setInputType(type);
    }

    /**
     * Sets the secure keyboard view.
     */
    public void setKeyboardView(final SecureKeyboardView view) {
        keyboardView = view;
    }

    /**
     * @param view
     *            secure keyboard view
     * @param container
     *            container of the secure keyboard
     */
    public void setKeyboardView(final SecureKeyboardView view, final View container) {
        keyboardView = view;
        keyboardContainer = container;
    }

    /**
     * Set parameters to keyboard view and make it visible.
     * 
     * If keyboard is not set, does nothing.
     */
    private void showKeyboard() {
        // Does nothing until a keyboard view is set. This view registers as the key listener on
        // every show, so whichever field shows the keyboard last receives its keys.
        if (keyboardView != null) {
            keyboardView.setMode(keyboardMode);
            keyboardView.setOnKeyboardActionListener(this);

            if (keyboardView.getVisibility() != View.VISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
            }

            if (keyboardContainer != null && keyboardContainer.getVisibility() != View.VISIBLE) {
                keyboardContainer.setVisibility(View.VISIBLE);
            }

            // Ensure that the view is visible when screen is scrolled.
            Rect rect = new Rect();
            getDrawingRect(rect);
            requestRectangleOnScreen(rect);
        }
    }

    /**
     * sets the click listener of "Done" key
     * 
     * @param clickListener
     *            done key click listener
     */
    public void setDoneKeyListener(final OnClickListener clickListener) {
        doneKeyListener = clickListener;
    }

    /**
     * sets the click listener of "Forgotten Passcode" key
     * 
     * @param clickListener
     *            forgotten passcode key click listener
     */
    public void setForgottenPasscodeKeyListener(final OnClickListener clickListener) {
        forgottenPasscodeKeyListener = clickListener;
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        // Stamps the time so that onTouchEvent ignores touches in the 500 ms after a focus change.
        lastTouchTime = System.currentTimeMillis();

        if (!gainFocus) {
            hideKeyboard();
        } else {
            showKeyboard();
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = false;

        // Touches are ignored and not consumed while the view is disabled or within 500 ms of the
        // last stamp. For example, with focus gained at t=1000, a touch at t=1300 is dropped and
        // one at t=1500 is handled.
        if (isEnabled() && (System.currentTimeMillis() - lastTouchTime) >= 500) {
            result = super.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Cursor activity and focus are done by Edit Text after the touch event, so
                // keyboard cannot be displayed synchronously.
                if (keyboardView != null && keyboardView.getVisibility() != View.VISIBLE) {
                    showKeyboard();
                }

                // On some occasions onFocusChanged is called up to two times after one touch
                // up event. Prevent showing more than one keyboard.
                lastTouchTime = System.currentTimeMillis();
            }

            // Hide system keyboard, if shown.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

        return result;
    }

    /**
     * Consuming every long click keeps the selection and copy/paste actions from starting.
     */
    @Override
    public boolean onLongClick(final View v) {
        // Disable copy, paste, selection etc. Consume event.
        return true;
    }

    /**
     * Reports this view as a text editor only from API 14 on.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        boolean result;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Helper method to hide secure keyboard
     */
    public void hideKeyboard() {
        // Safe to call before any keyboard view or container is set. Both are set to GONE, not
        // INVISIBLE.
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }

        if (keyboardContainer != null) {
            keyboardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Invoked on keyboard click
     */
    @Override
    public void onKey(final int primaryCode, final int[] keyCodes) {

        // Negative codes are control keys: -2 shift layer, -3 case layer, -10 Done, -20 Forgotten
        // Passcode, -4 symbol layer, -1 delete. Any other code is inserted as a character.
        if (primaryCode == -2) {
            keyboardView.toggleShiftLayer();
            // The shift and symbol toggles read the mode back from the keyboard so that the
            // decimal-point check below matches the layer on screen. The case toggle does not
            // change it.
            keyboardMode = keyboardView.getMode();
        } else if (primaryCode == -3) {
            keyboardView.toggleCaseLayer();
        } else if (primaryCode == -10) {
            if (doneKeyListener != null) {
                doneKeyListener.onClick(this);
            }
        } else if (primaryCode == -20) {
            if (forgottenPasscodeKeyListener != null) {
                forgottenPasscodeKeyListener.onClick(this);
            }
        } else if (primaryCode == -4) {
            keyboardView.toggleSymbolLayer();
            keyboardMode = keyboardView.getMode();
        } else if (isEnabled()) {
            // This is the index of the character before the cursor, or -1 when the cursor is at 0.
            int start = getSelectionStart() - 1;
            Editable editable = getText();

            // The separator comes from resources, so it may differ from the '.' key code it
            // replaces.
            String decimalSeparator = getResources().getString(R.string.custom_decimal); 
            
            // Decimal point typed on the decimal keyboard
            if (primaryCode == '.' && keyboardMode == 4) {
                // Disable multiple decimal separators
                if (!editable.toString().contains(decimalSeparator)) {
                    // Empty text
                    if (editable.length() == 0) {
                        // Append a zero in front of decimal separator
                        editable.append("0" + decimalSeparator);
                    } else {
                        // The separator is always appended at the end, whatever the cursor
                        // position. Empty text becomes "0" plus the separator instead.
                        editable.append(decimalSeparator);
                    }
                }
            } else if (primaryCode == -1) {
                // Delete character before the cursor
                if (start >= 0) {
                    // With the cursor at 0, nothing is deleted.
                    editable.delete(start, start + 1);
                }

                // On fully selected operation
                if (getSelectionStart() == 0 && getSelectionEnd() == editable.toString().length()) {
                    // Clears the text when, after the delete, the selection still spans the whole
                    // text. This includes the case where the text is already empty.
                    setText("");
                }
            } else { // append or insert the character according to cursor position
            	
                // On fully selected operation
                if (getSelectionStart() == 0 && getSelectionEnd() == editable.length()) {
                    // Typing over a full selection replaces it. Because the selection started at
                    // 0, start is -1 and the character lands at index 0.
                    editable.delete(getSelectionStart(), getSelectionEnd());
                    // Cursor always is at 0, start is -1.
                }

                // The character is inserted at the selection start (start + 1). A partial
                // selection is left in place, not replaced.
                char finalCharacter;

                if (forceUpperCase) {
                    finalCharacter = Character.toUpperCase((char) primaryCode);
                } else {
                    finalCharacter = (char) primaryCode;
                }

                // Just add + 1 to move cursor position
                editable.insert(start + 1, Character.toString(finalCharacter));
            }
        }

    }

    /**
     * Sets whether typed characters are converted to upper case
     */
    public void setForceUpperCase(final boolean forceUpperCase) {
        // Only characters inserted from now on are affected. The existing text is not changed.
        this.forceUpperCase = forceUpperCase;
    }

    // /////////////////////////////////////////////////////////////////////
    //
    // Boilerplate methods
    //
    // /////////////////////////////////////////////////////////////////////

    /**
     * Invoked on gesture left.
     */
    @Override
    public void swipeLeft() {
    }

    /**
     * Invoked on gesture right.
     */
    @Override
    public void swipeRight() {
    }

    /**
     * Invoked on gesture up.
     */
    @Override
    public void swipeUp() {
    }

    /**
     * Invoked on gesture down.
     */
    @Override
    public void swipeDown() {
    }

    /**
     * Invoked on key press.
     */
    @Override
    public void onPress(final int primaryCode) {
    }

    /**
     * Invoked on text.
     */
    @Override
    public void onText(final CharSequence text) {
    }

    /**
     * Invoked on key release.
     */
    @Override
    public void onRelease(final int primaryCode) {
    }
}

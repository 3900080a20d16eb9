/*
 * Shows an on-screen keyboard whose layout is picked by a numeric mode id, and which can reject
 * touches on some platform versions. setMode loads the layout from KeyboardFactory and records the
 * id. The three toggle methods read that recorded id to choose the next one. The
 * onFilterTouchEventForSecurity override drops touches that arrive while another window covers
 * this one.
 */
package com.lorberix.client.android.tefspaincommon.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
public class SecureKeyboardView extends KeyboardView {

    private KeyboardShowHideListener keyboardListener;
    private Context                  context;
    private int                      mode;

    public SecureKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * Unlike the three-argument constructor, this one starts the view hidden (GONE), so a keyboard
     * inflated from XML stays off screen until something makes it visible.
     */
    public SecureKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setVisibility(View.GONE);

    }

    @TargetApi(9)
    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        // Only on API 9 through 15 does this check run. There, a touch flagged as passing through
        // an obscuring window is refused by returning false, before the superclass filter sees it.
        // On any other version the superclass decides alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0)
            return false;
        return super.onFilterTouchEventForSecurity(event);
    }

    /**
     * @param mode
     *            keyboard layout id passed to {@link KeyboardFactory}.
     */
    public void setMode(int mode) {
        // The layout is loaded before the id is stored, so if getKeyboard throws, mode keeps its
        // previous value and the toggles still work from the old layout.
        setKeyboard(KeyboardFactory.getKeyboard(context, mode));
        this.mode = mode;
    }

    // The numbers below are the keyboard layout ids understood by KeyboardFactory.
    public void toggleShiftLayer() {
        // Ids 5 and 6 both go to 2; 9 and 10 go to 11, and 11 back to 9; 13 and 14 swap. Any other
        // id, including 2 and the initial 0, goes to 5, so pressing twice from 2 gives 5 and then
        // 2.
        switch (mode) {
        case 5:
        case 6:
            setMode(2);
            break;

        case 9:
        case 10:
            setMode(11);
            break;

        case 11:
            setMode(9);
            break;
        case 13:
            setMode(14);
            break;
        case 14:
            setMode(13);
            break;

        default:
            setMode(5);
            break;
        }
    }

    public void toggleCaseLayer() {
        // Each id here has one partner (5/6, 7/8, 9/10, 15/16). Any other id leaves the layout
        // unchanged.
        switch (mode) {
        case 5:
            setMode(6);
            break;

        case 6:
            setMode(5);
            break;

        case 7:
            setMode(8);
            break;

        case 8:
            setMode(7);
            break;

        case 9:
            setMode(10);
            break;

        case 10:
            setMode(9);
            break;

        case 15:
            setMode(16);
            break;

        case 16:
            setMode(15);
            break;
        default:
            break;
        }
    }

    public void toggleSymbolLayer() {
        // Only the 15, 16 and 17 family has a symbol layer. Both 15 and 16 lead to 17, but 17
        // always returns to 15.
        switch (mode) {
        case 15:
        case 16:
            setMode(17);
            break;
        case 17:
            setMode(15);
            break;
        default:
            break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (keyboardListener != null) {
            KeyboardShowHideListener listener = keyboardListener;
        }
    }

    public int getMode() {
        return mode;
    }

    public void setOnKeyboardShowHideListener(KeyboardShowHideListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardShowHideListener {
    }

}

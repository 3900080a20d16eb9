/*
 * An edit text that re-runs validation and shows or hides the inherited error popup when focus
 * changes, when the keyboard is requested, and half a second after the view is attached.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

public class InputErrorChecker extends PatternMatchingEditText {


    public InputErrorChecker(Context context, AttributeSet attrs) {
        super(context, attrs); 
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        // update the error popup shortly after the view is attached
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                updateErrorPopup(true);
            }
        }, 500L);
    }
    
    
    @Override
    protected void handleFocusChange(boolean gainFocus) { 
        validateText(true);
        // When validateText leaves invalidIndex at -1, onInvalid is reported and the popup is
        // shown; any other value hides the popup.
        if (invalidIndex == -1) {
            if (validationListener != null) {
                validationListener.onInvalid();
            }
            showErrorPopup();
        } else {
            hideErrorPopup();
        }
    }

    @Override
    protected void showKeyboard() {        
        // With no validators set, no validation runs and the popup is left as it is.
        if (validators != null) {
            validateText(true);
            if (invalidIndex == -1) {
                showErrorPopup();
            } else {
                hideErrorPopup();
            }
        }
    }

}

package com.lorberix.client.android.tefspaincommon.errors;

import android.content.Context;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.lang.reflect.Field;

/**
 * Turns a server error into the text shown to the user: the string {@code error_<code>} (for example
 * {@code error_1002}), else {@code error_generic}. Returns null when neither exists.
 */
public final class ErrorMessageResolver {

    private ErrorMessageResolver() {
    }

    public static String getErrorMessage(MclError error, Context context) {
        if (error != null && error.getCode() > 0) {
            String message = getString(context, "error_" + error.getCode());
            if (message != null) {
                return message;
            }
        }
        return getString(context, "error_generic");
    }

    private static String getString(Context context, String name) {
        try {
            Field field = R.string.class.getField(name);
            return context.getString(field.getInt(null));
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}

package com.lorberix.client.android.tefspaincommon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's profile picture, kept as a PNG in the app's private files.
 */
public final class ProfileImageHelper {

    static final String FILE_NAME = "profile_picture.png";
    private static final String TAG = ProfileImageHelper.class.getSimpleName();

    private ProfileImageHelper() {
    }

    /** Stores the picture (a null picture removes the stored one); false when it cannot be written. */
    public static boolean save(Activity activity, Bitmap picture) {
        File file = file(activity);
        if (picture == null) {
            return !file.exists() || file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "The profile picture could not be saved", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, "The profile picture file could not be closed", e);
                }
            }
        }
    }

    /** Shows the stored picture in the view; without one the view keeps what it shows. */
    public static void loadProfilePicture(ImageView view) {
        if (view == null) {
            return;
        }
        File file = file(view.getContext());
        if (!file.isFile()) {
            return;
        }
        Bitmap picture = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (picture != null) {
            view.setImageBitmap(picture);
        }
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }
}

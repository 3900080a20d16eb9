package com.lorberix.client.android.tefspaincommon.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.util.ImageSize;
import com.squareup.picasso.Picasso;

/**
 * Loads an offer's thumbnail into an image view with the application's image loader (Picasso).
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Shows the offer's picture in the thumbnail size; an offer without a picture leaves the view
     * empty (and stops a load still on its way into it).
     */
    public void load(ImageView view, Offer offer) {
        if (view == null) {
            return;
        }
        Picasso picasso = TelefonicaApplication.getImageLoader();
        Uri uri = offer == null ? null : offer.getImageUri(context, ImageSize.LIST_THUMB);
        if (uri == null) {
            if (picasso != null) {
                picasso.cancelRequest(view);
            }
            view.setImageDrawable(null);
            return;
        }
        if (picasso != null) {
            picasso.load(uri).into(view);
        }
    }
}

/*
 * Draws an image clipped to a torn-edge outline when its drawable is not a BitmapDrawable, caching
 * the clipped result as a bitmap keyed by the view's tag. All instances share one static cache: in
 * the layout editor it is a local LruImageCache, and otherwise it comes from ImageCacheProvider.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cache.ImageCache;
import cache.LruImageCache;

import com.lorberix.client.android.tefspaincommon.util.ImageCacheProvider;

public class ReceiptTearImageView extends ImageView {
	private float tearOffset;

	private static ImageCache<Bitmap> bitmapCache;
	private static final String TAG = ReceiptTearImageView.class.getSimpleName();

	public ReceiptTearImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ReceiptTearImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ReceiptTearImageView(final Context context) {
		super(context);
		init();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (getDrawable() instanceof BitmapDrawable) {
			super.onDraw (canvas);
		} else {
			// The tag must be a CharSequence and identifies the cached rendering. A cached bitmap
			// is reused regardless of the current view size, so views with equal tags share one
			// image.
			final CharSequence tag = (CharSequence) getTag();
			Bitmap b = bitmapCache.get(tag);
			if (b == null) {
				// Renders once at the current view size through the tear path, then stores the
				// result so later draws only blit it.
				b = Bitmap.createBitmap(getWidth (), getHeight(), Bitmap.Config.ARGB_8888);
				final Canvas c = new Canvas (b);
				c.clipPath(DeleteOfferRequest.createTearPath (getResources().getDisplayMetrics().density, this.tearOffset, getWidth (), getHeight ()));
				super.onDraw (c);
				bitmapCache.put(tag, b);
			}

			canvas.drawBitmap (b, 0, 0, null);
		}	
	}
	
	private void init() {
        if (isInEditMode()) {
            // The layout editor uses its own small cache.
            bitmapCache = new LruImageCache(10, 50);
        } else {
            bitmapCache = ImageCacheProvider.getCache(getContext ());
        }
		final float [] mValues = new float [9];
		getImageMatrix().getValues(mValues);
		// The horizontal translation of the image matrix at construction, clamped to zero, becomes
		// the offset passed to the tear path.
		this.tearOffset = Math.max (0, mValues [Matrix.MTRANS_X]);
	}

}

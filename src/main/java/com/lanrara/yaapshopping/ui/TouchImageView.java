package com.lanrara.yaapshopping.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its image whole and centred, and lets the user zoom it with two fingers
 * (up to MAX_SCALE) and move it with one while zoomed. A new image starts unzoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private final PointF mLastTouch = new PointF();

	/**
	 * Zoom over the fitted size: 1 means the whole image is visible.
	 */
	private float mZoom = 1f;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to fit the view and centres it, dropping any zoom.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// The superclass constructor may set an image before this class is initialised.
		if (mMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float imageWidth = drawable.getIntrinsicWidth();
		float imageHeight = drawable.getIntrinsicHeight();
		float scale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);

		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate((getWidth() - imageWidth * scale) / 2, (getHeight() - imageHeight * scale) / 2);
		mZoom = 1f;
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastTouch.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving is only possible while zoomed and with a single finger.
				if (mZoom > 1f && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastTouch.x, event.getY() - mLastTouch.y);
					keepInside();
					setImageMatrix(mMatrix);
				}
				mLastTouch.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the screen continues the move from where it is.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				mLastTouch.set(event.getX(remaining), event.getY(remaining));
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A zoomed image cannot leave a gap at a side where it is larger than the view, and a side
	 * where it is smaller stays centred.
	 */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		mMatrix.getValues(mValues);
		float scale = mValues[Matrix.MSCALE_X];
		float imageWidth = drawable.getIntrinsicWidth() * scale;
		float imageHeight = drawable.getIntrinsicHeight() * scale;
		float x = mValues[Matrix.MTRANS_X];
		float y = mValues[Matrix.MTRANS_Y];

		float dx = correction(x, imageWidth, getWidth());
		float dy = correction(y, imageHeight, getHeight());
		mMatrix.postTranslate(dx, dy);
	}

	private static float correction(float position, float imageSize, float viewSize) {
		if (imageSize <= viewSize) {
			return (viewSize - imageSize) / 2 - position;
		}
		if (position > 0) {
			return -position;
		}
		if (position + imageSize < viewSize) {
			return viewSize - (position + imageSize);
		}
		return 0;
	}

	/**
	 * While zoomed, horizontal drags move the image until its edge is reached; only then does a
	 * surrounding ViewPager turn the page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable drawable = getDrawable();
		if (mZoom <= 1f || drawable == null) {
			return false;
		}
		mMatrix.getValues(mValues);
		float x = mValues[Matrix.MTRANS_X];
		float imageWidth = drawable.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
		if (direction < 0) {
			return x < 0;
		}
		return x + imageWidth > getWidth();
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			float newZoom = Math.max(1f, Math.min(MAX_SCALE, mZoom * factor));
			factor = newZoom / mZoom;
			mZoom = newZoom;

			mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInside();
			setImageMatrix(mMatrix);
			return true;
		}
	}
}

/*
 * Replaces any bitmap set on the view with a circular copy of a fixed diameter taken from a
 * dimension resource. The copy has a partial border arc in a colour resource.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorberix.client.android.tefspaincommon.R;

public class RoundedImageView extends ImageView {

    int borderColor;
    int diameter;

    public RoundedImageView(Context context) {
        super(context);
        loadAttributes(context.getResources());
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context.getResources());
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context.getResources());
    }

    private void loadAttributes(Resources res) {
        borderColor = res.getColor(R.color.dark_green_2);
        // Truncates the dimension to whole pixels; for example, 60.7 px becomes 60.
        diameter = Float.valueOf(res.getDimension(R.dimen.menu_photo_diameter)).intValue();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        getContext();
        Bitmap circleBitmap = createRoundedBitmap(bm);
        setImageDrawable(new BitmapDrawable(getContext().getResources(), circleBitmap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public Bitmap createRoundedBitmap (Bitmap src) {
        Bitmap circleBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        // Scales to a square of the diameter, so non-square sources are stretched rather than
        // cropped.
        Bitmap tempBitmap = Bitmap.createScaledBitmap (src, diameter , diameter, true);
        Canvas c = new Canvas(circleBitmap);
        Paint p = new Paint();
        Rect dst = new Rect(0, 0, diameter, diameter);
        p.setAntiAlias(true);

        c.drawARGB(0, 0, 0, 0);
        p.setColor(borderColor);
        int halfDiameter = diameter / 2;
        // The filled circle is the mask; SRC_IN below keeps image pixels only where the circle was
        // drawn.
        c.drawCircle(halfDiameter, halfDiameter, halfDiameter, p);
        // draw the image only inside the circle
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(tempBitmap, dst, dst, p);
        // The border oval is shifted down 1 px and extends 2 px past the bitmap, so its right and
        // bottom edges are clipped.
        Rect borderRect = new Rect(0,1,diameter + 2 ,diameter + 2);
        RectF borderOval = new RectF(borderRect);
        p.setStyle(android.graphics.Paint.Style.STROKE);
        p.setStrokeWidth(3);
        // Starts at 160 degrees, measured clockwise from the 3 o'clock position, and sweeps 290
        // degrees. This leaves a 70 degree gap in the lower left between 90 and 160 degrees.
        c.drawArc(borderOval, 160, 290, false, p);
        return circleBitmap;
    }

}

package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The Class CarouselIndicator.
 */
public class CarouselIndicator extends View {

    /** The segment count. */
    private int segmentCount;

    /** The selected segment. */
    private int selectedSegment;

    /** The active color. */
    private int activeColor;

    /** The inactive color. */
    private int inactiveColor;

    /** The segment rect. */
    private Rect segmentRect;

    /** The segment paint. */
    private Paint segmentPaint;

    /**
     * Instantiates a new carousel indicator.
     * 
     * @param context
     *            the context
     */
    public CarouselIndicator(final Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new carousel indicator.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CarouselIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new carousel indicator.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CarouselIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialises the default segments, colors and paint.
     */
    private void init() {
        // By default there are two segments with the first one selected.
        segmentCount = 2;
        selectedSegment = 0;
        activeColor = Color.parseColor("#0acaa7");
        inactiveColor = Color.parseColor("#c8cac9");
        segmentRect = new Rect();
        segmentPaint = new Paint();
        segmentPaint.setStyle(Paint.Style.FILL);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Integer truncation can leave the rightmost pixels undrawn: 100 px over 3 segments gives
        // 33 px each, ending at 99. A count of zero or below draws nothing.
        final int width = (int) ((float) canvas.getWidth() / segmentCount);
        for (int i = 0; i < segmentCount; i++) {
            segmentRect.set(i * width, 0, i * width + width, canvas.getHeight());
            // There is no bounds check, so a selected index outside 0..segmentCount-1 draws every
            // segment inactive.
            if (i == selectedSegment) {
                segmentPaint.setColor(activeColor);
            } else {
                segmentPaint.setColor(inactiveColor);
            }

            canvas.drawRect(segmentRect, segmentPaint);
        }

    }

    /**
     * Sets the number of segments.
     * 
     * @param num
     *            the new number of segments
     */
    public void setNumberOfSegments(final int num) {
        // The value is not validated. invalidate triggers the redraw with the new count.
        segmentCount = num;
        invalidate();
    }

    /**
     * Sets the selected segment.
     * 
     * @param selected
     *            the new selected segment
     */
    public void setSelectedSegment(final int selected) {
        selectedSegment = selected;
        invalidate();
    }

}

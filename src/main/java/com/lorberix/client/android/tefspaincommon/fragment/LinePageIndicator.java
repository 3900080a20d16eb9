/*
 * Draws a row of equal-width filled bars, one per page, separated by a fixed gap. The bar at the
 * current page index is drawn in the selected color and every other bar in the unselected color.
 * Colors and spacing come from XML attributes or setters, and setCurrent and setTotal redraw the
 * view.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.R;

/**
* Draws a line for each page. The current page line is colored differently
* than the unselected page lines.
*/
public class LinePageIndicator extends View {
  /**
   * The -1 starting value means nothing is drawn until setTotal gets a positive count, and no bar
   * is highlighted until setCurrent is called.
   */
  private int totalPages = -1;
  private int currentPage = -1;
  private Paint paint = new Paint();
  private int selectedColor = 0;
  private int unselectedColor = 0;
  private int spacing = 0;

  public LinePageIndicator(Context context) {
    this(context, null);
  }

  public LinePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Without attributes, both colors and the spacing stay 0.
    if(attrs != null) {
      initAttributes(context, attrs);
    }
    paint.setAntiAlias(true);
  }

  public void setCurrent(int current) {
    currentPage = current;
    invalidate();
  }

  public void setTotal(int total) {
    totalPages = total;
    invalidate();
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
  }

  public int getUnselectedColor() {
    return unselectedColor;
  }

  public void setUnselectedColor(int unselectedColor) {
    this.unselectedColor = unselectedColor;
  }

  public int getSpacing() {
    return spacing;
  }

  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (totalPages > 0) {
      // The width left after the gaps is split evenly. With width 100, spacing 5 and 3 pages: (100
      // - 10) / 3 = 30, giving bars at 0–30, 35–65 and 70–100. Any remainder from the integer
      // division is left empty at the right.
      int segmentWidth = (getWidth() - (getSpacing() * (totalPages - 1))) / totalPages;

      int x = 0;
      for(int i = 0; i < totalPages; i++) {
        // If currentPage is outside 0..totalPages-1, every bar uses the unselected color.
        if(currentPage == i) {
          paint.setColor(getSelectedColor());
        } else {
          paint.setColor(getUnselectedColor());
        }
        canvas.drawRect(x, 0, x+segmentWidth, getHeight(), paint);
        x += segmentWidth + getSpacing();
      }
    }
  }

  /** Reads the colors and the spacing of this indicator from XML. */
  protected void initAttributes(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinePageIndicator, 0, 0);
    final int N = ta.getIndexCount();
    for(int i=0; i < N; i++) {
      int attr = ta.getIndex(i);
      // Index 0 sets the selected color, 1 the unselected color and 2 the spacing in pixels. Each
      // getter supplies the current value as the default.
      if(attr == 0) {
        setSelectedColor(ta.getColor(attr, getSelectedColor()));
      } else if(attr == 1) {
        setUnselectedColor(ta.getColor(attr, getUnselectedColor()));
      } else if(attr == 2) {
        setSpacing(ta.getDimensionPixelSize(attr, getSpacing()));
        // Reading stops as soon as the spacing attribute has been handled.
        break;
      }
    }
    // cleanup
    ta.recycle();
  }
}

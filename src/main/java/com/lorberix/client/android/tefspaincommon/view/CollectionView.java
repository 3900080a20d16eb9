/*
 * Shows adapter items either as a horizontal carousel around a selected item or as a vertically
 * scrolling grid, and animates the switch between the two on a pinch, long press or tap. Children
 * come from the active adapter through obtainItemView, are built in onLayout, and are added or
 * dropped at the edges while scrolling. leftIndex and rightIndex (carousel) and gridStartIndex
 * (grid) map child index 0 to an adapter position. Touches go through a GestureDetector: drags
 * move the children directly, while flings and snaps step a Scroller from runnables posted every
 * 12 ms on a Handler. Carousel adapter callbacks that arrive during an animation are held in
 * pending flags and run once the layout or animation finishes.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class CollectionView extends CarouselBase implements GestureDetector.OnGestureListener {
    /**
     * Detached views waiting to be passed back to the adapter as convertView by obtainItemView.
     * recycleAllViews clears the pool, so only views detached while scrolling, switching layout or
     * measuring are reused.
     */
    private List<View> recycledViews;
    /**
     * Grid children captured by animateToCarousel, so each can either be replaced by its matching
     * carousel view or slide off screen.
     */
    private List<View> previousViews;
    private DataSetObserver dataObserver;
    private BaseAdapter carouselAdapter;
    private BaseAdapter gridAdapter;

    /**
     * dataDirty forces onLayout to rebuild. animating blocks touches and defers adapter callbacks.
     * The pending flags record those deferred callbacks. flinging is true while a Scroller-driven
     * runnable runs. wasFlinging marks a touch-down that stopped a fling, so the tap that follows
     * is ignored.
     */
    private boolean startFromCenter, animating, dataDirty, pendingDataChanged, pendingInvalidated, flinging, wasFlinging;
    /**
     * Adapter positions of the first and last carousel children, or -1 when nothing is laid out.
     */
    private int leftIndex, rightIndex, touchSlop;
    private int selectedPosition;
    /**
     * Horizontal distance in pixels from the selected child's centre to the target centre. A
     * positive value means the child sits to the right of the centre.
     */
    private int centerOffset;
    private int spacing;

    private Scroller scroller;

    private View emptyView;

    private Parcelable savedState = null;

    private GestureDetector gestureDetector;
    private Handler handler;

    /**
     * Grid geometry is computed in setLayoutType. gridStartIndex is the adapter position of child
     * 0 in grid mode. setLayoutType and scrollGrid keep it a multiple of numColumns.
     */
    private int numColumns, visibleRows, gridWidthSpec, gridHeightSpec, columnWidth, rowHeight, gridStartIndex;
    /**
     * gridScale is the column width divided by the carousel child width. pinchStartDistance is -1
     * while no pinch is in progress.
     */
    private float gridScale, pinchStartDistance;
    private ViewGroup.LayoutParams gridLayoutParams;
    private AccelerateInterpolator accelerateInterpolator;
    private List<Animator> transitions;
    /**
     * Runs when the carousel-to-grid animation ends. It switches to GRID, discards the animated
     * carousel views and requests a layout, so onLayout creates real grid cells. That onLayout
     * also clears animating.
     */
    private Animator.AnimatorListener layoutAnimationListener = new android.animation.AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            layoutType = LayoutType.GRID;
            recycleAllViews();
            requestLayout();
        }
    };

    /**
     * Advances a fling by one Scroller step. The position is read before computeScrollOffset, so
     * prev minus current is the step in GestureDetector's onScroll sign convention.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            boolean hasDistance = false;

            // The fling is over. In centred mode the nearest item is then snapped to the centre.
            if (scroller.isFinished()) {
                if (startFromCenter) {
                    snapToSelected();
                } else {
                    flinging = false;
                }
            } else {
                boolean moreToScroll = false;

                switch (layoutType) {
                    case GRID:
                        // Example: currY goes from 100 to 130, so scrollGrid(-30) moves the cells
                        // down 30 pixels.
                        int y = scroller.getCurrY();
                        moreToScroll = scroller.computeScrollOffset();
                        hasDistance = scrollGrid(y - scroller.getCurrY());
                        break;

                    case CAROUSEL:
                        int x = scroller.getCurrX();
                        moreToScroll = scroller.computeScrollOffset();
                        hasDistance = scrollCarousel(x - scroller.getCurrX());
                        break;
                }

                // Stop early when the scroll reports no movement, for example at the end of the
                // content, rather than waiting for the Scroller to run out.
                if (moreToScroll && hasDistance) {
                    handler.postDelayed(flingRunnable, 12);
                } else {
                    scroller.forceFinished(true);

                    if (startFromCenter) {
                        snapToSelected();
                    } else {
                        flinging = false;
                    }
                }
            }
        }
    };
    private LayoutType layoutType;
    /**
     * Moves the carousel by each Scroller X step until the snap finishes, then reports the
     * selected position.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(selectedPosition);
                }

                flinging = false;
            } else {
                int prevX = scroller.getCurrX();
                if (scroller.computeScrollOffset()) {
                    scrollCarousel(prevX - scroller.getCurrX());
                    handler.postDelayed(snapRunnable, 12);
                } else {
                    if (itemSelectedListener != null) {
                        flinging = false;
                        itemSelectedListener.onItemSelected(selectedPosition);
                    }
                }
            }
        }
    };
    /**
     * Bounds fling travel in both directions, in pixels from the fling start.
     */
    private int maxScrollInPixels = Integer.MAX_VALUE;
    /**
     * Default parameters for carousel item views that the adapter returns without any.
     */
    private ViewGroup.LayoutParams carouselLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private TouchInfo touchInfo = new TouchInfo();
    private OnItemClickedListener itemClickedListener;
    private Rect hitRect;
    private OnItemSelectedListener itemSelectedListener;
    private boolean flingable;

    private int measureWidthSpec, measureHeightSpec;

    public CollectionView(Context context) {
        super(context);
        init();
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFlingable(boolean flingable) {
        this.flingable = flingable;
    }

    /**
     * The view passed in must be non-null. It gets wrap-content parameters so that addViewInLayout
     * and measureChild have parameters to use.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;

        if (this.emptyView.getLayoutParams() == null) {
            this.emptyView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setItemClickedListener(OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * When true, the selected item is centred at half the width and the carousel snaps after
     * drags. When false, items align from the left edge plus spacing. Setting animating forces the
     * next onLayout to rebuild even if the bounds did not change.
     */
    public void setStartFromCenter(boolean startFromCenter) {
        this.startFromCenter = startFromCenter;
        this.animating = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are only rebuilt when the bounds change, the data is dirty or a rebuild is
        // forced. Otherwise they stay where scrolling left them. Clearing animating here ends the
        // grid-switch state that layoutAnimationListener started.
        if (changed || this.dataDirty || this.animating) {
            this.animating = false;

            switch (layoutType) {
                case CAROUSEL:
                    // With no adapter, or a selection beyond the item count, only the empty view
                    // is shown, sized to the full bounds. Children are not recycled in this case.
                    if (carouselAdapter == null || carouselAdapter.getCount() <= selectedPosition) {
                        if (emptyView != null) {
                            if (emptyView.getParent() == null) {
                                addViewInLayout(emptyView, 0, emptyView.getLayoutParams());
                            }
                            emptyView.layout(0, 0, r - l, b - t);
                        }

                        break;
                    }

                    recycleAllViews();
                    dataDirty = false;

                    // The selected item is placed first, and the row is then filled outward from
                    // it.
                    View view = obtainItemView(selectedPosition);

                    measureChild(view, measureWidthSpec, measureHeightSpec);

                    addViewInLayout(view, 0, view.getLayoutParams());

                    // Example: width 1000, centred mode, child width 200, centerOffset 0 gives
                    // childCenter 500, so the child spans 400 to 600. It is also centred
                    // vertically.
                    int childCenter = getChildCenter(view.getMeasuredWidth());
                    int widthCenter = getHeight() / 2;

                    childCenter -= view.getMeasuredWidth() / 2;
                    childCenter += centerOffset;

                    widthCenter -= view.getMeasuredHeight() / 2;

                    view.layout(childCenter, widthCenter, childCenter + view.getMeasuredWidth(), widthCenter + view.getMeasuredHeight());

                    leftIndex = rightIndex = selectedPosition;

                    fillLeft(view);
                    fillRight(view);

                    // A non-zero offset, for example one restored from saved state, is recomputed
                    // from the layout and animated back so the item ends up centred.
                    if (centerOffset != 0) {
                        snapToSelected();
                    }

                    // The listener is notified on every rebuild, even when the selection did not
                    // change.
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(selectedPosition);
                    }

                    break;

                case GRID:
                    if (gridAdapter == null || gridAdapter.getCount() <= gridStartIndex) {
                        if (emptyView != null) {
                            if (emptyView.getParent() == null) {
                                addViewInLayout(emptyView, 0, emptyView.getLayoutParams());
                            }
                            emptyView.layout(0, 0, r - l, b - t);
                        }

                        break;
                    }

                    recycleAllViews();
                    dataDirty = false;

                    // The first cell sits at the padded top-left corner, and fillGridCells places
                    // the rest relative to it.
                    view = obtainItemView(gridStartIndex);

                    measureChild(view, gridWidthSpec, gridHeightSpec);

                    addViewInLayout(view, 0, view.getLayoutParams());

                    int left = getPaddingLeft();
                    int top = getPaddingTop();

                    view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

                    fillGridCells();

                    break;
            }

            // Adapter callbacks that were deferred during an animation run only after the children
            // have been rebuilt.
            if (pendingDataChanged) {
                pendingDataChanged = false;
                handleDataChanged();
            }

            if (pendingInvalidated) {
                pendingInvalidated = false;
                handleDataInvalidated();
            }
        }
    }

    /**
     * Adds cells from the position after the last child up to one screenful (visibleRows ×
     * numColumns) or the adapter end. This assumes the children are contiguous from
     * gridStartIndex. Example: 2 columns, gridStartIndex 4, i = 7 gives x = 3, so row 1, column 1:
     * top is child 0's top plus rowHeight, and left is columnWidth.
     */
    private void fillGridCells() {
        for (int i = gridStartIndex + getChildCount(); i < (gridStartIndex + (visibleRows * numColumns)) && i < gridAdapter.getCount(); i++) {
            View view = obtainItemView(i);

            measureChild(view, gridWidthSpec, gridHeightSpec);

            addViewInLayout(view, -1, view.getLayoutParams());

            int x = i - gridStartIndex;
            int row = x / numColumns;
            int column = x % numColumns;
            int top = (row * rowHeight) + getChildAt(0).getTop();
            int left = column * columnWidth;
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();

            view.layout(left, top, right, bottom);
        }
    }

    /**
     * Appends items to the right of parent until its right edge reaches the measured width minus
     * horizontal padding, or the adapter runs out. Each new view becomes the next parent.
     */
    private void fillRight(View parent) {
        if (getChildCount() != 0) {

            while (carouselAdapter.getCount() > (rightIndex + 1) && !((getChildCount() != 0) && (parent.getRight() >= (getMeasuredWidth() - (getPaddingRight() + getPaddingLeft()))))) {
                rightIndex++;
                parent = addItemRight(rightIndex, parent);
            }

        }
    }

    /**
     * Prepends items until the leftmost edge reaches paddingLeft or position 0 is shown.
     */
    private void fillLeft(View parent) {
        while (leftIndex > 0
                && !((getChildCount() != 0)
                && (parent.getLeft() <= (0 + getPaddingLeft())))) {
            leftIndex--;
            parent = addItemLeft(leftIndex, parent);
        }
    }

    /**
     * Places the child spacing pixels right of parent and centres it vertically. Index -1 appends
     * it, so child order follows adapter order.
     */
    private View addItemRight(int index, View parent) {
        View child = obtainItemView(index);
        measureChild(child, measureWidthSpec, measureHeightSpec);

        int halfHeight = getHeight() / 2;

        int left = parent.getRight() + spacing;
        int top = halfHeight - (child.getMeasuredHeight() / 2);
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();

        addViewInLayout(child, -1, child.getLayoutParams());
        child.layout(left, top, right, bottom);

        return child;
    }

    /**
     * Inserting at index 0 keeps child 0 as the leftIndex item.
     */
    private View addItemLeft(int index, View parent) {
        View child = obtainItemView(index);
        measureChild(child, measureWidthSpec, measureHeightSpec);

        int halfHeight = getHeight() / 2;
        int right = parent.getLeft() - spacing;
        int left = right - child.getMeasuredWidth();
        int top = halfHeight - (child.getMeasuredHeight() / 2);
        int bottom = top + child.getMeasuredHeight();

        addViewInLayout(child, 0, child.getLayoutParams());
        child.layout(left, top, right, bottom);

        return child;
    }

    /**
     * Chooses the adapter and default parameters from layoutType. Returns null when position is
     * not below the item count.
     */
    private View obtainItemView(int position) {
        BaseAdapter adapter = null;
        ViewGroup.LayoutParams params = null;

        switch (layoutType) {
            case CAROUSEL:
                adapter = carouselAdapter;
                params = carouselLayoutParams;

                break;

            case GRID:
                adapter = gridAdapter;
                params = gridLayoutParams;

                break;
        }

        View view = null;
        View convertView = null;

        // The oldest pooled view is taken out of the pool even when no item view is produced for
        // it.
        if (recycledViews.size() > 0) {
            convertView = recycledViews.remove(0);
        }

        if (adapter.getCount() > position) {
            view = adapter.getView(position, convertView, this);

            if (view.getLayoutParams() == null) {
                view.setLayoutParams(params);
            }
        }

        return view;
    }

    private void init() {
        this.previousViews = new ArrayList<View>();
        this.transitions = new ArrayList<Animator>();
        this.accelerateInterpolator = new AccelerateInterpolator();
        this.startFromCenter = true;
        this.selectedPosition = 0;
        this.centerOffset = 0;
        this.recycledViews = new ArrayList<View>();
        this.rightIndex = -1;
        this.leftIndex = -1;
        this.gestureDetector = new GestureDetector(getContext(), this);
        this.handler = new Handler();
        this.flinging = false;
        this.hitRect = new Rect();
        this.dataObserver = new DataObserver();
        this.dataDirty = true;
        this.layoutType = LayoutType.CAROUSEL;
        this.animating = false;
        this.numColumns = 2;
        this.wasFlinging = false;
        this.pinchStartDistance = -1;
        this.pendingDataChanged = false;
        // The paging slop is the drag distance onTouchEvent needs before moving to a neighbouring
        // item.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    /**
     * Sizes the view from a single carousel item: the first pooled view, or item 0 created here.
     * If there is no item, it uses the empty view. Padding is added, and the result is resolved
     * against the specs. Item 0 is put in the pool so obtainItemView later reuses it as
     * convertView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        if (carouselAdapter != null && recycledViews.size() > 0) {
            View child = recycledViews.get(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            contentHeight = child.getMeasuredHeight();
            contentWidth = child.getMeasuredWidth();
        } else if (carouselAdapter != null && carouselAdapter.getCount() > 0) {
            View child = carouselAdapter.getView(0, null, this);

            if (child.getLayoutParams() == null) {
                child.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            recycledViews.add(child);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            contentHeight = child.getMeasuredHeight();
            contentWidth = child.getMeasuredWidth();
        } else if (emptyView != null) {
            if (emptyView.getParent() == null) {
                addViewInLayout(emptyView, -1, emptyView.getLayoutParams());
            }

            measureChild(emptyView, widthMeasureSpec, heightMeasureSpec);

            contentHeight = emptyView.getMeasuredHeight();
            contentWidth = emptyView.getMeasuredWidth();
        }

        contentWidth += paddingLeft + paddingRight;
        contentHeight += paddingTop + paddingBottom;

        contentHeight = Math.max(contentHeight, getSuggestedMinimumHeight());
        contentWidth = Math.max(contentWidth, getSuggestedMinimumWidth());

        contentWidth = resolveSize(contentWidth, widthMeasureSpec);
        contentHeight = resolveSize(contentHeight, heightMeasureSpec);

        setMeasuredDimension(contentWidth, contentHeight);

        // The specs are kept so onLayout and the addItem methods can measure carousel children
        // with them.
        this.measureHeightSpec = heightMeasureSpec;
        this.measureWidthSpec = widthMeasureSpec;
    }

    /**
     * The adapter must be non-null. The observer moves from the old adapter to the new one. The
     * layout request is posted so it runs after the current pass.
     */
    public void setCarouselAdapter(BaseAdapter adapter) {
        if (carouselAdapter != null) {
            carouselAdapter.unregisterDataSetObserver(dataObserver);
        }

        carouselAdapter = adapter;

        carouselAdapter.registerDataSetObserver(dataObserver);

        recycleAllViews();

        dataDirty = true;

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * No data observer is registered on this adapter; only the carousel adapter reports changes.
     */
    public void setGridAdapter(BaseAdapter adapter) {
        gridAdapter = adapter;

        recycleAllViews();

        dataDirty = true;

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Detaches and removes every child and the empty view, then empties the pool, so these views
     * are not reused. Pending fling and snap runnables are cancelled, so a rebuild stops any
     * motion.
     */
    private void recycleAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            recycledViews.add(getChildAt(i));
        }

        detachViewsFromParent(0, getChildCount());

        rightIndex = -1;
        leftIndex = -1;

        for (View v : recycledViews) {
            removeDetachedView(v, false);
        }

        if (emptyView != null && emptyView.getParent() != null) {
            detachViewFromParent(emptyView);
        }

        recycledViews.clear();

        handler.removeCallbacks(flingRunnable);
        handler.removeCallbacks(snapRunnable);
    }

    /**
     * A positive distance moves the children left, matching GestureDetector's scroll distance
     * (previous position minus current position).
     */
    private void offsetHorizontal(float distance) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-(int) (distance));
            getChildAt(i).invalidate();
        }

        invalidate();
    }

    private void offsetVertical(float distance) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom((int) (-distance));
            getChildAt(i).invalidate();
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is consumed, but touches are ignored while the data is being rebuilt or a
        // layout switch is running.
        if (dataDirty || animating) {
            return true;
        }

        // Pinching out switches to the carousel, pinching in switches to the grid
        if (ev.getPointerCount() > 1) {
            if (pinchStartDistance == -1) {
                pinchStartDistance = getPointerSpan(ev);
            }

            // The current span divided by the span at the start of the pinch. Example: a start of
            // 200 and a current span of 320 give 1.6, which is above 1.5, so a grid switches to
            // the carousel. The start is reset after a switch, so one pinch triggers at most one
            // switch.
            final float difference = getPointerSpan(ev) / pinchStartDistance;

            if (difference > 1.5f && layoutType.equals(LayoutType.GRID)) {
                setLayoutType(LayoutType.CAROUSEL);
                pinchStartDistance = -1;
            } else if (difference < (0.75) && layoutType.equals(LayoutType.CAROUSEL)) {
                setLayoutType(LayoutType.GRID);
                pinchStartDistance = -1;
            }
        } else {
            pinchStartDistance = -1;
        }

        if (!animating) {
            gestureDetector.onTouchEvent(ev);

            // The detector runs first. If a tap started a snap it sets flinging, so this release
            // logic is skipped.
            if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && !flinging && !animating) {
                if (startFromCenter && layoutType == LayoutType.CAROUSEL) {
                    // Example: touchSlop 16 and a drag of +40 pixels to the right select the
                    // previous item. A drag inside the slop snaps back to the nearest item.
                    float diff = ev.getX() - touchInfo.downX;

                    if (diff > touchSlop) {
                        setSelected(touchInfo.downSelected - 1);
                    } else if (diff < -touchSlop) {
                        setSelected(touchInfo.downSelected + 1);
                    } else {
                        snapToSelected();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float getPointerSpan(MotionEvent ev) {
        float x = (ev.getX(0) - ev.getX(1));
        float y = (ev.getY(0) - ev.getY(1));

        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void snapToSelected() {
        if (layoutType == LayoutType.GRID) {
            flinging = false;
        } else {
            updateSelectedPosition();
            startSnapScroll(centerOffset);
        }
    }

    /**
     * The Scroller runs from 0 to -centerOffset, and snapRunnable passes each step to
     * scrollCarousel, so the children move left by centerOffset in total. Example: offset 30 gives
     * steps that add up to +30, shifting the item 30 pixels left onto the centre.
     */
    private void startSnapScroll(int centerOffset) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        scroller.startScroll(0, 0, -centerOffset, 0);
        handler.post(snapRunnable);
    }

    /**
     * Computes how far the target item's centre is from the target centre, assuming every item has
     * child 0's width plus spacing. Example: width 1000 (centre 500), child width 200, spacing 20,
     * child 0 at left 400, leftIndex 3, position 5. Then 400 + 100 - 500 + 2 × 220 = 440.
     * selectedPosition is set even when there are no children.
     */
    public void setSelected(int position) {
        if (getChildCount() != 0) {
            int index = position - leftIndex;
            int center = getChildCenter(getChildAt(0).getWidth());
            int left = 0;

            left += getChildAt(0).getLeft() + (getChildAt(0).getWidth() / 2) - center;
            left += index * (getChildAt(0).getWidth() + spacing);

            startSnapScroll(left);
        }

        selectedPosition = position;
    }

    /**
     * Scans the children from left to right. Distances to the centre shrink and then grow, so the
     * scan stops at the first increase. It sets selectedPosition to leftIndex plus the nearest
     * child index, and centerOffset to that child's signed distance from the centre.
     */
    private void updateSelectedPosition() {
        if (leftIndex < 0 || rightIndex < 0) {
            return;
        }

        int child = 0;
        int childCenter = 0;
        int center = getChildCenter(getChildAt(0).getWidth());
        int distance = Integer.MAX_VALUE;
        boolean done = false;
        int closestIndex = -1;
        View closestView = null;
        View currentView = null;

        for (int length = getChildCount(); child < length && !done; child++) {
            currentView = getChildAt(child);
            childCenter = (currentView.getLeft() + (currentView.getWidth() / 2));
            int offset = Math.abs(childCenter - center);

            if (offset < distance) {
                distance = offset;
                closestView = currentView;
                closestIndex = child;
            } else {
                done = true;
            }
        }

        selectedPosition = leftIndex + closestIndex;

        if (closestView == null) {
            centerOffset = 0;
        } else {
            centerOffset = (closestView.getLeft() + (closestView.getWidth() / 2)) - center;
        }

        if (selectedPosition < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Example: in left-aligned mode, width 200 and spacing 20 give 120, so the item's left edge
     * sits at 20.
     */
    private int getChildCenter(int width) {
        return startFromCenter ? getWidth() / 2 : width / 2 + spacing;
    }

    /**
     * Only the selection and its offset are saved. onLayout applies them at the next rebuild.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.selectedPosition = this.selectedPosition;
        savedState.centerOffset = this.centerOffset;

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.selectedPosition = savedState.selectedPosition;
        this.centerOffset = savedState.centerOffset;
    }

    /**
     * Records the down position and selection for the release decision in onTouchEvent. A running
     * fling or snap is stopped, and the following tap is marked to be ignored.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        touchInfo.downX = e.getX();
        touchInfo.downSelected = selectedPosition;

        if (flinging) {
            wasFlinging = true;
            handler.removeCallbacks(flingRunnable);
            handler.removeCallbacks(snapRunnable);

            if (scroller != null) {
                scroller.forceFinished(true);
            }

            flinging = false;
        } else {
            wasFlinging = false;
        }

        return true;
    }

    public void setMaxScrollInPixels(int maxScrollInPixels) {
        this.maxScrollInPixels = maxScrollInPixels;
    }

    /**
     * Both Scrollers start at 0 because only the per-step deltas are used. The carousel flings
     * horizontally and the grid vertically, each bounded by ±maxScrollInPixels.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!flingable) {
            return true;
        }

        switch (layoutType) {
            case CAROUSEL:
                flinging = true;
                scroller = new Scroller(getContext(), new DecelerateInterpolator());
                scroller.fling(0, 0, (int) velocityX, 0, -1 * maxScrollInPixels, maxScrollInPixels, 0, 0);
                handler.post(flingRunnable);

                break;

            case GRID:
                flinging = true;
                scroller = new Scroller(getContext(), new DecelerateInterpolator());
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -1 * maxScrollInPixels, maxScrollInPixels);
                handler.post(flingRunnable);

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (layoutType != LayoutType.GRID) {
            setLayoutType(LayoutType.GRID);
        }
    }

    /**
     * CAROUSEL always animates. GRID needs a grid adapter and at least one laid-out child, because
     * it reads child 0's size.
     */
    public void setLayoutType(LayoutType layoutType) {
        switch (layoutType) {
            case CAROUSEL:
                animating = true;
                animateToCarousel();

                break;

            case GRID:
                if (gridAdapter != null) {
                    animating = true;
                    // Example: width 1000 with 2 columns gives columnWidth 500. A 400×600 carousel
                    // child gives gridScale 1.25 and rowHeight 750. A height of 1600 with spacing
                    // 20 gives ceil(1600/770) + 1 = 4 visible rows.
                    columnWidth = (int) (((float) getWidth() / numColumns));
                    gridScale = (float) (columnWidth) / getChildAt(0).getWidth();
                    rowHeight = (int) (getChildAt(0).getHeight() * gridScale);
                    gridWidthSpec = View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY);
                    gridHeightSpec = View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY);
                    gridLayoutParams = new ViewGroup.LayoutParams(columnWidth, rowHeight);
                    visibleRows = (int) Math.ceil((double) getHeight() / (rowHeight + spacing)) + 1;

                    // The selected item's row becomes the first row unless too few rows remain
                    // after it; then the start moves back so the screen fills. Example: 2 columns,
                    // selection 9, 12 items give completeRowPos 8 and remainingRows 2, so the
                    // start is max(8 - 2 × 2, 0) = 4.
                    int offset = selectedPosition % numColumns;
                    int completeRowPos = selectedPosition - offset;
                    int remainingRows = ((carouselAdapter.getCount() - completeRowPos) / numColumns);

                    if (remainingRows <= visibleRows) {
                        gridStartIndex = Math.max((completeRowPos - ((visibleRows - remainingRows) * numColumns)), 0);
                    } else {
                        gridStartIndex = completeRowPos;
                    }

                    // Drops carousel children left of gridStartIndex so child 0 maps to the first
                    // grid cell.
                    while (gridStartIndex > leftIndex) {
                        View child = getChildAt(0);

                        detachViewFromParent(child);
                        recycledViews.add(child);

                        leftIndex++;
                    }

                    fillCarousel();

                    animateToGrid();
                }

                break;
        }
    }

    /**
     * Detaches the grid cells and builds the carousel around selectedPosition with no offset. Each
     * carousel view then animates in from the position and scale of its matching grid cell, while
     * grid cells with no match are reattached and slide off to the right.
     */
    private void animateToCarousel() {
        AnimatorSet animSet = new AnimatorSet();

        previousViews.clear();

        for (int i = 0; i < getChildCount(); i++) {
            previousViews.add(getChildAt(i));
        }

        for (View view : previousViews) {
            detachViewFromParent(view);
        }

        layoutType = LayoutType.CAROUSEL;

        if (carouselAdapter == null || carouselAdapter.getCount() <= selectedPosition) {
            return;
        }

        dataDirty = false;

        View view = obtainItemView(selectedPosition);

        measureChild(view, measureWidthSpec, measureHeightSpec);

        addViewInLayout(view, 0, view.getLayoutParams());

        int childCenter = getChildCenter(view.getMeasuredWidth());
        int widthCenter = getHeight() / 2;

        childCenter -= view.getMeasuredWidth() / 2;
        widthCenter -= view.getMeasuredHeight() / 2;

        view.layout(childCenter, widthCenter, childCenter + view.getMeasuredWidth(), widthCenter + view.getMeasuredHeight());

        leftIndex = rightIndex = selectedPosition;

        fillLeft(view);
        fillRight(view);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(selectedPosition);
        }

        ArrayList<View> viewsToBeDetached = new ArrayList<View>();
        transitions.clear();

        for (int j = 0; j < getChildCount(); j++) {
            // The grid cell for a carousel child is its adapter position minus gridStartIndex.
            int index = leftIndex + j - gridStartIndex;

            if (index >= 0 && previousViews.size() > index) {
                View previousView = previousViews.get(index);
                View currentView = getChildAt(j);
                int previousLeft = 0;
                int previousTop = 0;

                previousLeft += previousView.getLeft();
                previousTop += previousView.getTop();

                int currentLeft = 0;
                int currentTop = 0;

                currentLeft += currentView.getLeft();
                currentTop += currentView.getTop();

                // Scaling happens around the view centre, so this offset aligns the scaled edge
                // with the cell edge. Example: width 400 and columnWidth 500 give -50.
                int horizontalOffset = (currentView.getWidth() - columnWidth) / 2;
                int verticalOffset = (currentView.getHeight() - rowHeight) / 2;

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(currentView, "scaleX", new float[]{gridScale, 1});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(currentView, "scaleY", new float[]{gridScale, 1});
                ObjectAnimator translationY = ObjectAnimator.ofFloat(currentView, "translationY",
                        new float[]{previousTop - currentTop - verticalOffset, 0});
                ObjectAnimator translationX = ObjectAnimator.ofFloat(currentView, "translationX",
                        new float[]{previousLeft - currentLeft - horizontalOffset, 0});

                transitions.add(scaleX);
                transitions.add(scaleY);
                transitions.add(translationY);
                transitions.add(translationX);

                viewsToBeDetached.add(previousView);
            }
        }

        // Matched grid cells are removed right away, because their carousel views take their
        // place.
        for (View detachedView : viewsToBeDetached) {
            removeDetachedView(detachedView, false);
            previousViews.remove(detachedView);
        }

        viewsToBeDetached.clear();

        for (View previousView : previousViews) {
            attachViewToParent(previousView, -1, previousView.getLayoutParams());

            // Moves the unmatched cells to twice the view width, past the right edge.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(previousView, "translationX", new float[]{getWidth() * 2});

            transitions.add(translationX);
        }

        animSet.playTogether(transitions);
        animSet.setDuration(400L);
        animSet.setInterpolator(accelerateInterpolator);
        animSet.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // This path does not pass through onLayout, so this is where animating is cleared and
            // the deferred adapter callbacks run.
            @Override
            public void onAnimationEnd(Animator animator) {
                for (View v : previousViews) {
                    if (v.getParent() != null) {
                        detachViewFromParent(v);
                        removeDetachedView(v, false);
                    }
                }

                animating = false;

                if (pendingDataChanged) {
                    pendingDataChanged = false;
                    handleDataChanged();
                }

                if (pendingInvalidated) {
                    pendingInvalidated = false;
                    handleDataInvalidated();
                }
            }
        });
        animSet.start();
    }

    /**
     * Creates carousel views for every cell of the coming grid screen, so each one has a view to
     * animate. addItemLeft does not update leftIndex, so it is set at the end.
     */
    private void fillCarousel() {
        for (int i = leftIndex - 1; i >= gridStartIndex; i--) {
            addItemLeft(i, getChildAt(0));
        }

        for (int i = rightIndex + 1; i < carouselAdapter.getCount() && i < (gridStartIndex + (visibleRows * numColumns)); i++) {
            addItemRight(i, getChildAt(getChildCount() - 1));
            rightIndex = i;
        }

        leftIndex = gridStartIndex;
    }

    /**
     * Child i moves to row i / numColumns and column i % numColumns. Each translation is the
     * target position minus the current position. Example: i = 3 with 2 columns, rowHeight 750 and
     * columnWidth 500 targets top 750 and left 500.
     */
    private void animateToGrid() {
        transitions.clear();

        for (int i = 0; i < getChildCount(); i++) {
            View currentView = getChildAt(i);
            int horizontalOffset = (currentView.getWidth() - columnWidth) / 2;
            int verticalOffset = (currentView.getHeight() - rowHeight) / 2;

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(currentView, "scaleX", new float[]{currentView.getScaleX(), currentView.getScaleX() * gridScale});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(currentView, "scaleY", new float[]{currentView.getScaleY(), currentView.getScaleY() * gridScale});
            ObjectAnimator translationY = ObjectAnimator.ofFloat(currentView, "translationY", new float[]{0, (i / numColumns * rowHeight)
                    - verticalOffset - currentView.getY()});
            ObjectAnimator translationX = ObjectAnimator.ofFloat(currentView, "translationX", new float[]{0, (i % numColumns * columnWidth)
                    - horizontalOffset - currentView.getX()});

            transitions.add(scaleX);
            transitions.add(scaleY);
            transitions.add(translationY);
            transitions.add(translationX);
        }


        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(transitions);
        animatorSet.setDuration(400L);
        animatorSet.setInterpolator(accelerateInterpolator);
        animatorSet.addListener(layoutAnimationListener);
        animatorSet.start();
    }

    /**
     * The detector's distances (previous position minus current position) are passed straight on:
     * X for the carousel, Y for the grid.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (layoutType) {
            case CAROUSEL:
                scrollCarousel(distanceX);

                break;

            case GRID:
                scrollGrid(distanceY);

                break;
        }

        return true;
    }

    /**
     * A negative distance reveals earlier items and a positive one reveals later items. Each is
     * clamped so the first or last item cannot pass its end position. Returns whether anything
     * moved. The selection is recomputed after every step.
     */
    private boolean scrollCarousel(float distance) {
        boolean handled = false;

        if (distance < 0) {
            int start = getChildAt(0).getWidth() / 2 + spacing;
            int center = startFromCenter ? getWidth() / 2 : start;
            // Room left before item 0 reaches the centre, assuming every earlier item has child
            // 0's measured width. Example: leftIndex 0, child centre 300 and target 500 give -200.
            // A step of -50 is kept, while a step of -300 is cut to -200.
            float centerOffset = getChildAt(0).getLeft() + getChildAt(0).getMeasuredWidth() / 2 - center
                    - (getChildAt(0).getMeasuredWidth() * leftIndex);

            if (centerOffset > 0) {
                centerOffset = 0;
            } else {
                centerOffset = Math.max(distance, centerOffset);
            }

            if (centerOffset != 0) {
                offsetHorizontal(centerOffset);

                View child = getChildAt(getChildCount() - 1);

                // Children pushed past the right edge are pooled, and the left side is then
                // refilled.
                while ((child != null) && (child.getLeft() > getWidth())) {
                    child = getChildAt(getChildCount() - 1);

                    detachViewFromParent(child);
                    recycledViews.add(child);
                    rightIndex--;

                    child = getChildAt(getChildCount() - 1);
                }

                fillLeft(getChildAt(0));

                handled = true;
            } else {
                flinging = false;
            }
        } else {
            if (distance > 0) {
                int end = getWidth() - getChildAt(getChildCount() - 1).getMeasuredWidth() / 2 - spacing;
                float centerOffset;
                View view = getChildAt(getChildCount() - 1);

                // Room left before the last item reaches the centre: the last child's distance
                // plus the widths of the items not yet added. The step is capped to that room.
                if (startFromCenter) {
                    end = getWidth() / 2;
                    centerOffset = view.getRight() - view.getMeasuredWidth() / 2 - end;
                    int index = carouselAdapter.getCount() - 1 - rightIndex;
                    centerOffset = Math.min(centerOffset + view.getMeasuredWidth() * index, distance);
                } else if (view.getRight() < getWidth() && (rightIndex == carouselAdapter.getCount() - 1)) {
                    centerOffset = 0;
                } else {
                    centerOffset = view.getRight() - view.getMeasuredWidth() / 2 - end;
                    int index = carouselAdapter.getCount() - 1 - rightIndex;
                    centerOffset = Math.min(centerOffset + view.getMeasuredWidth() * index, distance);
                }

                if (centerOffset != 0) {
                    offsetHorizontal(centerOffset);

                    view = getChildAt(0);

                    // Children pushed past the left edge are pooled, and the right side is then
                    // refilled.
                    while (view != null && view.getRight() < 0) {
                        view = getChildAt(0);

                        detachViewFromParent(view);
                        recycledViews.add(view);
                        leftIndex++;

                        view = getChildAt(0);
                    }

                    fillRight(getChildAt(getChildCount() - 1));

                    handled = true;
                } else {
                    flinging = false;
                }
            } else {
                // A zero step counts as handled, so a fling continues.
                if (distance == 0) {
                    handled = true;
                }
            }
        }

        updateSelectedPosition();

        return handled;
    }

    /**
     * A negative distance moves the content down. This is allowed while earlier rows exist or the
     * first row is partly above the top.
     */
    private boolean scrollGrid(float distance) {
        boolean handled = false;

        if (distance < 0 && ((gridStartIndex > 0) || ((getChildCount() != 0) && getChildAt(0).getTop() < 0))) {
            offsetVertical(distance);

            while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getTop() > getHeight()) {
                // Removes the last row, which may be partial. Example: 2 columns and 7 children
                // remove 1 view first, then 2 per row.
                int diff = (getChildCount() - 1) % numColumns + 1;

                for (int i = 0; i < diff; i++) {
                    View childView = getChildAt(getChildCount() - 1);
                    detachViewFromParent(childView);
                    recycledViews.add(childView);
                }
            }

            if (getChildCount() != 0) {
                // Each new row is placed rowHeight above child 0. It is inserted at index 0 from
                // its last column to its first, so the child order stays the same as adapter
                // order.
                while (getChildAt(0).getTop() > 0 && gridStartIndex > 0) {
                    int top = getChildAt(0).getTop() - rowHeight;

                    for (int i = gridStartIndex - 1; i >= gridStartIndex - numColumns; i--) {
                        View child = obtainItemView(i);

                        measureChild(child, gridWidthSpec, gridHeightSpec);

                        int column = i % numColumns;
                        int left = column * columnWidth;
                        int right = left + child.getMeasuredWidth();
                        int bottom = top + child.getMeasuredHeight();

                        addViewInLayout(child, 0, child.getLayoutParams());

                        child.layout(left, top, right, bottom);
                    }

                    gridStartIndex -= numColumns;
                }
            }

            handled = true;
        } else {
            // A positive distance moves the content up. This is allowed while items exist beyond
            // one screenful from the start, or the last cell extends below the bottom.
            if (distance > 0 && (getChildCount() != 0) && (gridAdapter != null) &&
                    ((gridStartIndex + (numColumns * visibleRows)) < gridAdapter.getCount() || (getChildAt(getChildCount() - 1)
                            .getBottom() > getHeight()))) {
                offsetVertical(distance);

                if (getChildCount() != 0) {
                    // Whole rows that scrolled above the top are pooled, then fillGridCells
                    // appends cells below.
                    while (getChildAt(0).getBottom() < 0) {
                        gridStartIndex += numColumns;

                        for (int i = 0; i < numColumns; i++) {
                            View childView = getChildAt(0);
                            detachViewFromParent(childView);
                            recycledViews.add(childView);
                        }
                    }
                }

                fillGridCells();

                handled = true;
            } else {
                if (distance == 0) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps that stopped a fling, or that arrive while a Scroller is still running, are ignored.
     * Otherwise the tapped child is reported with its adapter position.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        if (wasFlinging) {
            wasFlinging = false;
            return true;
        }

        if (scroller != null && !scroller.isFinished()) {
            return true;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            child.getHitRect(hitRect);

            if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                if (itemClickedListener != null) {
                    itemClickedListener.onItemClicked((layoutType == LayoutType.GRID ? gridStartIndex : leftIndex) + i);
                }

                switch (layoutType) {
                    case CAROUSEL:
                        setSelected(i + leftIndex);
                        // Setting flinging keeps the release logic in onTouchEvent from overriding
                        // this snap.
                        flinging = true;
                        return true;

                    case GRID:
                        selectedPosition = (i + gridStartIndex);
                        setLayoutType(LayoutType.CAROUSEL);
                        return true;
                }
            }
        }

        return true;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * With stable IDs and state saved by an earlier invalidation, only the selection and offset
     * are restored. Otherwise the children are discarded and rebuilt.
     */
    private void handleDataChanged() {
        if (carouselAdapter.hasStableIds() && savedState != null) {
            onRestoreInstanceState(savedState);
            this.savedState = null;
        } else {
            recycleAllViews();
            dataDirty = true;

            requestLayout();
        }
    }

    /**
     * The state is saved only for adapters with stable IDs, so a following change can restore the
     * selection.
     */
    private void handleDataInvalidated() {
        if (carouselAdapter.hasStableIds()) {
            savedState = onSaveInstanceState();
        }

        dataDirty = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public enum LayoutType {
        GRID, CAROUSEL
    }

    /**
     * The parcel order must stay selectedPosition, then centerOffset, in both directions.
     */
    private static final class SavedState extends BaseSavedState {

        int selectedPosition;
        int centerOffset;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel src) {
                return new SavedState(src);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            selectedPosition = in.readInt();
            centerOffset = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(selectedPosition);
            dest.writeInt(centerOffset);
        }
    }

    /**
     * Snapshot taken at touch-down for the swipe decision made on release.
     */
    private static final class TouchInfo {
        public int downSelected;
        public float downX;
    }

    /**
     * Defers callbacks while a layout switch animates; they run when onLayout or the animation end
     * handles them.
     */
    private final class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (animating) {
                pendingDataChanged = true;
            } else {
                handleDataChanged();
            }
        }

        @Override
        public void onInvalidated() {
            if (animating) {
                pendingInvalidated = true;
            } else {
                handleDataInvalidated();
            }
        }
    }

    public static interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    /**
     * Called with an adapter position after each carousel rebuild and when a snap finishes.
     */
    public static interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}

package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.model.OfferCategory;
import com.lorberix.client.android.tefspaincommon.model.OfferSummary;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The Class CityLayout.
 */
public class CityLayout extends RelativeLayout {

    /** The Constant TAG. */
    private static final String TAG = CityLayout.class.getSimpleName();

    /** The Constant categories. */
    private final CategoryItem[] categories = {new CategoryItem(0.516f, 0.012f, OfferCategory.TECH),
            new CategoryItem(0.702f, 0.069f, OfferCategory.SERV), new CategoryItem(0.566f, 0.471f, OfferCategory.HEAL),
            new CategoryItem(0.789f, 0.175f, OfferCategory.ARTS), new CategoryItem(0.390f, 0.110f, OfferCategory.FASH),
            new CategoryItem(0.808f, 0.373f, OfferCategory.FDDK), new CategoryItem(0.658f, 0.322f, OfferCategory.GROC),
            new CategoryItem(0.271f, 0.288f, OfferCategory.MOTO), new CategoryItem(0.434f, 0.585f, OfferCategory.SPRTS),
            new CategoryItem(0.218f, 0.453f, OfferCategory.TRVL), new CategoryItem(0.432f, 0.390f, OfferCategory.BEAU),
            new CategoryItem(0.299f, 0.122f, OfferCategory.HOME), new CategoryItem(0.614f, 0.078f, OfferCategory.BABY)};

    /** The background image. */
    private ImageView backgroundImage;

    /** The category listener. */
    private CategoryListener categoryListener;

    /** The bubble top offset. */
    private int bubbleTopOffset;

    /**
     * Sets the category listener.
     * 
     * @param l
     *            the new category listener
     */
    public void setCategoryListener(final CategoryListener l) {
        categoryListener = l;
    }

    /**
     * Instantiates a new city layout.
     * 
     * @param context
     *            the context
     */
    public CityLayout(final Context context) {
        super(context);
        initDimensions();
    }

    /**
     * Inits the dimensions.
     */
    private void initDimensions() {
        // Converting 0 dip always yields 0, so bubbleTopOffset is 0 and the top margin equals y.
        bubbleTopOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
    }

    /**
     * Instantiates a new city layout.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CityLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    /**
     * Instantiates a new city layout.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CityLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    /**
     * Sets the summary.
     * 
     * @param summary
     *            the new summary
     */
    public void setSummary(final OfferSummary summary) {
        updateSummary(summary);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateSummary reads this image's drawable size, so R.id.city must be present with a
        // drawable set.
        backgroundImage = (ImageView) findViewById(R.id.city);
        // findViewById returns this view itself when its own id matches, otherwise a descendant
        // with that id.
        final CityLayout clayout = (CityLayout) findViewById(R.id.city_layout);
        // categories belongs to this CityLayout, so each layout stores its own bubble views and
        // updateSummary acts on them.
        for (final CategoryItem item : categories) {

            // The item is inflated with no root, so it has no layout params until updateSummary
            // creates them. It stays INVISIBLE until updateSummary positions it.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.city_category, null);
            itemView.setVisibility(View.INVISIBLE);
            item.setItemView(itemView);
            clayout.addView(itemView);
            // The touch sensor and the count bubble share one listener, so both report the same
            // category.
            final CategoryClickListener clickListener = new CategoryClickListener(item.categoryType.getName());
            itemView.findViewById(R.id.city_touch_sensor).setOnClickListener(clickListener);
            itemView.findViewById(R.id.city_count_bubble).setOnClickListener(clickListener);
        }

        // A click on the layout itself fires the no-argument callback only when isUserLoggedIn is
        // true. Otherwise it is ignored.
        clayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (categoryListener != null) {
                    if (isUserLoggedIn()) {
                        categoryListener.onCategoryClicked();
                    }
                }
            }
        });
    }

    /**
     * Checks if is user logged in.
     * 
     * @return true, if is user logged in
     */
    public static boolean isUserLoggedIn() {
        final TelefonicaApplication context = TelefonicaApplication.getInstance();
        // This returns true only when isSessionLost() is true and a password is set.
        return context.isSessionLost() && context.getPasswordStore().isPasswordSet();
    }

    /**
     * Update summary.
     * 
     * @param summary
     *            the summary
     */
    public void updateSummary(final OfferSummary summary) {
        // This must run after onFinishInflate, because item views are null until then. summary
        // must not be null. Categories missing from the summary show "0".
        int delay = 0;

        for (final CategoryItem item : categories) {
            final View itemView = item.getItemView();
            final TextView countBubble = (TextView) itemView.findViewById(R.id.city_count_bubble);
            final Long categoryCount = summary.getCategoryCount(item.categoryType.getName());

            if (categoryCount != null) {
                countBubble.setText(String.valueOf(categoryCount));
            } else {
                countBubble.setText("0");
            }
            delay++;
            final float xRatio = item.xRatio;
            final float yRatio = item.yRatio;

            final int width = item.width;
            final int height = item.height;

            final int x = scaleWidth(xRatio);
            final int y = scaleHeight(yRatio);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
            // For example, xRatio 0.5 with an intrinsic width of 1000 and a background left of 20
            // gives x = 520.
            layoutParams.setMargins(x, y - bubbleTopOffset, 0, 0);

            ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // fillAfter keeps the bubble at full size after the scale-up ends instead of snapping
            // back to scale 0.
            scale.setFillAfter(true);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scale);
            set.setDuration(400);
            // With 13 items the offsets run 400, 750, 1050 and so on, peak at 1800 ms for the 8th
            // and 9th, then fall to 1300 for the 13th. At a 17th item the offset reaches 0.
            set.setStartOffset((400 - ((delay - 1) * 25)) * delay);
            itemView.findViewById(R.id.city_count_bubble).setAnimation(set);
            set.setInterpolator(new OvershootInterpolator());
            set.start();
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scale height.
     * 
     * @param heightRatio
     *            the height ratio
     * @return scaled height
     */
    public int scaleHeight(final double heightRatio) {
        // This uses the drawable's intrinsic height, not its displayed size, and adds no top
        // offset, unlike scaleWidth.
        return (int) (heightRatio * backgroundImage.getDrawable().getIntrinsicHeight());
    }

    /**
     * Scale width.
     * 
     * @param widthRatio
     *            the width ratio
     * @return the scaled width
     */
    public int scaleWidth(final double widthRatio) {
        // This uses the intrinsic width plus the image's left edge, so positions follow the image
        // horizontally.
        return (int) (widthRatio * backgroundImage.getDrawable().getIntrinsicWidth()) + backgroundImage.getLeft();
    }

    /**
     * Click listener for a single category bubble; forwards the category name to the category listener.
     */
    private final class CategoryClickListener implements View.OnClickListener {

        /** The category name. */
        String categoryName;

        /**
         * Instantiates a new category click listener.
         * 
         * @param categoryName
         *            the category name
         */
        public CategoryClickListener(final String categoryName) {
            this.categoryName = categoryName;
        }

        /*
         * (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View view) {
            // When isUserLoggedIn is true, the category name is dropped and the no-argument
            // callback fires. Otherwise the named callback fires and the category is tracked.
            if (categoryListener != null) {
                if (isUserLoggedIn()) {
                    categoryListener.onCategoryClicked();
                } else {
                    categoryListener.onCategoryClicked(categoryName);
                    Analytics.trackCategory(categoryName);
                }
            }
        }
    }

    /**
     * The Class CategoryItem.
     */
    private static final class CategoryItem {

        /** The x ratio. */
        final float xRatio;

        /** The y ratio. */
        final float yRatio;

        /** The width. */
        final int width;

        /** The height. */
        final int height;

        /** The category type. */
        final OfferCategory categoryType;

        /** The itemView. */
        View itemView;

        /**
         * Instantiates a new category item.
         * 
         * @param xRatio
         *            the x ratio
         * @param yRatio
         *            the y ratio
         * @param categoryType
         *            the category type
         */
        private CategoryItem(final float xRatio, final float yRatio, final OfferCategory categoryType) {
            // Every entry in categories uses this constructor, so width and height are always 6.
            this(xRatio, yRatio, categoryType, 6, 6);
        }

        /**
         * Instantiates a new category item.
         * 
         * @param xRatio
         *            the x ratio
         * @param yRatio
         *            the y ratio
         * @param categoryType
         *            the category type
         * @param width
         *            the width
         * @param height
         *            the height
         */
        private CategoryItem(final float xRatio, final float yRatio, final OfferCategory categoryType, final int width,
                final int height) {
            this.xRatio = xRatio;
            this.yRatio = yRatio;
            this.categoryType = categoryType;
            this.width = width;
            this.height = height;
        }

        /**
         * Gets the item view.
         * 
         * @return the item view
         */
        public View getItemView() {
            // This is null until onFinishInflate sets it.
            return itemView;
        }

        /**
         * Sets the item view.
         * 
         * @param itemView
         *            the new item view
         */
        public void setItemView(final View itemView) {
            this.itemView = itemView;
        }
    }

}

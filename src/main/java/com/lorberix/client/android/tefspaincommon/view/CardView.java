package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclEntry;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * The Class CardView.
 */
public class CardView extends View {
    /**
     * The Enum CardType.
     */
    public enum CardType {

        /** The visa. */
        VISA,
        /** The mastercard. */
        MASTERCARD
    }

    /** The card background. */
    private Drawable cardBackground;

    /** The scale. */
    private float scale;

    /** The text paint. */
    private Paint textPaint;

    /** The small text paint. */
    private Paint smallTextPaint;

    /** The alias paint. */
    private Paint aliasPaint;

    /** The error paint. */
    private Paint errorPaint;

    /** The text bounds. */
    private Rect textBounds;

    /** The card number suffix. */
    private String cardNumberSuffix;

    /** The card name. */
    private String cardName;

    /** The expiry date. */
    private String expiryDate;

    /** The card icon. */
    private Drawable cardIcon;

    /** The warning icon. */
    private Drawable warningIcon;

    /** The default label. */
    private String defaultLabel;

    /** The validation label. */
    private String validationLabel;

    /** The is default account. */
    private boolean isDefaultAccount;

    /**
     * Instantiates a new card view.
     * 
     * @param context
     *            the context
     */
    public CardView(final Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new card view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new card view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialises the default values and paints.
     */
    private void init() {
        // These values are drawn until setCardDetails replaces them.
        cardNumberSuffix = "123";
        cardName = "cardname";
        defaultLabel = "Default card";
        expiryDate = "01/18";

        isDefaultAccount = true;

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.CardTextColor));

        cardBackground = getResources().getDrawable(R.drawable.card_visa);

        // onMeasure takes its aspect ratio and scale from cardBackground. setCardType changes only
        // the view background, so this field always stays the Visa drawable.
        setBackgroundDrawable(cardBackground);

        smallTextPaint = new Paint();
        smallTextPaint.setColor(getResources().getColor(R.color.CardTextColor));
        smallTextPaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);

        aliasPaint = new Paint();
        aliasPaint.setColor(getResources().getColor(R.color.CardTextColor));
        aliasPaint.setAntiAlias(true);

        errorPaint = new Paint();
        errorPaint.setColor(Color.RED);
        errorPaint.setAntiAlias(true);

        textBounds = new Rect();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int bottom = getBottom();
        final int top = getTop();
        final int left = getLeft();
        final int right = getRight();

        textPaint.setTextAlign(Align.LEFT);

        // text left and center-oriented
        final String asterisks = "****  ****  ****";
        // The bounds cover the asterisks and the suffix together, so the two parts drawn below are
        // centred as one string.
        textPaint.getTextBounds(asterisks + cardNumberSuffix, 0, (asterisks + cardNumberSuffix).length(), textBounds);
        // This is the vertical centre plus half the text height plus 5*scale. For example, a
        // height of 200, a text height of 20 and a scale of 1 give 100 + 10 + 5 = 115.
        final int ypos = (int) ((bottom - top) / 2 + (textBounds.bottom - textBounds.top) / 2 + 5 * scale);
        // For example, a width of 400 and a text width of 300 give xpos = 50.
        final int xpos = (right - left) / 2 - (textBounds.right - textBounds.left) / 2;
        canvas.drawText(asterisks, xpos, ypos, textPaint);

        textPaint.setTextAlign(Align.RIGHT);
        // text right and center-oriented
        final int x = xpos + textBounds.right;
        final int y = (bottom - top) / 2 + (textBounds.bottom - textBounds.top) / 2;
        canvas.drawText(cardNumberSuffix, x, y, textPaint);

        // Offsets such as 35, 24 and 17 are in background-image pixels. scale converts them to
        // view pixels.
        final int xpos2 = (int) (35 * scale);

        int ypos2 = (int) (35 * scale);
        // The icon and label lines are drawn only when cardIcon is set. setCardDetails clears it
        // for an active card that is not the default. The warning line goes 1.5 icon heights
        // lower, so a 40 px icon gives 60 px.
        if (cardIcon != null) {
            drawIconAndLabel(canvas, aliasPaint, xpos2, ypos2, cardIcon, defaultLabel);
            if (validationLabel != null) {
                ypos2 = ypos2 + (int) (cardIcon.getIntrinsicHeight() * 1.5);
                drawIconAndLabel(canvas, errorPaint, xpos2, ypos2, warningIcon, validationLabel);
            }
        }
        smallTextPaint.setTextAlign(Align.LEFT);
        // text left-oriented
        canvas.drawText(cardName, 35 * scale, height - 24 * scale, smallTextPaint);
        // The expiry baseline sits 17*scale above the card name baseline.
        canvas.drawText(expiryDate, 35 * scale, height - 24 * scale - 17 * scale, smallTextPaint);
    }

    /**
     * Draw icon and label.
     * 
     * @param canvas
     *            the canvas
     * @param paint
     *            the paint
     * @param drawableXPos
     *            the drawable x pos
     * @param drawableYPos
     *            the drawable y pos
     * @param image
     *            the image
     * @param text
     *            the text
     */
    private void drawIconAndLabel(final Canvas canvas, final Paint paint, final int drawableXPos,
            final int drawableYPos, final Drawable image, final String text) {
        // The icon's bottom edge sits 3*scale below the text baseline, so the label lines up with
        // the icon.
        image.setBounds(drawableXPos, drawableYPos - image.getIntrinsicHeight() + (int) (3 * scale), drawableXPos
                + image.getIntrinsicWidth(), drawableYPos + (int) (3 * scale));
        image.draw(canvas);
        final float labelLength = 10 * scale;
        // icons always left-oriented
        final int labelXPos = (int) (drawableXPos + (image.getIntrinsicWidth() + labelLength));
        canvas.drawText(text, labelXPos, drawableYPos, paint);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width comes from the spec and height from the background's aspect ratio. For example,
        // 600x380 at a width of 300 gives a height of 190. An UNSPECIFIED width leaves the view at
        // 0x0.
        if (cardBackground != null) {
            // keeps card size always visually balanced by maintaining intrinsic aspect ratio of background image
            final float intrinsicAspect = (float) cardBackground.getIntrinsicWidth() / cardBackground.getIntrinsicHeight();
            int desiredWidth = 0;
            switch (MeasureSpec.getMode(widthMeasureSpec)) {
                case MeasureSpec.AT_MOST:
                    final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
                    desiredWidth = Math.min(cardBackground.getIntrinsicWidth(), availableWidth);
                    break;
                case MeasureSpec.EXACTLY:
                    desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                    break;
                default:
                    break;
            }

            setMeasuredDimension(desiredWidth, (int) (desiredWidth / intrinsicAspect));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (cardBackground != null) {
            // scale = measured width / intrinsic width * density, so 300 / 600 * 2 = 1.0. It stays
            // 0 until the first measure, and the text sizes must be set here before onDraw.
            scale = (float) getMeasuredWidth() / (cardBackground.getIntrinsicWidth()) * getResources().getDisplayMetrics().density;

            // API 11 and later use a larger number font: 27 against 24.
            if (Build.VERSION.SDK_INT >= 11) {
                textPaint.setTextSize(27 * scale);
            }

            else {
                textPaint.setTextSize(24 * scale);
            }

            smallTextPaint.setTextSize(12 * scale);
            aliasPaint.setTextSize(12 * scale);
            errorPaint.setTextSize(12 * scale);
        }
    }

    /**
     * Sets the p pan text color.
     * 
     * @param color
     *            the new p pan text color
     */
    public void setPPanTextColor(final int color) {
        // Only the paint changes here. The new colour shows on the next redraw.
        textPaint.setColor(color);
    }

    /**
     * Sets the small text color.
     * 
     * @param color
     *            the new small text color
     */
    public void setSmallTextColor(final int color) {
        smallTextPaint.setColor(color);
    }

    /**
     * Sets the alias text color.
     * 
     * @param color
     *            the new alias text color
     */
    public void setAliasTextColor(final int color) {
        aliasPaint.setColor(color);
    }

    /**
     * Sets the card details.
     * 
     * @param mci
     *            the new card details
     */
    public void setCardDetails(final MclAccountDetail mci) {
        cardName = mci.getNameOnCard();
        isDefaultAccount = mci.getDefaultAccount();

        // getPan4 must be null or at least four characters long. Only the last four are kept, and
        // two leading spaces separate them from the asterisks.
        final String n = mci.getPan4();
        int length;
        if (n == null) {
            length = 0;
        } else {
            length = n.length();
        }
        cardNumberSuffix = n == null ? "" : "  " + n.substring(length - 4, length);

        expiryDate = mci.getCardExpiryDate();

        try {
            // The expiry is expected as MMYY, so "0118" becomes "01/18". If it is null or shorter
            // than two characters, the exception is swallowed and the raw value is kept.
            expiryDate = expiryDate.substring(0, 2) + "/" + expiryDate.substring(2);
        } catch (final Exception e) {
        }

        final MclStatusEnum accountStatus = mci.getAccountStatus();
        // These are reset so a view reused for another card keeps no earlier warning.
        warningIcon = null;
        validationLabel = null;

        // The default card shows the favourite icon and a warning line when it is not ACTIVE.
        // getAccountStatus must not be null.
        if (isDefaultAccount) { // default account
            cardIcon = getResources().getDrawable(R.drawable.ic_my_favourite_card);
            defaultLabel = getResources().getString(R.string.default_card);
            aliasPaint.setColor(getResources().getColor(R.color.CardTextColor));

            if (!accountStatus.equals(MclStatusEnum.ACTIVE)) {
                warningIcon = getResources().getDrawable(R.drawable.ic_requires_validiation_card);
                validationLabel = getResources().getString(R.string.card_requires_validation);
            }

        } else { // not the default account
            // For a card that is not the default, a non-ACTIVE status makes the warning the main
            // line in red. An active card shows no icon line.
            if (!accountStatus.equals(MclStatusEnum.ACTIVE)) {
                cardIcon = getResources().getDrawable(R.drawable.ic_requires_validiation_card);
                defaultLabel = getResources().getString(R.string.card_requires_validation);
                aliasPaint.setColor(Color.RED);
            } else { // active card but not default
                cardIcon = null;
                defaultLabel = "";
            }
        }

        // card type
        final CardType cardType;
        // The type comes from the first character of the PAN, or of the "cardType" attribute when
        // the PAN is null. '4' is Visa, '5' is Mastercard, and anything else is Visa. The value
        // must not be empty.
        String pan = mci.getPan() == null ? findAttributeValue(mci, "cardType") : mci.getPan();

        if (pan == null) {
            cardType = CardType.VISA;
        } else {
            switch (pan.charAt(0)) {
                case '4':
                    cardType = CardType.VISA;
                    break;
                case '5':
                    cardType = CardType.MASTERCARD;
                    break;
                default:
                    cardType = CardType.VISA;
            }
        }

        setCardType(cardType);
    }

    /**
     * Find attribute value.
     * 
     * @param mcaDetail
     *            the mca detail
     * @param key
     *            the key
     * @return the string
     */
    private String findAttributeValue(final MclAccountDetail mcaDetail, final String key) {
        // This returns the first entry whose key matches. It returns null when there are no
        // attributes or no match.
        String val = null;

        if (mcaDetail.getKeyValueAttributes() != null) {
            for (final MclEntry entry : mcaDetail.getKeyValueAttributes().getEntry()) {
                if (key.equals(entry.getKey())) {
                    val = entry.getValue();
                    break;
                }
            }
        }
        return val;
    }

    /**
     * Sets the card type.
     * 
     * @param cardType
     *            the new card type
     */
    public void setCardType(final CardType cardType) {

        switch (cardType) {

            case VISA:

                setBackgroundDrawable(getResources().getDrawable(R.drawable.card_visa));
                break;

            case MASTERCARD:

                setBackgroundDrawable(getResources().getDrawable(R.drawable.card_mastercard));
                break;

        }

    }

}

/*
 * Static helpers for screens. They wire a date picker into a text view (with an optional over-18
 * check), hide a view once an animation ends, and measure text. They also load images through the
 * shared ImageLoader, fill in offer or product date labels, and show a full-screen web splash
 * dialog. Progress dialogs are cleared with dismissProgressDialog, whose null result callers store
 * back into their own reference; displaySplash relies on this too.
 */
package com.lanrara.yaapshopping.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.offer.OfferStatus;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementing Constants lets the methods use SIMPLE_DATE_FORMAT_DISPLAY, SIMPLE_DATE_FORMAT_WS
 * and DEFAULT_DISPLAY_IMAGE_OPTIONS without qualification.
 */
public class UIUtils implements Constants{

    /**
     * Constants id logcat
     */
    private static final String TAG = UIUtils.class.getSimpleName();

    /**
     * Makes the textView open a date picker and show the chosen date
     * @param activity activity that hosts the dialogs
     * @param tvDate textView that shows the date
     * @param checkDate whether dates of people under 18 are rejected
     */
    public static void setDateListener(
            final Activity activity, final TextView tvDate, final boolean checkDate){

        //Listener to fill the date into textView
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The chosen date is applied only while the picker view is on screen.
                if(view.isShown()){
                    Calendar calendar = Calendar.getInstance();
                    // Months are zero-based here, and the time-of-day fields keep the current time
                    // from getInstance().
                    calendar.set(year, monthOfYear, dayOfMonth);

                    //Checking Date
                    Calendar under18 = Calendar.getInstance();
                    under18.setTime(new Date());
                    under18.add(Calendar.YEAR, -18);

                    // The cutoff is now minus 18 years: a day 17 years back falls after it and is
                    // rejected. The exact day 18 years back is accepted, because the chosen
                    // calendar was created a moment earlier with the same time of day.
                    if(checkDate && calendar.after(under18)){
                        Utils.showDialog(activity, R.string.error, R.string.date_under18, R.string.button_accept, null);
                    }else{
                        tvDate.setText(SIMPLE_DATE_FORMAT_DISPLAY.format(calendar.getTime()));
                    }
                }
            }
        };

        //Listener to create the datePicker
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Setting the initial date
                Calendar calendar = Calendar.getInstance();
                String dateStr = tvDate.getEditableText().toString();
                if(!"".equals(dateStr)){
                    try{
                        // Characters 0-1 are read as the day, 3-4 as the month (minus one for
                        // Calendar) and 6-9 as the year, whatever the separators are.
                        int day = Integer.parseInt(dateStr.substring(0, 2));
                        int month = Integer.parseInt(dateStr.substring(3, 5))-1;
                        int year = Integer.parseInt(dateStr.substring(6, 10));
                        calendar.set(year, month, day);
                    }catch (Exception e){
                        Log.w(TAG, "Not integer detected!");
                    }
                }

                //Creating the datedialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        activity,
                        onDateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        };

        //assign the listener to the textView
        tvDate.setOnClickListener(listener);
    }

    /**
     * Function to create and apply an animation to a view
     * @param activity
     * @param view
     * @param animationId
     */
    public static void animate(Activity activity, final View view, int animationId){

        // When the animation ends the view becomes GONE, so this suits animations that take a view
        // off screen.
        final Animation animation = AnimationUtils.loadAnimation(activity, animationId);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Get the size of a text in a textView
     * @param tv
     * @param text
     * @return
     */
    public static Rect getTextSize(TextView tv, String text){

        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        // The result is the tight box of the glyphs drawn with this view's paint (size and
        // typeface), measured from the baseline origin, so top is usually negative.
        textPaint.getTextBounds(text,0,text.length(),bounds);
        return bounds;
    }

    public static LinearLayout createLayoutForBubbles(final Context context){

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);

        return ll;
    }

    /**
     * Exceptions from dismiss are logged and swallowed; nothing happens if the dialog is null or
     * not showing.
     */
    public static ProgressDialog dismissProgressDialog(ProgressDialog progressDialog){
        if(progressDialog!=null && progressDialog.isShowing()){
            try{
                progressDialog.dismiss();
            }catch (Exception e){
                Log.i(TAG, "Error controlled when dismissing a progress dialog");
            }
        }
        // Always null, so callers write pd = dismissProgressDialog(pd) to drop their reference.
        return null;
    }

    public static void loadImage(final Context context, final String imageUrl, final ImageView imageView, DisplayImageOptions displayImageOptions){

        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton: the options from the first call become the
        // configured default, and on later calls a null argument is passed through unchanged.
        if(!imageLoader.isInited()){
            Log.i(TAG, "ImageLoader init");
            displayImageOptions = (displayImageOptions!=null)?(displayImageOptions):(DEFAULT_DISPLAY_IMAGE_OPTIONS);
            final ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(displayImageOptions)
                    .build();
            imageLoader.init(configuration);
        }

        imageLoader.displayImage(imageUrl, imageView, displayImageOptions);
    }

    /**
     * COMING_SOON offers show the start date with the "from" text; every other status shows the
     * end date with the "until" text. The formatted date replaces the {date} placeholder.
     */
    public static void displayEndDate(Context context, ListOffer offer, View container, TextView textView){

        if(container!=null && textView!=null && offer!=null){
            try{

                Date date;
                String dateStr;

                // An unknown or null status makes valueOf throw, which is caught below and hides
                // the container.
                final OfferStatus offerStatus = OfferStatus.valueOf(offer.getStatus());
                if(offerStatus==OfferStatus.COMING_SOON){
                    // Appending "" turns the value into a string first, so a null date becomes
                    // "null", fails to parse and is handled by the catch.
                    date = SIMPLE_DATE_FORMAT_WS.parse(offer.getStartDate()+"");
                    dateStr = context.getString(R.string.shop_card_from);
                    dateStr = dateStr.replace("{date}", SIMPLE_DATE_FORMAT_DISPLAY.format(date));
                }else{
                    date = SIMPLE_DATE_FORMAT_WS.parse(offer.getEndDate()+"");
                    dateStr = context.getString(R.string.shop_card_until);
                    dateStr = dateStr.replace("{date}", SIMPLE_DATE_FORMAT_DISPLAY.format(date));
                }

                container.setVisibility(View.VISIBLE);
                textView.setText(dateStr);

            }catch (Exception e){
                Log.d(TAG, "Cannot display offer date: "+offer.getStatus()+"/"+offer.getStartDate()+"/"+offer.getEndDate());
                // On any failure the container is hidden; when an argument is null the method only
                // logs and leaves visibility unchanged.
                container.setVisibility(View.GONE);
            }
        }else{
            Log.d(TAG, "Cannot display offer date: null elements");
        }
    }

    /**
     * Same flow as the offer version, but it always uses the end date and the "until" text.
     */
    public static void displayEndDate(Context context, Product product, View container, TextView textView){

        if(container!=null && textView!=null && product!=null){
            try{

                Date date;
                String dateStr;

                date = SIMPLE_DATE_FORMAT_WS.parse(product.getEndDate()+"");
                dateStr = context.getString(R.string.shop_card_until);
                dateStr = dateStr.replace("{date}", SIMPLE_DATE_FORMAT_DISPLAY.format(date));

                container.setVisibility(View.VISIBLE);
                textView.setText(dateStr);

            }catch (Exception e){
                Log.d(TAG, "Cannot display offer date: "+product.getEndDate());
                container.setVisibility(View.GONE);
            }
        }else{
            Log.d(TAG, "Cannot display product end date: null elements");
        }
    }

    /**
     * Builds a translucent full-screen dialog whose WebView loads the splash URL with a progress
     * dialog while the page loads. The close view always gets closeButtonListener, and the action
     * button is shown only when buttonText is given.
     */
    public static Dialog displaySplash(final Activity activity, final String splashUrl, final String buttonText, final View.OnClickListener buttonListener, final View.OnClickListener closeButtonListener){

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.splash_webview);
        final WebView webView = (WebView) dialog.findViewById(R.id.webView);
        // A one-element array lets the anonymous WebViewClient replace the progress dialog
        // reference, which a final local cannot.
        final ProgressDialog[] mProgressDialog = new ProgressDialog[]{null};
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check avoids a second progress dialog when a page start fires again
                // while one is already shown.
                if(mProgressDialog[0]==null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog[0] = Utils.showProgressDialog(activity, R.string.loading_data, true);
                        }
                    });
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Storing the null result lets a later page start show a fresh progress dialog.
                mProgressDialog[0] = dismissProgressDialog(mProgressDialog[0]);
            }
        });
        Log.i(TAG, "Loading webview with URL: " + splashUrl);
        // Passing true also removes cached files on disk, so the splash content is fetched again.
        webView.clearCache(true);
        webView.loadUrl(splashUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        (dialog.findViewById(R.id.close)).setOnClickListener(closeButtonListener);

        final Button button = (Button) dialog.findViewById(R.id.button);
        if(buttonText==null){
            button.setVisibility(View.GONE);
        }else{
            button.setText(buttonText);
            button.setOnClickListener(buttonListener);
        }

        // The window animation is set before show() so it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // No dialog is returned when the activity is going away
        if(activity.isFinishing()){
            // Callers must handle a null return when the activity is finishing; the dialog is then
            // never shown.
            dialog = null;
        }else{
            dialog.show();
        }

        return dialog;
    }
}

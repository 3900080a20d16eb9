/*
 * Shows a swipeable welcome carousel with a segment indicator and one action button that closes
 * the screen. Swiping updates the indicator and relabels the button, and reaching the last page
 * also starts the tracker dialog. The page listener uses skipButton and tracker, but onCreate
 * assigns both only after registering the listener, so it depends on no page being selected before
 * onCreate returns.
 */
package com.lorberix.client.android.tefspaincommon.marketing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.lorberix.client.android.tefspaincommon.view.CarouselIndicator;
import com.lorberix.client.android.tefspaincommon.view.LoadingDialog;

import com.lorberix.client.android.tefspaincommon.R;

public class MarketingActivity extends ActionBarActivity
{

    private static final String TAG = MarketingActivity.class.getSimpleName();


    private ViewPager pager;
    private CarouselIndicator pageIndicator;
    private Button         skipButton;
    private LoadingDialog  tracker;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.marketing_welcome_title));

        setContentView(R.layout.activity_marketing2);


        pager = (ViewPager)findViewById(R.id.pager);
        pageIndicator = (CarouselIndicator)findViewById(R.id.pageIndicator);
        // The four segments here and the last-page index 3 checked in onPageSelected go together,
        // so changing the page count means changing both.
        pageIndicator.setNumberOfSegments(4);

        pager.setAdapter(new MarketingPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Example: swiping from page 2 to page 3 selects segment 3, switches the label to
                // the close text and calls tracker.start(). Going back to page 2 restores the skip
                // label, and every later return to page 3 starts the tracker again.
                pageIndicator.setSelectedSegment(i);
                // check to see if we are on the last page
                if (i != 3)
                {
                    skipButton.setText(R.string.skip_marketing_page);
                }
                else
                {
                    skipButton.setText(R.string.close_marketing);
                    tracker.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });




        skipButton = (Button) findViewById(R.id.bt_marketing_action);
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// in all cases, just try to finish and go back to the LAST screen.
                finish();
            }
        });


        tracker=new LoadingDialog(this,true);
    }



    @Override
    public void onResume()
    {
        super.onResume();
    }



}

/*
 * Main screen of the timer: it sets up the toolbar, a start button that changes shape, an
 * interstitial ad and a row of promo entries. Pressing start turns the button into a circle and,
 * when that animation ends, opens TimerSetting with a transition that grows out of the button.
 * onResume turns the button back into a rectangle using the width and height read from its layout
 * params in onCreate. While an interstitial is available, the back key shows the ad instead of
 * leaving.
 */
package com.cyvavik.tabatatimer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.InterstitialAdManager;
import com.dexati.adclient.PromoAds;
import com.cyvavik.tabatatimer.calender.CalendarActivity;
import com.cyvavik.tabatatimer.notification.SettingNotificationActivity;
import com.cyvavik.tabatatimer.ui.animation.transition.TransitionLauncher;
import com.cyvavik.tabatatimer.ui.morphingbutton.MorphingButton;
import com.cyvavik.tabatatimer.ui.morphingbutton.animation.MorphingAnimationListener;

public class MainActivity extends AppCompatActivity {

    final String referrerParams = "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D";
    private MorphingButton morphingButton;
    /**
     * Set once by initButtonSize in onCreate and read by onResume to restore the button's
     * rectangular size after the circle morph.
     */
    private int buttonWidth;
    private int buttonHeight;
    /**
     * promoKeys, promoTitles, promoPackages and drawableIDs in onCreate are parallel arrays
     * passed together to PromoAds.show. Entry i of each describes the same item, so keep them the
     * same length and order.
     */
    private static String[] promoKeys = {"hiit", "snapit", "cutpaste", "makeup",
            "quotes", "waterfalls", "photoeffects", "ghostcamera"};
    private static String[] promoTitles = {"HIIT Workouts", "Snap Stickers", "Cut Paste Photos"
            , "Makeup Editor", "Picture Quotes", "Waterfall Frames", "Photo Effects",
            "Ghost Camera"};
    private static String[] promoPackages = {"com.workout.hiitvideo", "com.km.snappyphotostickers",
            "com.km.cutpaste.util", "com.km.facemakeup", "com.km.picturequotes",
            "com.km.waterfallframes", "com.km.draw.photoeffects", "com.km.ghostcamera"};

    /**
     * Reads the size straight from the layout params of the inflated view, so it must run after
     * setContentView or findViewById finds nothing.
     */
    private void initButtonSize() {

        morphingButton = (MorphingButton) findViewById(R.id.morphing_button_start_workout);
        buttonWidth = morphingButton.getLayoutParams().width;
        buttonHeight = morphingButton.getLayoutParams().height;

    }

    @Override
    public void onBackPressed() {
        // When an ad is available, super.onBackPressed is not called, so that back press only
        // shows the ad and the activity stays open.
        if (InterstitialAdManager.isAdAvailable(getApplication())) {
            InterstitialAdManager.showAd(MainActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Has to run before onResume, which reads buttonWidth and buttonHeight to build the
        // rectangle shape.
        initButtonSize();

        //Prepare interstitial ad
        InterstitialAdManager.init(getApplication());

        //ads
        LinearLayout bottomAds = (LinearLayout) findViewById(R.id.adViewBottom);
        // Entry i here must be the image for entry i of promoKeys, promoTitles and promoPackages.
        Integer[] drawableIDs = {R.drawable.hiit, R.drawable.snapit, R.drawable.cutpaste,
                R.drawable.makeup, R.drawable.quotes, R.drawable.waterfalls, R.drawable
                .photoeffects, R.drawable.ghostcamera};
        PromoAds.show(
                getApplication(),
                bottomAds,
                6,
                promoKeys,
                promoTitles,
                promoPackages,
                drawableIDs);

    }

    public void onClickCalender(View view) {
        Intent intent = new Intent(this, CalendarActivity.class);
        startActivity(intent);
    }

    public void onClickHelp(View view) {
    }

    public void onClickSettings(View view) {
        Intent intent = new Intent(this, SettingNotificationActivity.class);
        startActivity(intent);
    }

    public void onClickStart(View view) {

        // Touch stays blocked while the button morphs into a circle, so repeated taps cannot start
        // another morph or launch mid-animation; the listener below unblocks it.
        morphingButton.blockTouch();
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(500)
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height))
                .width((int) getResources().getDimension(R.dimen.mb_height))
                .height((int) getResources().getDimension(R.dimen.mb_height))
                .color(ContextCompat.getColor(this, R.color.mb_blue))
                .colorPressed(ContextCompat.getColor(this, R.color.colorAccent))
                .icon(R.drawable.selector_btn_backgrounds);
        morphingButton.morph(circle);

        // At the end of the morph, touch is enabled again and TimerSetting opens with a transition
        // that starts from the button's bounds.
        circle.animationListener(new MorphingAnimationListener() {
            @Override
            public void onAnimationEnd() {
                morphingButton.unblockTouch();
                Intent intent = new Intent(MainActivity.this, TimerSetting.class);
                TransitionLauncher.with(MainActivity.this).from(morphingButton).launch(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // No duration is set here, unlike the 500 ms circle, and this runs on every resume, so
        // coming back from TimerSetting undoes the circle from onClickStart.
        MorphingButton.Params rectangle = MorphingButton.Params.create()
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width(buttonWidth)
                .height(buttonHeight)
                .color(ContextCompat.getColor(this, R.color.mb_blue))
                .colorPressed(ContextCompat.getColor(this, R.color.colorAccent))
                .text(getString(R.string.label_start_timer));
        morphingButton.morph(rectangle);
    }

}

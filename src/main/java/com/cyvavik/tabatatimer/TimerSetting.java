/*
 * Shows five workout settings, lets the user step each one within fixed bounds, and then launches
 * the timer screen with an exit animation. The settings panel stays hidden until the entry
 * transition ends; then loadSettings fills the labels from TimerPreferences and binds the fields
 * that onClick uses. Each stepper click reads the stored value, saves the new value back to
 * preferences and shows it in its label. Tapping start turns the button round while the app bar
 * and panel slide away. When the panel's animation ends, the stored values are put into the intent
 * and this activity finishes.
 */
package com.cyvavik.tabatatimer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.cyvavik.tabatatimer.settings.TimerValues;
import com.cyvavik.tabatatimer.ui.morphingbutton.MorphingButton;
import com.cyvavik.tabatatimer.ui.animation.transition.ActivityTransitionBuilder;
import com.cyvavik.tabatatimer.ui.animation.transition.TransitionLauncher;
import com.cyvavik.tabatatimer.util.TimerPreferences;

/**
 * This activity lets the user adjust each of the timer settings in steps of one second
 * (or one cycle / tabata) within fixed limits and then starts the workout.
 * It uses the TimerValues class to hold the data, which is stored in the preferences.
 * */
public class TimerSetting extends AppCompatActivity {
    private TextView prepareText;
    private TextView workText;
    private TextView restText;
    private TextView cyclesText;
    private TextView tabatasText;
    private LinearLayout settingsLayout;
    /**
     * Mirrors the stored sound flag; onCreateOptionsMenu replaces this default with the stored
     * value each time the menu is built.
     */
    private boolean soundOn = true;

    private MorphingButton startButton;
    /**
     * Scratch holder for the value just changed; preferences stay the source of truth, because
     * every click reads the stored value, never a field of this object.
     */
    private TimerValues values;

    /**
     * Runs only from the entry transition's end listener, so the text views, start button and
     * values stay null until then, and onClick depends on that order.
     */
    private void loadSettings(){
        // The constructor defaults are never displayed; each label below is filled from
        // preferences instead.
        values = new TimerValues();
        // Shows the panel that onCreate hid.
        settingsLayout.setVisibility(View.VISIBLE);

        prepareText = (TextView) findViewById(R.id.tv_prepare_count);
        workText = (TextView) findViewById(R.id.tv_work_count);
        restText = (TextView) findViewById(R.id.tv_rest_count);
        cyclesText = (TextView) findViewById(R.id.tv_cycles_count);
        tabatasText = (TextView) findViewById(R.id.tv_tabatas_count);

        prepareText.setText(String.valueOf(TimerPreferences.getPrepare(TimerSetting.this)));
        workText.setText(String.valueOf(TimerPreferences.getWork(TimerSetting.this)));
        restText.setText(String.valueOf(TimerPreferences.getRest(TimerSetting.this)));
        cyclesText.setText(String.valueOf(TimerPreferences.getCycles(TimerSetting.this)));
        tabatasText.setText(String.valueOf(TimerPreferences.getTabatas(TimerSetting.this)));

        startButton = (MorphingButton)findViewById(R.id.morphing_button_start_workout);
    }

    private void startWorkout(){
        startButton.blockTouch();
        // Width, height and corner radius all use mb_height, so the button becomes a fully rounded
        // square, a circle; the 500 ms duration matches the slide-out animations.
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(500)
                .width((int) getResources().getDimension(R.dimen.mb_height))
                .height((int) getResources().getDimension(R.dimen.mb_height))
                .cornerRadius((int) getResources().getDimension(R.dimen.mb_height))
                .color(ContextCompat.getColor(TimerSetting.this, R.color.mb_blue))
                .colorPressed(ContextCompat.getColor(TimerSetting.this, R.color.colorAccent))
                .icon(R.drawable.selector_btn_backgrounds);
        startButton.morph(circle);

        // Starts alongside the morph, not after it, so the button shrinks while the bars slide
        // away.
        animateOutAndLaunch();
    }

    private void animateOutAndLaunch(){
        final AppBarLayout appBar = (AppBarLayout) findViewById (R.id.appbar);

        // Moves the app bar up by its own current height while fading to alpha 0, so it ends fully
        // above where it sat; for example, a 168 px bar ends at translationY -168.
        appBar.animate().translationY(-appBar.getHeight()).setDuration(500).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Nothing else hangs off this listener, so the launch timing depends only
                        // on the settings panel's animation.
                        appBar.setVisibility(View.INVISIBLE);
                    }
                });

        // This animation's end drives the launch; it lasts the same 500 ms as the app bar's, so
        // both finish together.
        settingsLayout.animate()
                .translationY(-settingsLayout.getHeight()).setDuration(500).alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                settingsLayout.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(TimerSetting.this, TabataTimerActivity.class);

                                // Values are read again from preferences, which onClick keeps
                                // current; whatever reads these extras must use these exact keys,
                                // including the singular "cycle" and "tabata".
                                intent.putExtra("prepare", TimerPreferences.getPrepare(TimerSetting.this));
                                intent.putExtra("work", TimerPreferences.getWork(TimerSetting.this));
                                intent.putExtra("rest", TimerPreferences.getRest(TimerSetting.this));
                                intent.putExtra("cycle", TimerPreferences.getCycles(TimerSetting.this));
                                intent.putExtra("tabata", TimerPreferences.getTabatas(TimerSetting.this));

                                View view = findViewById(R.id.morphing_button_start_workout);
                                // Starts the timer activity with a transition that begins from the
                                // start button's view, then finish removes this screen from the
                                // back stack.
                                TransitionLauncher.with(TimerSetting.this)
                                        .from(view)
                                        .launch(intent);
                                finish();
                            }
                        });
    }

    @Override
    public void onBackPressed() {
        // An ad is shown, when AdManager allows, before the normal back handling closes the
        // screen.
        if(AdManager.shouldShowAd(getApplication())){
            AdManager.showAd();
        }

        super.onBackPressed();
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.morphing_button_start_workout:
                startWorkout();
                break;
            // Every stepper follows one pattern: read the stored value, check the bound, put the
            // value plus or minus one into values, save it and show it. Cycles and tabatas stay
            // within 1 to 99; prepare, rest and work stay within 5 to 60.
            case R.id.btn_cycle_minus:
                // Example: with stored cycles of 2, a tap gives 1; a further tap fails the check
                // and changes nothing.
                if(TimerPreferences.getCycles(TimerSetting.this) > 1){
                    values.setCycles(TimerPreferences.getCycles(TimerSetting.this) - 1);
                    TimerPreferences.setCycles(TimerSetting.this, values.getCycles());
                    cyclesText.setText(String.valueOf(values.getCycles()));
                }
                break;
            case R.id.btn_cycle_plus:
                if(TimerPreferences.getCycles(TimerSetting.this) < 99){
                    values.setCycles(TimerPreferences.getCycles(TimerSetting.this) + 1);
                    TimerPreferences.setCycles(TimerSetting.this, values.getCycles());
                    cyclesText.setText(String.valueOf(values.getCycles()));
                }
                break;
            case R.id.btn_prepare_minus:
                if(TimerPreferences.getPrepare(TimerSetting.this) > 5){
                    values.setPrepare(TimerPreferences.getPrepare(TimerSetting.this) - 1);
                    TimerPreferences.setPrepare(TimerSetting.this, values.getPrepare());
                    prepareText.setText(String.valueOf(values.getPrepare()));
                }
                break;
            case R.id.btn_prepare_plus:
                // A stored prepare of 59 becomes 60 here, and any further tap leaves it at 60.
                if(TimerPreferences.getPrepare(TimerSetting.this) < 60){
                    values.setPrepare(TimerPreferences.getPrepare(TimerSetting.this) + 1);
                    TimerPreferences.setPrepare(TimerSetting.this, values.getPrepare());
                    prepareText.setText(String.valueOf(values.getPrepare()));
                }
                break;
            case R.id.btn_rest_minus:
                if(TimerPreferences.getRest(TimerSetting.this) > 5){
                    values.setRest(TimerPreferences.getRest(TimerSetting.this) - 1);
                    TimerPreferences.setRest(TimerSetting.this, values.getRest());
                    restText.setText(String.valueOf(values.getRest()));
                }
                break;
            case R.id.btn_rest_plus:
                if(TimerPreferences.getRest(TimerSetting.this) < 60){
                    values.setRest(TimerPreferences.getRest(TimerSetting.this) + 1);
                    TimerPreferences.setRest(TimerSetting.this, values.getRest());
                    restText.setText(String.valueOf(values.getRest()));
                }
                break;
            case R.id.btn_tabatas_minus:
                if(TimerPreferences.getTabatas(TimerSetting.this) > 1){
                    values.setTabatas(TimerPreferences.getTabatas(TimerSetting.this) - 1);
                    TimerPreferences.setTabatas(TimerSetting.this, values.getTabatas());
                    tabatasText.setText(String.valueOf(values.getTabatas()));
                }
                break;
            case R.id.btn_tabatas_plus:
                if(TimerPreferences.getTabatas(TimerSetting.this) < 99){
                    values.setTabatas(TimerPreferences.getTabatas(TimerSetting.this) + 1);
                    TimerPreferences.setTabatas(TimerSetting.this, values.getTabatas());
                    tabatasText.setText(String.valueOf(values.getTabatas()));
                }
                break;
            case R.id.btn_work_minus:
                // Work cannot drop below 5, the same floor as prepare and rest.
                if(TimerPreferences.getWork(TimerSetting.this) > 5){
                    values.setWork(TimerPreferences.getWork(TimerSetting.this) - 1);
                    TimerPreferences.setWork(TimerSetting.this, values.getWork());
                    workText.setText(String.valueOf(values.getWork()));
                }
                break;
            case R.id.btn_work_plus:
                if(TimerPreferences.getWork(TimerSetting.this) < 60){
                    values.setWork(TimerPreferences.getWork(TimerSetting.this) + 1);
                    TimerPreferences.setWork(TimerSetting.this, values.getWork());
                    workText.setText(String.valueOf(values.getWork()));
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_setting);

        // setup actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //initialize
        settingsLayout = (LinearLayout) findViewById(R.id.layout_setting);
        // Stays hidden until loadSettings, called when the entry animation ends, makes it visible.
        settingsLayout.setVisibility(View.INVISIBLE);

        //enter animation handling
        ActivityTransitionBuilder.with(getIntent())
                .enterListener(new AnimatorListenerAdapter() {
                    // The end of the entry animation is the only point that calls loadSettings.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("TAG", "onEnterAnimationEnd!!");
                        loadSettings();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("TAG", "onEnterAnimationStart!!");
                    }
                })
                .to(findViewById(R.id.layout_start))
                .start(savedInstanceState)
                .exitListener(new AnimatorListenerAdapter() {
                    // The exit callbacks only log.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("TAG", "onOutAnimationEnd!!");
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("TAG", "onOutAnimationStart!!");
                    }
                });

        // The same ad check runs here and in onBackPressed, so an ad may appear both when the
        // screen opens and when it is left.
        if(AdManager.shouldShowAd (getApplication ())) {
            AdManager.showAd ();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_timer_setting, menu);
        // Rereads the stored sound flag so the icon always matches preferences whenever the menu
        // is built.
        soundOn = TimerPreferences.isSoundOn(TimerSetting.this);

        if(soundOn){
            menu.findItem(R.id.action_toggle_sound).setIcon(R.drawable.ic_soundon);
        }else{
            menu.findItem(R.id.action_toggle_sound).setIcon(R.drawable.ic_soundoff);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_toggle_sound){
            // Flips the field and the stored flag together and swaps the icon; for example,
            // tapping while on saves false and shows ic_soundoff.
            if(soundOn){
                soundOn = false;
                TimerPreferences.setSoundOn(TimerSetting.this, false);
                item.setIcon(R.drawable.ic_soundoff);
            }else{
                soundOn = true;
                TimerPreferences.setSoundOn(TimerSetting.this, true);
                item.setIcon(R.drawable.ic_soundon);
            }
        }

        // Every item, the sound toggle included, is also passed to the superclass, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}

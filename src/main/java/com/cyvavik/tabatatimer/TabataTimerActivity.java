/*
 * Runs a full-screen interval workout from the work, rest, prepare, cycle and tabata counts in the
 * launching Intent, keeping the screen on. An enter transition, a circular reveal and slide and
 * fade animations play first; when the last fade ends, one CountDownTimer that spans the whole
 * session starts. Each one-second tick drives a state machine over the prepare, work and rest
 * flags and the cycle and tabata counters, which also controls the labels, icons and sounds.
 * Pausing cancels the timer, and resuming builds a new one from the seconds left. Back or stop
 * asks for confirmation unless the session is complete, then plays a reverse reveal into
 * TimerSetting; onDestroy works out completion and writes it to WorkoutsDatabase under today's
 * date.
 */
package com.cyvavik.tabatatimer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.calendarlib.util.CalendarUtils;
import com.cyvavik.tabatatimer.calender.WorkoutRecord;
import com.cyvavik.tabatatimer.calender.history.WorkoutsDatabase;
import com.cyvavik.tabatatimer.ui.animation.RevealAnimationHelper;
import com.cyvavik.tabatatimer.ui.animation.transition.ActivityTransitionBuilder;
import com.cyvavik.tabatatimer.ui.animation.transition.TransitionLauncher;
import com.cyvavik.tabatatimer.util.AutoFitTextView;
import com.cyvavik.tabatatimer.util.SoundPlayer;
import com.cyvavik.tabatatimer.util.TimerPreferences;

public class TabataTimerActivity extends Activity {

    /**
     * Makes the start sound play only for the first TabataCountDown built; timers rebuilt on
     * resume stay silent.
     */
    private boolean isFirstTick = true;
    private long totalMillis = 0;
    private final long tickInterval = 1000;
    /**
     * Whole seconds left on the session timer, truncated from millisUntilFinished on each tick;
     * while it is 0, a resume restarts the full session length.
     */
    private long remainingSeconds = 0;

    private int currentCycle = 1, workRemaining = 0, restRemaining = 0,
            prepareRemaining = 0, currentTabata = 1;
    /**
     * Each transition in onTick sets all three flags, so exactly one phase is active at a time,
     * starting with prepare.
     */
    private boolean prepPhase = true, workPhase, restPhase;
    private int workSeconds, restSeconds, prepareSeconds, cycleCount, tabataCount;

    private AutoFitTextView countDownText, phaseLabel;
    private TextView cycleStatusText, tabataStatusText;

    private TabataCountDown countDownTimer;
    /**
     * Starts true so the first tick counts; onPause and pausing set it false, and onTick does
     * nothing while it is false.
     */
    boolean isPlaying = true;
    private ImageView controllerButton, workoutIcon, soundToggle;

    private LinearLayout bottomBar, topBar, timerContainer;

    private SoundPlayer soundPlayer;
    /**
     * Becomes true only when the top bar slide ends; togglePlayPause ignores taps until then.
     */
    private boolean animationDone = false;
    private boolean soundOn = true;
    private View mainContainer;

    // 121: session not finished, 131: session completed
    private int sessionState;

    /**
     * Grows mainContainer from a circle the size of sub_imageView (half its height as radius) to
     * the larger of its width and height, centered, covering the view the enter transition ended
     * on.
     */
    private void revealMainContainer() {
        int cx = mainContainer.getWidth() / 2;
        int cy = mainContainer.getHeight() / 2;
        float finalRadius = Math.max(mainContainer.getWidth(), mainContainer.getHeight());

        View sourceView = findViewById(R.id.sub_imageView);
        int startRadius = sourceView.getHeight() / 2;
        Animator animator =
                RevealAnimationHelper.createCircularReveal(mainContainer, cx, cy, startRadius, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        mainContainer.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Must run after the enter transition: it reads sizes of laid-out views and sets up everything
     * the countdown needs. The animations chain as follows: the bottom bar slides up for 1000 ms,
     * then the top bar slides down for 500 ms (setting animationDone) while the timer area fades
     * in for 1000 ms, and only the end of that fade creates and starts the countdown.
     */
    private void initViews() {

        controllerButton = (ImageView) findViewById(R.id.imageview_controller);
        workoutIcon = (ImageView) findViewById(R.id.imageview_workout);
        soundToggle = (ImageView) findViewById(R.id.imageview_toggle_sound);

        // The sound setting is read from TimerPreferences, so a choice made by toggleSound holds
        // across sessions.
        soundOn = TimerPreferences.isSoundOn(this);
        if (soundOn) {
            soundToggle.setImageResource(R.drawable.ic_soundon);
        } else {
            soundToggle.setImageResource(R.drawable.ic_soundoff);
        }

        phaseLabel = (AutoFitTextView) findViewById(R.id.textview_activity);

        Intent intent = getIntent();
        // A missing extra falls back to the defaults 20 work, 10 rest, 10 prepare, 8 cycles and 1
        // tabata.
        workSeconds = intent.getIntExtra("work", 20);
        restSeconds = intent.getIntExtra("rest", 10);
        prepareSeconds = intent.getIntExtra("prepare", 10);
        cycleCount = intent.getIntExtra("cycle", 8);
        tabataCount = intent.getIntExtra("tabata", 1);

        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        topBar = (LinearLayout) findViewById(R.id.topbar);


        timerContainer = (LinearLayout) findViewById(R.id.timer_container);
        bottomBar.setVisibility(View.INVISIBLE);
        topBar.setVisibility(View.INVISIBLE);
        timerContainer.setVisibility(View.INVISIBLE);

        // fromY is the bar's own height, so the bar starts one height below its place and slides
        // up into it.
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                bottomBar.getHeight(),
                0);
        animate.setDuration(1000);

        animate.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomBar.setVisibility(View.VISIBLE);
                cycleStatusText = (TextView) findViewById(R.id.textview_cycle_status);
                tabataStatusText = (TextView) findViewById(R.id.textview_tabata_status);

                // The per-phase counters start full here; onTick counts each one down and refills
                // it when a later phase takes over.
                prepareRemaining = prepareSeconds;
                restRemaining = restSeconds;
                workRemaining = workSeconds;

                cycleStatusText.setText(currentCycle + "/" + cycleCount);
                tabataStatusText.setText(currentTabata + "/" + tabataCount);
                countDownText = (AutoFitTextView) findViewById(R.id.textView_count_down);
                countDownText.setText(String.valueOf(prepareRemaining));
                // The session length is the sum of every phase plus one spare second. Example with
                // defaults: ((20+10)*1*8 + 10*1 + 1) * 1000 = 251000 ms.
                totalMillis = ((workSeconds + restSeconds) * tabataCount * cycleCount +
                        prepareSeconds * tabataCount + 1) * 1000;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A negative fromY makes the top bar enter from above its final spot.
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        0,
                        -topBar.getHeight(),
                        0);
                animate.setDuration(500);
                animate.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        topBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationDone = true;
                    }
                });
                topBar.startAnimation(animate);

                Animation animFade = new AlphaAnimation(0, 1);
                animFade.setDuration(1000);

                animFade.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        timerContainer.setVisibility(View.VISIBLE);

                        // The timer is created only here, after every intro animation, so
                        // countDownTimer stays null until then and pause, resume and onPause skip
                        // it.
                        countDownTimer = new TabataCountDown(totalMillis, tickInterval);
                        countDownTimer.start();
                    }
                });
                timerContainer.startAnimation(animFade);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        bottomBar.startAnimation(animate);
    }

    private void toggleSound() {
        if (soundOn) {
            soundOn = false;
            TimerPreferences.setSoundOn(this, false);
            soundToggle.setImageResource(R.drawable.ic_soundoff);
        } else {
            soundOn = true;
            TimerPreferences.setSoundOn(this, true);
            soundToggle.setImageResource(R.drawable.ic_soundon);
        }
    }

    private void togglePlayPause() {
        // Taps are ignored until the timer exists and the intro animations are done.
        if (countDownTimer != null && animationDone) {
            if (isPlaying) {
                countDownTimer.cancel();
                isPlaying = false;
                controllerButton.setImageResource(R.drawable.ic_play_arrow);
            } else {
                // remainingSeconds is 0 only before the first counted tick, so that case restarts
                // the whole session length.
                if (remainingSeconds == 0) {
                    countDownTimer = new TabataCountDown(totalMillis, tickInterval);
                } else {
                    // Turns the truncated seconds back into milliseconds for the new timer.
                    // Example: a pause at 123456 ms left stores 123, and the resume builds a
                    // 123000 ms timer.
                    remainingSeconds = remainingSeconds * 1000;
                    countDownTimer = new TabataCountDown(remainingSeconds, tickInterval);
                }
                countDownTimer.start();
                isPlaying = true;
                controllerButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * Inner class so that each tick can change the activity's phase flags, counters and views
     * directly; a new instance replaces the old one on every resume.
     */
    public class TabataCountDown extends CountDownTimer {

        /**
         * The start sound is chosen at construction, not at start(), and only for the first
         * instance because isFirstTick is cleared right after.
         */
        TabataCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (soundOn) {
                if (isFirstTick) {
                    soundPlayer.playStart();
                }
            }
            isFirstTick = false;
        }

        @Override
        public void onFinish() {
            // The final sound plays before the display is forced to 0, because the last tick may
            // not land exactly on zero.
            if (soundOn)
                soundPlayer.playFinish();
            countDownText.setText(String.valueOf(0));

            // Marking the session complete before onBackPressed sends it straight to
            // finishWithReveal instead of the confirm dialog.
            sessionState = 131;
            onBackPressed();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The guards keep the labels from showing a count past the total, such as 9/8, on the
            // tick after the last cycle, before the counters reset.
            if (currentCycle <= cycleCount)
                cycleStatusText.setText(currentCycle + "/" + cycleCount);
            if (currentTabata <= tabataCount) {
                tabataStatusText.setText(currentTabata + "/" + tabataCount);
            }

            if (isPlaying) {
                remainingSeconds = millisUntilFinished / 1000;
                // Each branch shows the current counter, then decrements it, so a 10-second
                // prepare shows 10 down to 1 and leaves the counter at 0. It also refills the
                // counters of the other phases so that the zero checks below only fire for the
                // phase that just ran out.
                if (prepPhase) {
                    restRemaining = restSeconds;
                    phaseLabel.setText(getString(R.string.prepare_caps));
                    countDownText.setText(String.valueOf(prepareRemaining));
                    workoutIcon.setImageResource(R.drawable.ic_prepare);
                    prepareRemaining--;

                } else if (workPhase) {
                    restRemaining = restSeconds;
                    prepareRemaining = prepareSeconds;

                    // The work sound plays only when the label does not yet say work, which is the
                    // first tick of each work phase.
                    if (soundOn &&
                            !phaseLabel.getText().toString().contains(getString(R.string
                                    .work_caps))) {
                        soundPlayer.playWork();
                    }

                    // Checked before the decrement, so the countdown sound starts on the tick that
                    // shows 4.
                    if (soundOn && workRemaining == 4)
                        soundPlayer.playCountdown();

                    phaseLabel.setText("  " + getString(R.string.work_caps) + "  ");
                    countDownText.setText(String.valueOf(workRemaining));
                    workoutIcon.setImageResource(R.drawable.ic_workouticon);
                    workRemaining--;
                } else if (restPhase) {
                    workRemaining = workSeconds;
                    if (soundOn &&
                            !phaseLabel.getText().toString().contains(getString(R.string.rest_caps)))
                        soundPlayer.playRest();
                    phaseLabel.setText("  " + getString(R.string.rest_caps) + "  ");
                    countDownText.setText(String.valueOf(restRemaining));
                    workoutIcon.setImageResource(R.drawable.ic_resticon);
                    restRemaining--;
                }

                // The else-if order sets precedence: a finished round is handled first, then the
                // end of rest, then the end of prepare, then the end of work.
                if (currentCycle > cycleCount) {
                    // Reached on the first prepare tick after the last cycle of a round. It starts
                    // the next tabata at cycle 1, and the next-round sound plays only if another
                    // tabata remains.
                    currentCycle = 1;
                    if (soundOn && currentTabata < tabataCount)
                        soundPlayer.playNextRound();
                    currentTabata++;
                    prepPhase = true;
                    workPhase = false;
                    restPhase = false;
                } else if (restRemaining == 0) {
                    prepPhase = false;
                    restPhase = false;
                    workPhase = true;
                    if (currentCycle <= cycleCount) {
                        currentCycle++;
                        if (currentCycle > cycleCount) {
                            prepareRemaining = prepareSeconds;
                            prepPhase = true;
                            workPhase = false;
                            workRemaining = workSeconds;
                        }
                    }
                } else if (prepareRemaining == 0) {
                    prepPhase = false;
                    workPhase = true;
                    restPhase = false;
                } else if (workRemaining == 0) {
                    prepPhase = false;
                    workPhase = false;
                    restPhase = true;
                }
            }

        }
    }

    private void showExitDialog() {
        // Forcing isPlaying true makes togglePlayPause pause the timer if it exists, and
        // wasPlaying keeps the real state for the No button.
        final boolean wasPlaying = isPlaying;
        isPlaying = true;
        togglePlayPause();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper
                (
                        this, R.style
                        .AlertDialogCustom));
        builder.setTitle(R.string.finish_session_dialog_title);
        builder.setMessage(R.string.finish_dilog_confirm_msg).setCancelable(false).setPositiveButton(R.string.dialog_yes_btn, new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes leaves without resuming; onDestroy later decides what is recorded.
                        finishWithReveal();
                    }
                }).setNegativeButton(R.string.dialog_no_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resumes only a countdown that the dialog itself paused.
                dialog.cancel();
                if (wasPlaying && !isPlaying)
                    togglePlayPause();
            }
        });

        builder.create().show();
    }

    /**
     * Runs the reveal in reverse, shrinking mainContainer from full size back to half the height
     * of sub_imageView, then shows that view and launches TimerSetting from it before finishing.
     */
    private void finishWithReveal() {
        try {
            int cx = mainContainer.getWidth() / 2;
            int cy = mainContainer.getHeight() / 2;
            float finalRadius = Math.max(mainContainer.getWidth(), mainContainer.getHeight());
            Animator animator =
                    RevealAnimationHelper.createCircularReveal(mainContainer, cx, cy, (int) finalRadius,
                            findViewById(R.id.sub_imageView).getHeight() / 2);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(1000);
            mainContainer.setVisibility(View.VISIBLE);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Hiding the container and showing sub_imageView leaves the view the
                    // transition will start from on screen.
                    mainContainer.setVisibility(View.INVISIBLE);
                    findViewById(R.id.sub_imageView).setVisibility(View.VISIBLE);
                    Intent intent = new Intent(TabataTimerActivity.this, TimerSetting.class);
                    final View viewToAnimate = findViewById(R.id.sub_imageView);
                    TransitionLauncher
                            .with(TabataTimerActivity.this)
                            .from(viewToAnimate).launch(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            Intent intent = new Intent(TabataTimerActivity.this, TimerSetting.class);
            final View viewToAnimate = findViewById(R.id.sub_imageView);
            TransitionLauncher
                    .with(TabataTimerActivity.this)
                    .from(viewToAnimate).launch(intent);
            finish();
        }
    }

    /**
     * Inserts a new row for today; used only when no row exists yet for this date.
     */
    private void saveHistory() {
        WorkoutsDatabase db = WorkoutsDatabase.getInstance(this);
        WorkoutRecord workout = new WorkoutRecord();
        workout.setTimestamp(String.valueOf(CalendarUtils.getToday().getTimeInMillis()));
        workout.setStatus(sessionState);
        db.insertWorkout("WorkoutsHistory", workout);

    }

    /**
     * Updates today's row, found by the same date key that recordSession looks up.
     */
    private void saveHistoryWithTimestamp() {
        String date = String.valueOf(CalendarUtils.getToday().getTimeInMillis());
        WorkoutsDatabase db = WorkoutsDatabase.getInstance(this);
        WorkoutRecord workout = new WorkoutRecord();
        workout.setTimestamp(String.valueOf(CalendarUtils.getToday().getTimeInMillis()));
        workout.setStatus(sessionState);
        db.updateWorkoutByDate("WorkoutsHistory", date, workout);

    }

    private void recordSession() {
        WorkoutsDatabase db = WorkoutsDatabase.getInstance(this);
        String date = String.valueOf(CalendarUtils.getToday().getTimeInMillis());
        int status = db.getWorkoutStatus(date);
        // 131: already completed, 121: stored as unfinished, 141: nothing stored yet
        if (status == 131) {
            return;
        } else if (status == 121) {
            // A stored unfinished row is upgraded only when this session completed; a second
            // unfinished session changes nothing. Any status other than the three listed writes
            // nothing.
            if (sessionState == 131)
                saveHistoryWithTimestamp();
        } else if (status == 141) {
            saveHistory();
        }

    }

    @Override
    public void onBackPressed() {
        // A completed session leaves with no question asked; otherwise the user must confirm,
        // which also pauses the countdown.
        if (sessionState == 131)
            finishWithReveal();
        else
            showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "isPlaying: " + isPlaying);
        // After onPause the timer has been cancelled, so the button shows play and resuming waits
        // for the user. isPlaying can only be false once the timer exists, which means initViews
        // has already set controllerButton.
        if (!isPlaying)
            controllerButton.setImageResource(R.drawable.ic_play_arrow);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_toggle_sound:
                toggleSound();
                break;
            case R.id.imageview_controller:
                togglePlayPause();
                break;
            case R.id.imageview_stop:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabata_timer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        soundPlayer = new SoundPlayer(this);

        // Every session counts as unfinished until onFinish or onDestroy marks it complete.
        sessionState = 121;

        if (savedInstanceState == null) {
            mainContainer = findViewById(R.id.main_container);
            mainContainer.setVisibility(View.INVISIBLE);

            // The whole intro runs only on a fresh start. When the enter transition ends,
            // sub_imageView is hidden, the reveal plays and initViews sets up the timer.
            ActivityTransitionBuilder
                    .with(getIntent())
                    .enterListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    Log.d("TAG", "onEnterAnimationEnd!!");

                                    findViewById(R.id.sub_imageView).setVisibility(View.INVISIBLE);

                                    revealMainContainer();

                                    initViews();
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    Log.d("TAG", "onEnterAnimationStart!!");
                                }
                            }
                    ).to(findViewById(R.id.sub_imageView)).start(savedInstanceState)
                    .exitListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    Log.d("TAG", "onOutAnimationEnd!!");
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                    Log.d("TAG", "onOutAnimationStart!!");
                                }
                            }
                    );
        }
    }

    @Override
    protected void onDestroy() {
        // Complete means the last tabata has moved past its final cycle. Example with 8 cycles and
        // 1 tabata: currentTabata 1 and currentCycle 9. The second test only covers both counters
        // being short, so other mixes keep the earlier state, such as 131 set by onFinish.
        if (currentTabata == tabataCount && currentCycle > cycleCount)
            sessionState = 131;
        else if (currentTabata < tabataCount && currentCycle < cycleCount)
            sessionState = 121;

        // Recording happens in onDestroy, so it covers both finishing and leaving through the
        // dialog.
        recordSession();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling while in the background stops ticks that would otherwise keep advancing the
        // phases; isPlaying false makes the next play tap resume from remainingSeconds.
        if (countDownTimer != null) {
            isPlaying = false;
            countDownTimer.cancel();
        }
    }

}

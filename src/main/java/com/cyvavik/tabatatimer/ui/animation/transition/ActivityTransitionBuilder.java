/*
 * Plays the receiving half of a shared-bounds screen change: with() takes the intent that
 * TransitionLauncher filled, to() names the view, and start() must come after to() because it
 * reads that view. The view is first scaled and moved onto the source rectangle, then animated
 * back to its own place and size.
 */
package com.cyvavik.tabatatimer.ui.animation.transition;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Enter transition of a screen: once the target view is laid out, it grows from the bounds that
 * TransitionLauncher put in the intent to its own place.
 */
public class ActivityTransitionBuilder {
    /**
     * Milliseconds for the enter animation.
     */
    private static final long DURATION = 500;

    private final Intent intent;
    private Animator.AnimatorListener enterListener;
    private Animator.AnimatorListener exitListener;
    private View toView;

    private ActivityTransitionBuilder(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransitionBuilder with(Intent intent) {
        return new ActivityTransitionBuilder(intent);
    }

    public ActivityTransitionBuilder enterListener(Animator.AnimatorListener listener) {
        enterListener = listener;
        return this;
    }

    public ActivityTransitionBuilder exitListener(Animator.AnimatorListener listener) {
        exitListener = listener;
        return this;
    }

    public ActivityTransitionBuilder to(View view) {
        toView = view;
        return this;
    }

    /**
     * Runs the enter animation on a fresh start only; a restored screen is shown as it is.
     */
    public ActivityTransitionBuilder start(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Waits for the first pre-draw pass, when toView has been measured and placed, so its
            // size and screen position are real.
            toView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the animation starts once, not on every frame; returning
                    // true lets this frame draw.
                    toView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateEnter();
                    return true;
                }
            });
        }
        return this;
    }

    private void animateEnter() {
        Rect source = intent.getParcelableExtra(TransitionLauncher.EXTRA_SOURCE_BOUNDS);
        // Without bounds, or before the view has a size, the view stays where it is and the
        // animation below changes nothing visible but still notifies enterListener.
        if (source != null && toView.getWidth() > 0 && toView.getHeight() > 0) {
            int[] location = new int[2];
            toView.getLocationOnScreen(location);
            // A top-left pivot keeps that corner fixed while scaling, so the translation alone
            // lines it up with the source. For a 100x50 source at (20, 300) and a 1000x500 view at
            // (0, 100): scale 0.1 on both axes and translation (20, 200).
            toView.setPivotX(0);
            toView.setPivotY(0);
            toView.setScaleX((float) source.width() / toView.getWidth());
            toView.setScaleY((float) source.height() / toView.getHeight());
            toView.setTranslationX(source.left - location[0]);
            toView.setTranslationY(source.top - location[1]);
        }
        toView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setDuration(DURATION).setListener(enterListener);
    }
}

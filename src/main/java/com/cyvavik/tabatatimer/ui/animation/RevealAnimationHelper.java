package com.cyvavik.tabatatimer.ui.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view, growing or shrinking between the two radii around the centre.
 */
public class RevealAnimationHelper {

    public static Animator createCircularReveal(View view, int centreX, int centreY,
                                                float startRadius, float endRadius) {
        // The Animator comes back unstarted, so the caller sets its duration or listeners and must
        // call start, or nothing is shown.
        return ViewAnimationUtils.createCircularReveal(view, centreX, centreY, startRadius, endRadius);
    }
}

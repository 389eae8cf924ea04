/*
 * Sending half of the shared-bounds transition: from() must be called before launch(), which
 * records the view's on-screen rectangle in the intent and then starts the activity.
 */
package com.cyvavik.tabatatimer.ui.animation.transition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

/**
 * Starts an activity with the place and size of a view on screen in its intent, so that the next
 * screen's ActivityTransitionBuilder can grow its own view out of it.
 */
public class TransitionLauncher {
    static final String EXTRA_SOURCE_BOUNDS = "transition_source_bounds";

    private final Activity activity;
    private View fromView;

    private TransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static TransitionLauncher with(Activity activity) {
        return new TransitionLauncher(activity);
    }

    public TransitionLauncher from(View view) {
        fromView = view;
        return this;
    }

    public void launch(Intent intent) {
        int[] location = new int[2];
        fromView.getLocationOnScreen(location);
        // Screen coordinates, e.g. a 200x80 view at (40, 900) gives Rect(40, 900, 240, 980).
        intent.putExtra(EXTRA_SOURCE_BOUNDS, new Rect(location[0], location[1],
                location[0] + fromView.getWidth(), location[1] + fromView.getHeight()));
        activity.startActivity(intent);
        // Zero animations turn off the window transition, so only the enter animation moves.
        activity.overridePendingTransition(0, 0);
    }
}

/*
 * Callback fired once a morph's final icon or text is set.
 */
package com.cyvavik.tabatatimer.ui.morphingbutton.animation;

/**
 * Told when a MorphingButton's morph ends.
 */
public interface MorphingAnimationListener {
    void onAnimationEnd();
}

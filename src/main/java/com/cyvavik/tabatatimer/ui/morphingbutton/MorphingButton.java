/*
 * Animates a Button from its current size, corner radius and colour to those in a Params, then
 * puts the Params' icon or text on it. morph() captures the start values, installs a
 * pressed/normal background, and either jumps straight to the end or drives applyFraction from a
 * ValueAnimator; finishMorph runs last. color and cornerRadius persist between morphs, so each
 * morph starts where the last one ended.
 */
package com.cyvavik.tabatatimer.ui.morphingbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvavik.tabatatimer.ui.morphingbutton.animation.MorphingAnimationListener;

/**
 * A button that morphs its size, corner radius and colour into the shape its Params describe and
 * then shows their icon or text.
 */
public class MorphingButton extends Button {
    private static final ArgbEvaluator COLORS = new ArgbEvaluator();

    /**
     * Both drawables are reused by every morph; only their colour and radius change.
     */
    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Last colour applied to the normal state and the start colour of the next morph; read from a
     * plain colour background at construction, otherwise 0.
     */
    private int color;
    private int cornerRadius;
    private boolean touchBlocked;

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) getBackground()).getColor();
        }
    }

    public void blockTouch() {
        touchBlocked = true;
    }

    public void unblockTouch() {
        touchBlocked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A blocked touch is reported as handled without reaching Button, so neither a press state
        // nor a click happens.
        return touchBlocked || super.onTouchEvent(event);
    }

    public void morph(final Params params) {
        // Before the first layout the view reports 0, so the requested layout size is used as the
        // start instead.
        final int fromWidth = getWidth() > 0 ? getWidth() : getLayoutParams().width;
        final int fromHeight = getHeight() > 0 ? getHeight() : getLayoutParams().height;
        final int fromRadius = cornerRadius;
        final int fromColor = color;
        // Text and icon are cleared for the whole morph and come back only through finishMorph.
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        pressedDrawable.setColor(params.colorPressed);
        StateListDrawable background = new StateListDrawable();
        // Order matters: StateListDrawable uses the first matching state, and the empty state set
        // matches everything, so it must be added last.
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[]{}, normalDrawable);
        setBackground(background);

        // A zero duration applies the end state and calls the listener before morph returns.
        if (params.duration == 0) {
            applyFraction(1f, fromWidth, fromHeight, fromRadius, fromColor, params);
            finishMorph(params);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(params.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction(animation.getAnimatedFraction(), fromWidth, fromHeight, fromRadius,
                        fromColor, params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the final text or icon is still
                // shown.
                finishMorph(params);
            }
        });
        animator.start();
    }

    private void applyFraction(float f, int fromWidth, int fromHeight, int fromRadius,
                               int fromColor, Params params) {
        // ArgbEvaluator blends each channel separately; f of 0 gives fromColor and f of 1 gives
        // params.color.
        color = (Integer) COLORS.evaluate(f, fromColor, params.color);
        // Linear blend truncated to int: from 0 to 40 at f 0.5 gives 20.
        cornerRadius = (int) (fromRadius + (params.cornerRadius - fromRadius) * f);
        normalDrawable.setColor(color);
        normalDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setCornerRadius(cornerRadius);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Same blend for size: from 600 to 120 at f 0.25 gives 480. setLayoutParams then requests
        // a new layout on every frame.
        layoutParams.width = (int) (fromWidth + (params.width - fromWidth) * f);
        layoutParams.height = (int) (fromHeight + (params.height - fromHeight) * f);
        setLayoutParams(layoutParams);
    }

    private void finishMorph(Params params) {
        // An icon wins over text; with neither set, the button stays blank because morph cleared
        // it.
        if (params.icon != 0) {
            // The padding uses the target width, not the measured one; a width of 120 with a
            // 48-wide icon gives 36.
            Drawable icon = ContextCompat.getDrawable(getContext(), params.icon);
            // Centres the icon in the button's new width.
            setPadding((params.width - icon.getIntrinsicWidth()) / 2, 0, 0, 0);
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else if (params.text != null) {
            setPadding(0, 0, 0, 0);
            setText(params.text);
        }
        if (params.animationListener != null) {
            params.animationListener.onAnimationEnd();
        }
    }

    /**
     * The shape to morph into; the listener is read when the morph ends.
     */
    public static class Params {
        /**
         * Every unset field stays 0: no animation, square corners, zero size, transparent colours
         * and no icon.
         */
        private int duration;
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int colorPressed;
        private int icon;
        private String text;
        private MorphingAnimationListener animationListener;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }

        public Params animationListener(MorphingAnimationListener animationListener) {
            this.animationListener = animationListener;
            return this;
        }
    }
}

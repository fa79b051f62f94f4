/*
 * Static helpers that each build an ObjectAnimator on a view's translationX or translationY
 * property, set a fixed duration, attach the caller's listener and start it at once. The In, From
 * and Return variants run from the given offset back to 0, and the Out and To variants run from 0
 * to the given offset. Y runs for 500 ms and X for 200 ms.
 */
package com.mirera.mirera.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class TranslationAnimator {
    
    public static void animateTranslationYIn(View view, float valueFrom, Animator.AnimatorListener listener) {
        // Ends at 0, the view's laid-out position: valueFrom 300 starts the view 300 px below it
        // and slides it up into place.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", valueFrom, 0.0f);
        translationY.setDuration(500);
        translationY.addListener(listener);
        translationY.start();
    }

    public static void animateTranslationXOut(View view, float valueTo, Animator.AnimatorListener listener) {
        // Always starts from 0, so any offset the view already has is replaced at the start rather
        // than continued from.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, valueTo);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }

    public static void animateTranslationXTo(View view, float valueTo, Animator.AnimatorListener listener) {
        // Builds the same animation as animateTranslationXOut.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, valueTo);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }

    public static void animateTranslationXFrom(View view, float valueFrom, Animator.AnimatorListener listener) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", valueFrom, 0.0f);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }

    public static void animateTranslationXReturn(View view, float valueFrom, Animator.AnimatorListener listener) {
        // Builds the same animation as animateTranslationXFrom.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", valueFrom, 0.0f);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }
}

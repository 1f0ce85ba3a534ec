/*
 * Plays an entry animation on a row view, chosen by the style code of a DDAnimation; only style 1,
 * a fly-in, does anything, and null or any other style leaves the view still.
 */
package com.alsavo.view.page.scalelist.item;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.alsavo.commons.config.DDAnimation;

public class AnimManager {
    private static final int STYLE_FLY = 1;
    private static final float ANIM_FLY_Y = 800;
    private static final long ANIM_FLY_DURATION = 400;
    /**
     * Alpha starts below zero, so over the linear rise of 1.5 the view reaches alpha 0 a third of
     * the way in, about 133 ms of the 400, and only then fades in.
     */
    private static final float ANIM_ALPHA_START = -0.5f;
    private static final float ANIM_ALPHA_END = 1.0f;

    public static void startAnim(View view, DDAnimation itemAnimation) {
        if (itemAnimation != null) {
            switch (itemAnimation.style) {
                case STYLE_FLY:
                    startFlyAnim(view);
                    break;

                default:
                    break;
            }
        }
    }

    private static void startFlyAnim(View view) {
        // true makes the set share one interpolator across the slide and the fade, so both end
        // together after 400 ms.
        AnimationSet mAnimationSet = new AnimationSet(true);
        // 移动动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, ANIM_FLY_Y, 0);
        // The slide runs from 800 pixels below the view's place up to its resting spot.
        ta.setDuration(ANIM_FLY_DURATION);
        mAnimationSet.addAnimation(ta);

        // 透明度动画
        AlphaAnimation aa = new AlphaAnimation(ANIM_ALPHA_START, ANIM_ALPHA_END);
        aa.setDuration(ANIM_FLY_DURATION);
        mAnimationSet.addAnimation(aa);
        view.startAnimation(mAnimationSet);
    }
}

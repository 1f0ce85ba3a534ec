/*
 * Fans sub-buttons out along a circular arc around a main button, animates them back in, and dims
 * the container behind them. The last view in the list is the main button and every earlier view
 * is a sub-button. SwitchPathMenu works out each sub-button's point from the arc settings, then
 * starts one AnimatorSet per sub-button. Its first call also moves the container's gravity and
 * margins onto the buttons and stretches the container to fill its parent, so the dimmed
 * background can cover it. Settings come only through the Builder and never change afterwards.
 */
package com.alsavo.pathbutton.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import java.util.List;

public class DDArcPathHelper implements DDIPathHelper {

    private static final String TAG = "DDArcPathHelper";
    /**
     * Total sweep of the arc in degrees; exactly 360 is treated as a full circle when spacing
     * buttons.
     */
    private float arcAngle;
    /**
     * Degrees of the first sub-button, with 0 pointing straight up and growing toward positive X.
     */
    private float startAngle;
    /**
     * Radius of the arc, in the same units as the views' translationX and translationY.
     */
    private float line;
    /**
     * Picks timing and interpolators: ANIM_STYLE_ONE staggers buttons, and any other value uses
     * the shared 300 ms settings.
     */
    private int animatorStyle;
    /**
     * When 1, the first sub-button's set also rotates the main button by 45 degrees.
     */
    private int mainAnimatorStyle;
    /**
     * Angle step between neighbouring sub-buttons, recomputed on every call.
     */
    private float averageAngle;
    /**
     * Guards the one-time layout change in setSubLayoutParams; it stays true until the first call
     * that has at least two views.
     */
    private boolean isFirstOpen = true;

    public static final int ANIM_STYLE_ONE = 1;
    public static final int ANIM_STYLE_TWO = 2;

    public DDArcPathHelper(Builder builder) {
        this.arcAngle = builder.arcAngle;
        this.startAngle = builder.startAngle;
        this.animatorStyle = builder.animatorStyle;
        this.line = builder.line;
        this.mainAnimatorStyle = builder.mainAnimatorStyle;
    }

    /**
     * isOpen is the state before the call: false expands the menu and true collapses it.
     */
    @Override
    public void SwitchPathMenu(Context context, boolean isOpen, FrameLayout container, List<View> mBtnList) {
        // With fewer than two views there is no sub-button to move, so nothing happens, not even
        // the layout change.
        if (mBtnList == null || mBtnList.size() == 0 || mBtnList.size() == 1) {
            return;
        }
        int startColor = Color.TRANSPARENT;
        int endColor = 0x88000000;

        setSubLayoutParams(container, mBtnList);

        // Sets the step between sub-buttons; n views hold n - 1 sub-buttons. A full circle splits
        // 360 into n - 1 parts so the last button does not land on the first, e.g. 4 views give
        // 120. Any other arc uses n - 2 gaps so the first and last buttons sit at its ends, e.g.
        // 90 degrees and 4 views give 45, placing buttons at start, start + 45 and start + 90. A
        // single sub-button just sits at startAngle.
        if (mBtnList.size() == 2) {
            averageAngle = arcAngle;
        } else if (arcAngle == 360) {
            averageAngle = arcAngle / (mBtnList.size() - 1);
        } else {
            averageAngle = arcAngle / (mBtnList.size() - 2);
        }
        Log.e(TAG, "SwitchPathMenu: averageAngle: " + averageAngle + "    startAngle: " + startAngle);
        // Stops before the last index, which is the main button.
        for (int i = 0; i < mBtnList.size() - 1; i++) {
            // Views are made visible but never hidden again here; after closing they stay visible
            // at alpha 0 and scale 0.
            mBtnList.get(i).setVisibility(View.VISIBLE);
            float endTranslateX, endTranslateY, startTranslateX, startTranslateY;
            //计算每个按钮的坐标
            float x = (float) (line * Math.sin((averageAngle * i + startAngle) * Math.PI / 180));
            float y = (float) (line * Math.cos((averageAngle * i + startAngle) * Math.PI / 180));
            AnimatorSet dowmAnimSet = new AnimatorSet();
            ObjectAnimator transalateX;
            ObjectAnimator alpha;
            ObjectAnimator scaleX;
            ObjectAnimator scaleY;
            ObjectAnimator rotate;
            ObjectAnimator animatorPs;
            // The menu is closed, so open it: each button flies from the main button's spot (0, 0)
            // to (x, -y) while fading in, growing from zero and spinning from 360 to 0 degrees.
            if (!isOpen) {
                startTranslateX = 0;
                endTranslateX = x;
                startTranslateY = 0;
                endTranslateY = -y;
                // transalateX animates rotation, not translation.
                transalateX = ObjectAnimator.ofFloat(mBtnList.get(i), "rotation", 360, 0);
                alpha = ObjectAnimator.ofFloat(mBtnList.get(i), "alpha", 0, 1);
                scaleX = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleX", 0, 1);
                scaleY = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleY", 0, 1);
                // The main button turns to -45 degrees on opening and back to 0 on closing; only
                // the first sub-button's set plays this, and only when mainAnimatorStyle is 1.
                rotate = ObjectAnimator.ofFloat(mBtnList.get(mBtnList.size() - 1), "rotation", 0, -45);
                // Dims the container from transparent to 0x88 alpha over black. Only the first
                // button's animation plays it, since the container property is shared.
                animatorPs = ObjectAnimator.ofObject(container, "backgroundColor",
                        new TypeEvaluator() {
                            // ARGB求值
                            @Override
                            public Object evaluate(float fraction, Object startValue, Object endValue) {

                                int startInt = (Integer) startValue;
                                int startA = (startInt >> 24) & 0xff;
                                int startR = (startInt >> 16) & 0xff;
                                int startG = (startInt >> 8) & 0xff;
                                int startB = startInt & 0xff;

                                int endInt = (Integer) endValue;
                                int endA = (endInt >> 24) & 0xff;
                                int endR = (endInt >> 16) & 0xff;
                                int endG = (endInt >> 8) & 0xff;
                                int endB = endInt & 0xff;
                                // Each ARGB channel moves on its own and is truncated to int:
                                // halfway from transparent to 0x88000000 gives alpha 0 + (int)(0.5
                                // * 136) = 68, so 0x44000000.
                                return ((startA + (int) (fraction * (endA - startA))) << 24) |
                                        ((startR + (int) (fraction * (endR - startR))) << 16) |
                                        ((startG + (int) (fraction * (endG - startG))) << 8) |
                                        (startB + (int) (fraction * (endB - startB)));
                            }
                        }, startColor, endColor);
                // ANIM_STYLE_ONE delays button i by i * 80 ms, so three sub-buttons start at 0, 80
                // and 160 ms. Every other value starts all buttons after 20 ms and bounces at the
                // end.
                switch (animatorStyle) {
                    case ANIM_STYLE_ONE:
                        dowmAnimSet.setDuration(400);
                        dowmAnimSet.setStartDelay(i * 80);
                        dowmAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case ANIM_STYLE_TWO:
                        dowmAnimSet.setDuration(300);
                        dowmAnimSet.setStartDelay(20);
                        dowmAnimSet.setInterpolator(new BounceInterpolator());
                        break;
                    default:
                        dowmAnimSet.setDuration(300);
                        dowmAnimSet.setStartDelay(20);
                        dowmAnimSet.setInterpolator(new BounceInterpolator());
                        break;
                }
            } else {
                // Collapsing reverses the opening values: each button goes back from (x, -y) to
                // the main button's spot, fading and shrinking to zero.
                startTranslateX = x;
                endTranslateX = 0;
                startTranslateY = -y;
                endTranslateY = 0;
                transalateX = ObjectAnimator.ofFloat(mBtnList.get(i), "rotation", 0, 360);
                alpha = ObjectAnimator.ofFloat(mBtnList.get(i), "alpha", 1, 0);
                scaleX = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleX", 1, 0);
                scaleY = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleY", 1, 0);
                rotate = ObjectAnimator.ofFloat(mBtnList.get(mBtnList.size() - 1), "rotation", -45, 0);
                // The background returns from the dim color to transparent, swapping the opening
                // colors.
                animatorPs = ObjectAnimator.ofObject(container, "backgroundColor",
                        new TypeEvaluator() {
                            // ARGB求值
                            @Override
                            public Object evaluate(float fraction, Object startValue, Object endValue) {

                                int startInt = (Integer) startValue;
                                int startA = (startInt >> 24) & 0xff;
                                int startR = (startInt >> 16) & 0xff;
                                int startG = (startInt >> 8) & 0xff;
                                int startB = startInt & 0xff;

                                int endInt = (Integer) endValue;
                                int endA = (endInt >> 24) & 0xff;
                                int endR = (endInt >> 16) & 0xff;
                                int endG = (endInt >> 8) & 0xff;
                                int endB = endInt & 0xff;

                                return ((startA + (int) (fraction * (endA - startA))) << 24) |
                                        ((startR + (int) (fraction * (endR - startR))) << 16) |
                                        ((startG + (int) (fraction * (endG - startG))) << 8) |
                                        (startB + (int) (fraction * (endB - startB)));

                            }
                        }, endColor, startColor);
                // Collapsing always accelerates, with no bounce; only ANIM_STYLE_ONE keeps the
                // per-button stagger.
                switch (animatorStyle) {
                    case ANIM_STYLE_ONE:
                        dowmAnimSet.setDuration(400);
                        dowmAnimSet.setStartDelay(i * 80);
                        dowmAnimSet.setInterpolator(new AccelerateInterpolator());
                        break;
                    case ANIM_STYLE_TWO:
                        dowmAnimSet.setDuration(300);
                        dowmAnimSet.setStartDelay(20);
                        dowmAnimSet.setInterpolator(new AccelerateInterpolator());
                        break;
                    default:
                        dowmAnimSet.setDuration(300);
                        dowmAnimSet.setStartDelay(20);
                        dowmAnimSet.setInterpolator(new AccelerateInterpolator());
                        break;
                }
            }
            // These are built after the branch because both branches have already set the start
            // and end translations.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBtnList.get(i), "translationX", startTranslateX, endTranslateX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBtnList.get(i), "translationY", startTranslateY, endTranslateY);
            // Index 0 always exists here because at least two views are required, so the shared
            // animators run exactly once per call.
            if (i > 0) {
                dowmAnimSet.playTogether(animatorX, animatorY, alpha, scaleX, scaleY, transalateX);
            } else if (mainAnimatorStyle == 1) {
                dowmAnimSet.playTogether(animatorX, animatorY, rotate, alpha, scaleX, scaleY, transalateX, animatorPs);
            } else {
                dowmAnimSet.playTogether(animatorX, animatorY, alpha, scaleX, scaleY, transalateX, animatorPs);
            }

            // Each sub-button's set is started on its own; nothing waits for sets from an earlier
            // call to finish.
            dowmAnimSet.start();
        }
    }


    /**
     * The container and every view in the list need FrameLayout.LayoutParams, or the casts throw.
     * Margins are copied to the buttons before the container's are zeroed; doing it the other way
     * round would give the buttons zero margins. The main button is included, so every view keeps
     * the spot the container used to hold while the container now fills its parent.
     */
    private void setSubLayoutParams(FrameLayout container, List<View> mBtnList) {
        if (isFirstOpen) {
            FrameLayout.LayoutParams cParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            cParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            for (View view : mBtnList) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = cParams.gravity;
                params.leftMargin = cParams.leftMargin;//将父布局的边距设置到子布局
                params.rightMargin = cParams.rightMargin;
                params.topMargin = cParams.topMargin;
                params.bottomMargin = cParams.bottomMargin;
                view.setLayoutParams(params);
            }
            isFirstOpen = false;
            cParams.leftMargin = 0;
            cParams.topMargin = 0;
            cParams.rightMargin = 0;
            cParams.bottomMargin = 0;
            container.setLayoutParams(cParams);
        }


    }


    /**
     * Unset values stay 0: a line of 0 leaves every button on the main button, and animatorStyle 0
     * takes the default timing.
     */
    public static class Builder {
        private float arcAngle;
        private float startAngle;
        private float line;
        private int animatorStyle;
        private int mainAnimatorStyle;

        public Builder setArcAngle(float arcAngle) {
            this.arcAngle = arcAngle;
            return this;
        }

        public Builder setStartAngle(float startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setAnimatorStyle(int animatorStyle) {
            this.animatorStyle = animatorStyle;
            return this;
        }

        public Builder setLine(float line) {
            this.line = line;
            return this;
        }

        public Builder setMainAnimatorStyle(int mainAnimatorStyle) {
            this.mainAnimatorStyle = mainAnimatorStyle;
            return this;
        }

        public DDArcPathHelper build() {
            return new DDArcPathHelper(this);
        }
    }
}

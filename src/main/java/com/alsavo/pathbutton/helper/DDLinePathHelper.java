/*
 * Lays sub-buttons out in a straight line from a main button, animates them out and back, and dims
 * the container behind them. As in the arc layout, the last view in the list is the main button.
 * SwitchPathMenu places sub-button i at mGap * (i + 1) along startAngle and starts one AnimatorSet
 * per sub-button. The first call also moves the container's gravity and margins onto the buttons
 * and stretches the container to its parent. Durations and delays here are fixed values in the
 * code.
 */
package com.alsavo.pathbutton.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import java.util.List;

public class DDLinePathHelper implements DDIPathHelper {
    /**
     * Distance between neighbouring buttons along the line, in translation units.
     */
    private float mGap;
    private float line;
    /**
     * Direction of the line in degrees, with 0 pointing up and growing toward positive X.
     */
    private float startAngle;
    private int animatorStyle;
    /**
     * When 1, the first sub-button's set also rotates the main button.
     */
    private int mainAnimatorStyle;
    /**
     * Stays true until the first call with at least two views, which makes the one-time layout
     * change.
     */
    private boolean isFirstOpen = true;

    public DDLinePathHelper(Builder builder) {
        this.startAngle = builder.startAngle;
        this.line = builder.line;
        this.mGap = builder.mGap;
        this.animatorStyle = builder.animatorStyle;
        this.mainAnimatorStyle = builder.mainAnimatorStyle;
    }

    /**
     * isOpen is the state before the call: false expands the line and true collapses it.
     */
    @Override
    public void SwitchPathMenu(Context context, boolean isOpen, FrameLayout container, List<View> mBtnList) {
        // Fewer than two views leaves no sub-button besides the main one, so the call does
        // nothing.
        if (mBtnList == null || mBtnList.size() == 0 || mBtnList.size() == 1) {
            return;
        }
        int startColor = Color.TRANSPARENT;
        int endColor = 0x88000000;
        setSubLayoutParams(container, mBtnList);
        // Walks only the sub-buttons; the last index is the main button.
        for (int i = 0; i < mBtnList.size() - 1; i++) {
            // Visibility is set but never reset, so collapsed buttons stay visible at alpha 0 and
            // scale 0.
            mBtnList.get(i).setVisibility(View.VISIBLE);
            float endTranslateX, endTranslateY, startTranslateX, startTranslateY;
            //计算每个按钮的坐标
            float x = (float) (mGap * (i + 1) * Math.sin(startAngle * Math.PI / 180));
            // Button i sits at distance mGap * (i + 1) along startAngle, so button 0 sits one gap
            // from the main button. With angle 0 meaning up: mGap 150, angle 0 puts button 1 at (0, -300).
            float y = (float) (mGap * (i + 1) * Math.cos(startAngle * Math.PI / 180));
            AnimatorSet dowmAnimSet = new AnimatorSet();
            ObjectAnimator transalateX;
            ObjectAnimator alpha;
            ObjectAnimator scaleX;
            ObjectAnimator scaleY;
            ObjectAnimator rotate;
            ObjectAnimator animatorPs;
            // On opening, each button travels from the main button to (x, -y), fading in, growing
            // from zero and spinning from 360 to 0 degrees.
            if (!isOpen) {
                startTranslateX = 0;
                endTranslateX = x;
                startTranslateY = 0;
                endTranslateY = -y;
                transalateX = ObjectAnimator.ofFloat(mBtnList.get(i), "rotation", 360, 0);
                alpha = ObjectAnimator.ofFloat(mBtnList.get(i), "alpha", 0, 1);
                scaleX = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleX", 0, 1);
                scaleY = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleY", 0, 1);
                // Here the main button turns +45 degrees, the opposite direction from the arc
                // layout's -45.
                rotate = ObjectAnimator.ofFloat(mBtnList.get(mBtnList.size() - 1), "rotation", 0, 45);
                // Dims the container from transparent to 0x88 alpha over black. Only the first
                // button's set plays it, since the container property is shared.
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
                                // Channels are interpolated one at a time: a quarter of the way
                                // from transparent to 0x88000000 gives alpha (int)(0.25 * 136) =
                                // 34, so 0x22000000.
                                return ((startA + (int) (fraction * (endA - startA))) << 24) |
                                        ((startR + (int) (fraction * (endR - startR))) << 16) |
                                        ((startG + (int) (fraction * (endG - startG))) << 8) |
                                        (startB + (int) (fraction * (endB - startB)));
                            }
                        }, startColor, endColor);
                // Opening lasts 100 ms, and delays count down with distance from the main button.
                // For 4 views the delays for i = 0, 1 and 2 are 30, 20 and 10 ms, so the farthest
                // button starts first.
                dowmAnimSet.setDuration(100);
                dowmAnimSet.setStartDelay((mBtnList.size() - 1 - i) * 10);
                dowmAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            } else {
                // Collapsing runs the same values backwards, ending at the main button's spot with
                // zero alpha and scale.
                startTranslateX = x;
                endTranslateX = 0;
                startTranslateY = -y;
                endTranslateY = 0;
                transalateX = ObjectAnimator.ofFloat(mBtnList.get(i), "rotation", 0, 360);
                alpha = ObjectAnimator.ofFloat(mBtnList.get(i), "alpha", 1, 0);
                scaleX = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleX", 1, 0);
                scaleY = ObjectAnimator.ofFloat(mBtnList.get(i), "scaleY", 1, 0);
                rotate = ObjectAnimator.ofFloat(mBtnList.get(mBtnList.size() - 1), "rotation", 45, 0);
                // The background fades from the dim color back to transparent.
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
                // Collapsing takes 200 ms with no start delay, so all buttons retract together.
                dowmAnimSet.setDuration(200);
                dowmAnimSet.setInterpolator(new AccelerateInterpolator());
            }
            // These are built after the branch because both branches have already set the start
            // and end translations.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBtnList.get(i), "translationX", startTranslateX, endTranslateX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBtnList.get(i), "translationY", startTranslateY, endTranslateY);
            // Index 0 always exists here, so the background fade runs once per call, together with
            // the main button's rotation when mainAnimatorStyle is 1.
            if (i > 0) {
                dowmAnimSet.playTogether(animatorX, animatorY, alpha, scaleX, scaleY, transalateX);
            } else if (mainAnimatorStyle == 1) {
                dowmAnimSet.playTogether(animatorX, animatorY, rotate, alpha, scaleX, scaleY, transalateX, animatorPs);
            } else {
                dowmAnimSet.playTogether(animatorX, animatorY, alpha, scaleX, scaleY, transalateX, animatorPs);
            }
            dowmAnimSet.start();
        }

    }


    /**
     * The casts require FrameLayout.LayoutParams on the container and on every view. Margins are
     * copied to the buttons before the container's are cleared, so each button, the main one
     * included, keeps the container's old anchor while the container fills its parent.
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
     * Unset values stay 0; an mGap of 0 stacks every button on the main button.
     */
    public static class Builder {
        private float startAngle;
        private float line;
        private int animatorStyle;
        private float mGap;
        private int mainAnimatorStyle;

        public Builder setStartAngle(float startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setLine(float line) {
            this.line = line;
            return this;
        }

        public Builder setmGap(float mGap) {
            this.mGap = mGap;
            return this;
        }

        public Builder setAnimatorStyle(int animatorStyle) {
            this.animatorStyle = animatorStyle;
            return this;
        }

        public Builder setMainAnimatorStyle(int mainAnimatorStyle) {
            this.mainAnimatorStyle = mainAnimatorStyle;
            return this;
        }

        public DDLinePathHelper build() {
            return new DDLinePathHelper(this);
        }
    }
}

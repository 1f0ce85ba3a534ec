/*
 * Builds Android layout params for FrameLayout, LinearLayout and RelativeLayout through one
 * chained builder. Four preset entry points turn a private size code into a pair of WRAP_CONTENT
 * and MATCH_PARENT values, and a public overload takes explicit sizes. Each entry point returns a
 * new LPBuilder that collects size, margins and gravity. F, L or R then copies those values into a
 * newly created params object, so one builder can produce params for several container types.
 */
package com.alsavo.baseui.utils;

import android.support.annotation.IntDef;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: LayoutParamsFac
 * @Description: 返回各类LayoutParams的构造器,可直接链式调用
 */
public class LayoutParamsFac {
    /**
     * The four codes are only read by the private obtainLPBuilder(int); the trailing comments give
     * the width and height pair each one maps to.
     */
    @WH
    private static final int W_W = 0;//(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    @WH
    private static final int M_M = 1;//(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    @WH
    private static final int W_M = 2;//(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    @WH
    private static final int M_W = 3;//(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    public static LPBuilder obtainWW() {
        return obtainLPBuilder(W_W);
    }

    public static LPBuilder obtainMM() {
        return obtainLPBuilder(M_M);
    }

    public static LPBuilder obtainWM() {
        return obtainLPBuilder(W_M);
    }

    public static LPBuilder obtainMW() {
        return obtainLPBuilder(M_W);
    }

    /**
     * Passes width and height through unchanged, so callers may give pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static LPBuilder obtainLPBuilder(int width, int height) {
        return new LPBuilder(width, height);
    }

    /**
     * Maps a size code to a width and height pair. Any value outside the four codes falls into the
     * default branch and gives wrap by wrap, like W_W. For example, W_M gives width WRAP_CONTENT
     * and height MATCH_PARENT.
     */
    private static LPBuilder obtainLPBuilder(@WH int wh) {
        int width;
        int height;
        switch (wh) {
            case M_M:
                width = LayoutParams.MATCH_PARENT;
                height = LayoutParams.MATCH_PARENT;
                break;
            case W_M:
                width = LayoutParams.WRAP_CONTENT;
                height = LayoutParams.MATCH_PARENT;
                break;
            case M_W:
                width = LayoutParams.MATCH_PARENT;
                height = LayoutParams.WRAP_CONTENT;
                break;
            case W_W:
            default:
                width = LayoutParams.WRAP_CONTENT;
                height = LayoutParams.WRAP_CONTENT;
                break;
        }
        return new LPBuilder(width, height);
    }

    @IntDef({
            W_W,
            M_M,
            W_M,
            M_W
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface WH {
    }

    /**
     * 使用方法
     * LayoutParamsFac.obtainMW().leftMargin(100).rightMargin(50).L() 返回LinearLayout.LayoutParams
     * LayoutParamsFac.obtainWW().topMargin(30).F() 返回FrameLayout.LayoutParams
     * LayoutParamsFac.obtainWM().R() 返回RelativeLayout.LayoutParams
     */
    public static class LPBuilder {
        int width;
        int height;
        /**
         * Margins start at 0, so any margin never set is applied as 0 by F, L and R.
         */
        int leftMargin;
        int rightMargin;
        int topMargin;
        int bottomMargin;
        /**
         * A gravity of 0 or less counts as unset: F, L and R apply it only when it is positive.
         */
        int gravity = 0;

        private LPBuilder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public LPBuilder width(int width) {
            this.width = width;
            return this;
        }

        public LPBuilder height(int height) {
            this.height = height;
            return this;
        }

        public LPBuilder leftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public LPBuilder rightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public LPBuilder topMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public LPBuilder bottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }


        public LPBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Takes its arguments as left, right, top, bottom, which differs from setMargins (left,
         * top, right, bottom); F, L and R reorder them when they apply the margins.
         */
        public LPBuilder margins(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            return this;
        }

        /**
         * Gravity is copied only when positive, but margins are always set, so a builder with no
         * margins still writes zeros.
         */
        public FrameLayout.LayoutParams F() {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            if (gravity > 0) {
                lp.gravity = gravity;
            }
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            return lp;
        }

        public LinearLayout.LayoutParams L() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            if (gravity > 0) {
                lp.gravity = gravity;
            }
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            return lp;
        }

        /**
         * Here the stored gravity is passed to addRule as a RelativeLayout rule verb such as
         * CENTER_IN_PARENT, not as a Gravity flag, and it is added without an anchor view.
         */
        public RelativeLayout.LayoutParams R() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            if (gravity > 0) {
                lp.addRule(gravity);
            }
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            return lp;
        }
    }
}

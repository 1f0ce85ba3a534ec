/*
 * Pools RecyclerDivider objects, their Builders, and their vertical and horizontal sub-dividers
 * and sub-builders in six static lists, so dividers can be reused instead of allocated. Each
 * produce method takes the most recently recycled instance from the matching list, or creates one
 * when that list is empty, and dividers are filled from a builder through riseFromBuilder.
 * recycleDivider walks the whole tree: the divider, its builder, the builder's horizontal and
 * vertical dividers, and their builders. It resets each object through Cleanable and returns it to
 * its list.
 */
package com.alsavo.baseui.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;

public class DividerBin {

    private static final String TAG = "DividerBin";

    /**
     * Each list works as a stack: recycling calls addLast and producing calls pollLast, so the
     * latest recycled object is reused first.
     */
    private static LinkedList<RecyclerDivider> DIVIDER_CACHE = new LinkedList<>();
    private static LinkedList<RecyclerDivider.VerticalDivider> V_DIVIDER_CACHE = new LinkedList<>();
    private static LinkedList<RecyclerDivider.HorizontalDivider> H_DIVIDER_CACHE = new LinkedList<>();

    private static LinkedList<RecyclerDivider.Builder> DIVIDER_BUILDER_CACHE = new LinkedList<>();
    private static LinkedList<RecyclerDivider.VerticalDivider.Builder> V_D_BUILDER_CACHE = new LinkedList<>();
    private static LinkedList<RecyclerDivider.HorizontalDivider.Builder> H_D_BUILDER_CACHE = new LinkedList<>();

    /**
     * Returns a pooled builder as it is; clean already ran on it when it was recycled.
     */
    public static RecyclerDivider.Builder produceDividerBuilder() {
        RecyclerDivider.Builder mBuilder = DIVIDER_BUILDER_CACHE.pollLast();
        // 缓存中没有,new
        if (mBuilder == null) {
            mBuilder = new RecyclerDivider.Builder();
        }
        return mBuilder;
    }

    static RecyclerDivider produceRecyclerDivider(RecyclerDivider.Builder builder) {
        RecyclerDivider divider = DIVIDER_CACHE.pollLast();
        // 缓存中没有,new
        if (divider != null) {
            // The value returned by riseFromBuilder is kept rather than the polled object, so
            // callers receive whatever that method returns.
            divider = divider.riseFromBuilder(builder);
        } else {
            divider = new RecyclerDivider().riseFromBuilder(builder);
        }
        return divider;
    }

    static RecyclerDivider.VerticalDivider produceVerticalDivider(RecyclerDivider.VerticalDivider.Builder builder) {
        RecyclerDivider.VerticalDivider mVDivider = V_DIVIDER_CACHE.pollLast();
        if (mVDivider != null) {
            mVDivider = mVDivider.riseFromBuilder(builder);
        } else {
            mVDivider = new RecyclerDivider.VerticalDivider().riseFromBuilder(builder);
        }
        return mVDivider;
    }

    static RecyclerDivider.HorizontalDivider produceHorizontalDivider(RecyclerDivider.HorizontalDivider.Builder builder) {
        RecyclerDivider.HorizontalDivider mHDivider = H_DIVIDER_CACHE.pollLast();
        if (mHDivider != null) {
            mHDivider = mHDivider.riseFromBuilder(builder);
        } else {
            mHDivider = new RecyclerDivider.HorizontalDivider().riseFromBuilder(builder);
        }
        return mHDivider;
    }

    static RecyclerDivider.VerticalDivider.Builder produceVerticalBuilder(){
        RecyclerDivider.VerticalDivider.Builder mVDBuilder = V_D_BUILDER_CACHE.pollLast();
        if (mVDBuilder == null) {
            mVDBuilder = new RecyclerDivider.VerticalDivider.Builder();
        }
        return mVDBuilder;
    }

    static RecyclerDivider.HorizontalDivider.Builder produceHorizontalBuilder(){
        RecyclerDivider.HorizontalDivider.Builder mHDBuilder = H_D_BUILDER_CACHE.pollLast();
        if (mHDBuilder == null) {
            mHDBuilder = new RecyclerDivider.HorizontalDivider.Builder();
        }
        return mHDBuilder;
    }

    /**
     * The builder is recycled before clean runs on the divider, so divider.builder is read before
     * the divider is reset.
     */
    public static void recycleDivider(@NonNull RecyclerDivider divider) {
        recycleDividerBuilder(divider.builder);
        cleanDirtyData(divider);
        DIVIDER_CACHE.addLast(divider); // 缓存
    }

    /**
     * Both sub-dividers are optional; the recycle helpers skip null ones, so a builder that set
     * only one direction still recycles.
     */
    private static void recycleDividerBuilder(RecyclerDivider.Builder builder) {
        recycleHorizontalDivider(builder.horizontalDivider);
        recycleVerticalDivider(builder.verticalDivider);
        cleanDirtyData(builder);
        DIVIDER_BUILDER_CACHE.addLast(builder);
    }

    private static void recycleVerticalDivider(@Nullable RecyclerDivider.VerticalDivider verticalDivider) {
        if (verticalDivider != null) {
            recycleVerticalBuilder(verticalDivider.builder);
            cleanDirtyData(verticalDivider);
            V_DIVIDER_CACHE.addLast(verticalDivider);
        }
    }

    private static void recycleHorizontalDivider(@Nullable RecyclerDivider.HorizontalDivider horizontalDivider) {
        if (horizontalDivider != null) {
            recycleHorizontalDividerBuilder(horizontalDivider.builder);
            cleanDirtyData(horizontalDivider);
            H_DIVIDER_CACHE.addLast(horizontalDivider);
        }

    }

    private static void recycleHorizontalDividerBuilder(RecyclerDivider.HorizontalDivider.Builder builder) {
        cleanDirtyData(builder);
        H_D_BUILDER_CACHE.addLast(builder);
    }

    private static void recycleVerticalBuilder(RecyclerDivider.VerticalDivider.Builder builder) {
        cleanDirtyData(builder);
        V_D_BUILDER_CACHE.addLast(builder);
    }

    /**
     * Single place where pooled objects are reset; every recycle path calls it before adding the
     * object to its list.
     */
    private static void cleanDirtyData(Cleanable cleanable) {
        cleanable.clean();
    }
}

package com.alsavo.baseui.cardstack.animation;

/**
 * 动画监听的空实现, 子类只重写需要的回调 (即平台的 android.animation.AnimatorListenerAdapter)
 */
public abstract class AnimatorListenerAdapter extends android.animation.AnimatorListenerAdapter {
}

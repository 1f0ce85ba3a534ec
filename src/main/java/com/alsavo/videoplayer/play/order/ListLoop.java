/*
 * Stateless play order shared through INSTANCE; the private constructor blocks other instances.
 */
package com.alsavo.videoplayer.play.order;

/**
 * 列表循环：按列表顺序播放，最后一首之后回到第一首（即 PlayOrder 的默认行为）
 */
class ListLoop extends PlayOrder {
    static final ListLoop INSTANCE = new ListLoop();

    private ListLoop() {
    }
}

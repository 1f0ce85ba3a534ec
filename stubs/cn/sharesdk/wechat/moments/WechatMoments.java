/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments, written from its callers: the WeChat
 * Moments share target (see Platform).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}

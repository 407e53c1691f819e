// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoType (GSYVideoPlayer, not served): the render type all players share.
package com.shuyu.gsyvideoplayer.utils;

/** One render type for every player; the stand-in renders no frames, it only keeps the setting. */
public class GSYVideoType {
    private static int renderType;

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }
}

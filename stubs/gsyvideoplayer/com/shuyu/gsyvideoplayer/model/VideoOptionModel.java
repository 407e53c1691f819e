// Stand-in for com.shuyu.gsyvideoplayer.model.VideoOptionModel (GSYVideoPlayer, not served): one player option.
package com.shuyu.gsyvideoplayer.model;

/** A named option of a category (1: format, 4: player) with a number value. */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + value;
    }
}

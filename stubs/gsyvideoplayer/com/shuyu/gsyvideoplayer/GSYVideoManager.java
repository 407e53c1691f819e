// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer, not served): the one shared player state.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Holds the options for the next start and the player that plays now (one at a time). */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private GSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list == null ? new ArrayList<VideoOptionModel>() : new ArrayList<>(list);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** The player that starts now; the one before it is released. */
    public synchronized void setCurrent(GSYVideoPlayer player) {
        GSYVideoPlayer before = current;
        current = player;
        if (before != null && before != player) {
            before.release();
        }
    }

    public synchronized GSYVideoPlayer takeCurrent() {
        GSYVideoPlayer player = current;
        current = null;
        return player;
    }

    public synchronized void forget(GSYVideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }
}

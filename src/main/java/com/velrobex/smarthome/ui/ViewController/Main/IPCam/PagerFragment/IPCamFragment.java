/*
 * Shows one IP camera's live stream on a pager page, with a mask, spinner, camera name and
 * low-battery icon over the player. A LiveStreamPresenter is built in onCreate, and the presenter
 * field is filled only when setListener runs. Tapping play calls onStartStream on it. showLoading
 * and showStreamUrl are the StreamView entry points; showStreamUrl normalises the URL, applies the
 * shared player options and starts EmptyControlVideo. From onStart to onStop, an EventBus
 * subscription reacts to player show/hide, prepare and screen-opening events. Settings and
 * fullscreen screens are opened through ScreenNavigator, with the peripheral id in a Bundle.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.PagerFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.MotionEvent2;
import unnamed.PlayerHideEvent;
import unnamed.PlayerShowEvent;
import unnamed.ShowGlobalHistoryEvent;
import unnamed.ShowRegionSelectorEvent;
import unnamed.SettingOpenEvent;
import unnamed.SmartLinkOpenEvent;
import unnamed.PreparedEvent;
import unnamed.ScreenNavigator;
import unnamed.IpCamJobController;
import unnamed.SmartHomeHolder;
import unnamed.ExtraKeys;
import unnamed.StreamContract;
import unnamed.LiveStreamPresenter;
import unnamed.CameraConfig;
import unnamed.CameraConfigItem;
import unnamed.PeripheralFragment2;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IPCamFragment extends PeripheralFragment2 implements StreamContract.StreamView {
    @BindView(R.id.pbIPCamLoading)
    ProgressBar pbIPCamLoading;
    @BindView(R.id.vIPCamMask)
    View vIPCamMask;
    @BindView(R.id.videoPlayer)
    EmptyControlVideo videoPlayer;
    @BindView(R.id.ivVideoButton)
    ImageView ivVideoButton;
    @BindView(R.id.ivIPCamSetting)
    ImageView ivIPCamSetting;
    @BindView(R.id.ivIPCamBatteryIndicator)
    ImageView ivIPCamBatteryIndicator;
    @BindView(R.id.tvIPCamName)
    TextView tvIPCamName;
    /**
     * Lives only between onStart and onStop; onStop disposes it, so no event reaches the fragment
     * while it is stopped.
     */
    private Disposable subscription;
    /**
     * Set only by setListener. clickPlay calls onStartStream on it without a null check, so
     * setListener must have run before a tap on play.
     */
    private StreamContract.StreamListener presenter;
    private String videoUrl;
    /**
     * Main-looper handler for showLoading posts; a PreparedEvent removes everything still queued
     * on it.
     */
    private Handler handler;

    /**
     * Returns an instance of IPCamFragment.
     * @return the instance of IPCamFragment
     */
    public static IPCamFragment newInstance(int peripheralId) {
        // Stores the id in the inherited peripheralIndex field and marks the page as an IP_CAM
        // peripheral.
        IPCamFragment fragment = new IPCamFragment();
        fragment.peripheralIndex = peripheralId;
        fragment.peripheralType = DKPeripheralType.IP_CAM;
        return fragment;
    }

    @OnClick(R.id.ivIPCamSetting)
    public void clickSetting() {
        // Does nothing until peripheral info has loaded, or while the camera is disconnected, so
        // the id put in the Bundle always comes from loaded peripheral info.
        if (peripheralInfo == null || disconnected) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_SETTING, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not kept here. The handler is created after it, and showLoading
        // checks for a null handler, so a showLoading call made while the presenter is being built
        // is skipped.
        new LiveStreamPresenter(new IpCamJobController(SmartHomeHolder.getCentralController()), this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setListener(StreamContract.StreamListener listener) {
        presenter = listener;
    }

    @Override
    public void showContent() {
        // The views are null before binding and after unbind, hence the checks. Unlike
        // showLoading, this runs directly on the caller's thread.
        if (vIPCamMask != null) {
            vIPCamMask.setVisibility(View.GONE);
        }

        if (pbIPCamLoading != null) {
            pbIPCamLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (handler != null)
            handler.post(() -> {
                // The post may run after the fragment has been detached; the isAdded check stops
                // it from touching views then.
                if (!isAdded()) {
                    return;
                }

                if (vIPCamMask != null) {
                    vIPCamMask.setVisibility(View.VISIBLE);
                }

                if (pbIPCamLoading != null) {
                    pbIPCamLoading.setVisibility(View.VISIBLE);
                }
            });
    }

    public void showPeripheralInfo(CameraConfig cameraConfig) {
        // setStatusText from the base class gets the name, mask and settings views first. The name
        // view is then set to the configured name, so that text is what finally shows.
        setStatusText(tvIPCamName, vIPCamMask, ivIPCamSetting);
        tvIPCamName.setText(cameraConfig.getName());
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the battery is not
        // low.
        ivIPCamBatteryIndicator.setVisibility(cameraConfig.isLowBattery() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getCameraId() {
        return peripheralId;
    }

    @Override
    public void showStreamUrl(String url) {
        // Kept in videoUrl so that playVideo, which takes no argument, can read it.
        videoUrl = CameraConfigItem.normalizeStreamUrl(url);
        Logger.debug("PlayVideo " + videoUrl);
        playVideo();
    }

    public void releasePlayers() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        // releaseAllVideos is a static call on the player class, so it releases through the shared
        // manager and is not limited to this fragment's player.
        GSYVideoPlayer.releaseAllVideos();
    }

    @OnClick(R.id.ivVideoButton)
    public void clickPlay() {
        // Any running player is released before a fresh stream is requested.
        GSYVideoPlayer.releaseAllVideos();
        presenter.onStartStream();
    }

    @OnClick(R.id.expand)
    public void expand() {
        Bundle args = new Bundle();
        args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_FULLSCREEN_PLAYER, args, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    private void playVideo() {
        // Does nothing when the view is unbound. The order matters: setUp takes the URL,
        // setupPlayer releases running videos and installs the options and the callback, and only
        // then does startPlayLogic begin playback.
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setUp(videoUrl, true, "");
        setupPlayer();

        GSYVideoType.setRenderType(1);
        videoPlayer.startPlayLogic();
    }

    private void setupPlayer() {
        // The options are set on the GSYVideoManager singleton, not on this player.
        // IPCamFullscreenPlayer.configurePlayer sets the same list.
        GSYVideoPlayer.releaseAllVideos();

        // category 1: format options, category 4: player options
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(1, "analyzemaxduration", 1024));
        // 1024 * 1024 = 1,048,576.
        list.add(new VideoOptionModel(1, "probesize", 1024 * 1024));
        list.add(new VideoOptionModel(1, "flush_packets", 0));
        list.add(new VideoOptionModel(4, "packet-buffering", 0));
        list.add(new VideoOptionModel(4, "framedrop", 1));
        list.add(new VideoOptionModel(4, "mediacodec", 1));

        GSYVideoManager.instance().setOptionModelList(list);

        // Installs the callback that turns onPrepared into a PreparedEvent, which the subscription
        // in onStart handles.
        videoPlayer.setCallBack();
    }

    @Override
    protected void onContainerUpdated() {
        EventBus.INSTANCE.post(new MotionEvent2());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        videoPlayer.onVideoPause();
    }

    @Override
    protected void refreshView() {
        // Skips the redraw when the fragment is not attached. Otherwise it builds a
        // CameraConfigItem for peripheralId and redraws the name and battery icon from it.
        if (!isAdded()) {
            return;
        }

        showPeripheralInfo(new CameraConfigItem(peripheralId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onBackpressureBuffer holds bursts of events, and observeOn moves handling onto the main
        // thread, where views may be changed.
        subscription = EventBus.INSTANCE.toObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                            if (event instanceof PlayerHideEvent) {
                                if (videoPlayer == null) {
                                    return;
                                }
                                // Playback is released before the view is hidden, so the stream
                                // stops instead of running while hidden.
                                GSYVideoPlayer.releaseAllVideos();
                                videoPlayer.setVisibility(View.GONE);
                            } else if (event instanceof PlayerShowEvent) {
                                if (videoPlayer == null) {
                                    return;
                                }
                                videoPlayer.setVisibility(View.VISIBLE);
                            } else if (event instanceof PreparedEvent) {
                                showContent();
                                // Drops any showLoading post still queued, so a late post cannot
                                // bring the mask back after content is shown.
                                handler.removeCallbacksAndMessages(null);
                            } else if (event instanceof ShowGlobalHistoryEvent) {
                                // The four screen-opening events below each stop playback and,
                                // unless the camera is disconnected, clear the mask and spinner.
                                releasePlayers();
                                hideMaskIfConnected();
                            } else if (event instanceof ShowRegionSelectorEvent) {
                                releasePlayers();
                                hideMaskIfConnected();
                            } else if (event instanceof SettingOpenEvent) {
                                releasePlayers();
                                hideMaskIfConnected();
                            } else if (event instanceof SmartLinkOpenEvent) {
                                releasePlayers();
                                hideMaskIfConnected();
                            }
                        }
                        , throwable -> Logger.error("RxJava error"));
    }

    private void hideMaskIfConnected() {
        // When the camera is disconnected, the mask is left as it is.
        if (getConnectionState() != ConnectionState.DISCONNECT) {
            showContent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers an onStop with no prior onStart; the isDisposed check skips a
        // subscription that is already disposed.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only if setListener ever supplied one.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }
}

/*
 * Lists one camera's recorded events for a single day and downloads them into app storage. The
 * fragment reads a peripheral id and a day timestamp from its arguments and asks the presenter for
 * that day's media. The returned list is wrapped in HistoryAdapter. To download, the presenter is
 * asked for remote paths; showMediaPaths then queues one download per row and records the download
 * id and row in pendingPositions. The download listener uses that map to update the row's
 * progress, unpack screenshot archives or request video thumbnails, and finished rows can be
 * opened, shared or deleted.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.persistence.EventMedia;
import com.velrobex.smarthomesdk.control.persistence.MediaType;
import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import unnamed.EventBus;
import unnamed.ActionDialog;
import unnamed.ArchiveExtractor;
import unnamed.DateTimeFormatter;
import unnamed.DownloadListener;
import unnamed.DownloadQueue;
import unnamed.DownloadRequest;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.FileUtils;
import unnamed.ScreenNavigator;
import com.bumptech.glide.Glide;
import unnamed.IpCamJobController;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.LocalEventMedia;
import unnamed.MediaContract;
import unnamed.ThumbnailFailedEvent;
import unnamed.MediaListPresenter;
import unnamed.ThumbnailReadyEvent;
import unnamed.Logger;
import unnamed.SmartHomeHolder;
import unnamed.RetryPolicy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.TimeZoneHelper;

/**
 * Acts as the MediaView of the media contract: the presenter calls back into showLoading,
 * showMedia, showMediaPaths and showError, and the fragment turns those calls into list, footer
 * and download updates.
 */
public class IPCamHistory extends LoadTrackingFragmentCompat implements MediaContract.MediaView {

    private static final String TAG = IPCamHistory.class.getCanonicalName();

    @BindView(R.id.mRvEventList)
    RecyclerView mRvEventList;
    @BindView(R.id.mTvIPCamHistoryHeader)
    AutofitTextView mTvIPCamHistoryHeader;
    @BindView(R.id.mTvFooter)
    TextView mTvFooter;

    /**
     * Set from the arguments in onCreateView; stays 0 if the arguments are missing, and names the
     * per-camera folder used by historyFile.
     */
    private int peripheralId;
    /**
     * Any instant within the day being listed; it is also passed on unchanged when the screenshot
     * viewer is opened.
     */
    private long currentTimeMillis;

    private Unbinder unbinder;
    private HistoryAdapter adapter;
    /**
     * Last list handed to showMedia, kept so showError can rebuild the adapter from it.
     */
    private List<EventMedia> mediaList;
    private DownloadQueue downloadQueue;

    private MediaContract.MediaPresenter presenter;

    /**
     * Maps a download id to the adapter row it fills. An entry exists from enqueue until
     * completion or failure, so a row found among the values is treated as already downloading and
     * is not queued again.
     */
    private SparseIntArray pendingPositions = new SparseIntArray();
    private TimeZone timeZone;
    private SimpleDateFormat dateFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is never assigned here: the field is only filled through setPresenter, so
        // every later use checks it for null.
        IpCamJobController controller = new IpCamJobController(SmartHomeHolder.getCentralController());
        new MediaListPresenter(controller, this);
        initDownloadQueue();
    }

    private void initDownloadQueue() {
        downloadQueue = new DownloadQueue(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_cam_history, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        // A missing key yields -1, and either id being -1 leaves the view empty: no layout
        // manager, no header and no load.
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        currentTimeMillis = bundle.getLong(ExtraKeys.Key.CURRENT_TIME_IN_MILLIS.name(), -1);
        if (peripheralId == -1) {
            return view;
        }
        if (currentTimeMillis == -1) {
            return view;
        }

        // Halts any scroll still running before the layout manager is replaced.
        mRvEventList.stopScroll();
        mRvEventList.setLayoutManager(new LinearLayoutManager(getActivity()));

        timeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone();
        updateHeader();

        if (presenter != null) {
            // Day bounds are computed from currentTimeMillis by TimeZoneHelper, then wrapped in
            // Time objects in the device zone for the presenter's query.
            long startOfDay = TimeZoneHelper.INSTANCE.startOfDay(currentTimeMillis);
            long endOfDay = TimeZoneHelper.INSTANCE.endOfDay(currentTimeMillis);
            Time start = new Time(timeZone.getID());
            start.set(startOfDay);
            Time end = new Time(timeZone.getID());
            end.set(endOfDay);
            presenter.loadMedia(peripheralId, start, end);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the header from the locale's short date format with " EE" appended, so the short
     * weekday name follows the date; for example a pattern of "M/d/yy" becomes "M/d/yy EE".
     */
    private void updateHeader() {
        dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(activity);
        // The zone must be set before formatting so the header shows the same day as the
        // device-zone query bounds.
        dateFormat.setTimeZone(timeZone);
        String pattern = dateFormat.toLocalizedPattern();
        String newPattern = pattern + " EE";
        dateFormat.applyLocalizedPattern(newPattern);
        mTvIPCamHistoryHeader.setText(dateFormat.format(currentTimeMillis));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // already unbound
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaching in onDestroy, not onDestroyView, pairs with the presenter built in onCreate.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setPresenter(MediaContract.MediaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    /**
     * If a list was shown before, the adapter is rebuilt from it, but the list is then hidden and
     * the footer reports zero events.
     */
    @Override
    public void showError() {
        if (mediaList != null) {
            showMedia(mediaList);
        }
        mRvEventList.setVisibility(View.INVISIBLE);
        mTvFooter.setText(String.format(getString(R.string.string_4_events), String.valueOf(0)));
    }

    @Override
    public void showMedia(List<EventMedia> mediaList) {
        // Each call replaces the adapter, so row state held by the old adapter is dropped; rows
        // whose file already exists come back as finished through the adapter constructor.
        this.mediaList = mediaList;

        mRvEventList.setVisibility(View.VISIBLE);

        final List<EventMedia> list = this.mediaList;
        adapter = new HistoryAdapter(list);
        mRvEventList.setAdapter(adapter);
        mTvFooter.setText(String.format(getString(R.string.string_4_events), String.valueOf(list.size())));
    }

    /**
     * Turns each remote path into a queued download. A result is skipped when its name can't be
     * derived, no row has that name, the row is already downloading, or the media type has no
     * local file pattern.
     */
    @Override
    public void showMediaPaths(List<GetMediaPathResult> mediaPathResults) {
        if (downloadQueue == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (mediaPathResults == null) {
            return;
        }
        if (mediaPathResults.size() == 0) {
            return;
        }
        for (GetMediaPathResult result : mediaPathResults) {
            String fileName;
            int position;
            try {
                // The name without extension is matched against row names, so a remote path and a
                // row pair up only when the file's base name equals the item name.
                fileName = FileUtils.getInstance().getFileNameWithoutExtension(result.getPath(), result.getMediaType());
            } catch (Exception e) {
                continue;
            }
            position = adapter.findPosition(fileName);
            if (position == -1) {
                Logger.debug("return cause position -1");
                continue;
            }
            // indexOfValue scans the values of the sparse array, which are row positions, to see
            // whether this row already has a download in flight.
            int indexOfValue = pendingPositions.indexOfValue(position);
            if (indexOfValue >= 0) {
                continue;
            }

            String localPath;
            try {
                localPath = getLocalPath(fileName, result.getMediaType());
            } catch (Exception e) {
                continue;
            }
            DownloadRequest downloadRequest = buildDownloadRequest(Uri.parse(result.getPath()), Uri.parse(localPath));
            // The returned id is the key the listener later reads back from the finished or failed
            // request.
            int downloadId = downloadQueue.enqueue(downloadRequest);
            pendingPositions.put(downloadId, position);
        }
    }

    /**
     * Each request targets the local path for its row and reports back through a listener that
     * looks the row up by request id in pendingPositions.
     */
    private DownloadRequest buildDownloadRequest(Uri uri, Uri destinationUri) {

        return new DownloadRequest(uri)
                .setRetryPolicy(new RetryPolicy())
                .setDestination(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setListener(new DownloadListener() {
                    @Override
                    public void onComplete(DownloadRequest downloadRequest) {
                        int id = downloadRequest.getId();
                        int position = pendingPositions.get(id, -1);
                        // No entry means the id was not recorded for the current rows, so the
                        // event is ignored.
                        if (position < 0) {
                            return;
                        }
                        if (position > adapter.getItemCount()) {
                            return;
                        }
                        String localPath = downloadRequest.getDestinationUri().toString();
                        // Screenshots arrive as a tar.gz archive: its extraction directory is
                        // cleared and the archive unpacked there, so a repeat download never mixes
                        // old and new images. An archive at ".../abc.tar.gz" unpacks into
                        // ".../abc".
                        if (localPath.contains("tar.gz")) {
                            // extract file
                            String dirPath = stripTarGzSuffix(localPath);
                            if (!dirPath.isEmpty()) {
                                File dstFile = new File(dirPath);
                                FileUtils.getInstance().deleteRecursively(dstFile);
                                try {
                                    ArchiveExtractor.INSTANCE.extractTarGz(
                                            new File(localPath), dstFile);
                                } catch (IOException e) {
                                    ErrorLogger.logException(e);
                                }
                            }
                        } else if (localPath.contains("mp4")) {
                            // Videos get a 220 by 220 thumbnail tied to the row position; the
                            // ThumbnailReadyEvent handler in onStart redraws a row when such an
                            // event arrives.
                            FileUtils
                                    .getInstance()
                                    .createThumbnail(
                                            position,
                                            localPath,
                                            FileUtils
                                                    .getInstance()
                                                    .new Size(220, 220));
                        }
                        // Marking the row at 100 stores its local path; removing the entry
                        // afterwards allows the row to be queued again later.
                        adapter.updateItemState(position, 100, localPath);
                        pendingPositions.delete(id);
                    }

                    @Override
                    public void onFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        int id = downloadRequest.getId();
                        int position = pendingPositions.get(id, -1);
                        if (position < 0) {
                            return;
                        }
                        if (position > adapter.getItemCount()) {
                            return;
                        }
                        // Progress -1 marks the row as not downloaded and clears its path;
                        // removing the entry lets the user tap to retry.
                        adapter.updateItemState(position, -1, "");
                        Logger.debug("onDownloadFailed " + errorCode + " " + errorMessage);
                        pendingPositions.delete(id);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        int id = downloadRequest.getId();
                        int position = pendingPositions.get(id, -1);
                        if (position < 0) {
                            return;
                        }
                        if (position > adapter.getItemCount()) {
                            return;
                        }
                        // The entry stays in place while progress arrives, so the row keeps
                        // counting as pending.
                        adapter.updateItemState(position, progress, "");
                    }
                });
    }

    /**
     * Returns the part of the path before the first archive suffix, or an empty string when the
     * path holds no "tar.gz". split takes a regular expression, so each dot in the pattern matches
     * any character.
     */
    private String stripTarGzSuffix(String path) {
        if (path.contains("tar.gz")) {
            return path.split(".tar.gz")[0];
        }
        return "";
    }

    /**
     * The suffix is a media type string: "tar.gz" or "mp4" each map to a file under the camera's
     * history folder, and any other value throws so callers can skip that item.
     */
    private String getLocalPath(String fileName, String suffix) throws Exception {
        String localPath = "";
        switch (suffix) {
            case "tar.gz":
                localPath = historyFile(fileName + ".tar.gz").getPath();
                break;
            case "mp4":
                localPath = historyFile(fileName + ".mp4").getPath();
                break;
        }
        if (localPath.isEmpty()) {
            throw new Exception();
        }
        return localPath;

    }

    /**
     * Resolves a name under the app's internal files directory as HISTORY/<peripheralId>/name; the
     * folder is not created here.
     */
    private File historyFile(String path) {
        File rootDir = new File(getActivity().getApplicationContext().getFilesDir(), "HISTORY/" + peripheralId);
        return new File(rootDir, path);
    }

    @OnClick(R.id.mTvIPCamHistoryCancel)
    public void onViewClicked() {
        pressBack();
    }

    @OnClick(R.id.mTvIPCamHistoryDownloadAll)
    public void downloadAll() {
        // Only starts when nothing is downloading, so one batch finishes before another is
        // requested.
        if (pendingPositions.size() != 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Keys of all rows at progress -1 are sent; the paths come back later through
        // showMediaPaths.
        final List<String> pendingKeys = adapter.getPendingKeys();
        presenter.loadMediaPaths(pendingKeys);
    }

    /**
     * Reads the part of a name before the first underscore as seconds since the epoch and formats
     * it as date and time in the device zone. For example "1234_cam" gives 1234 seconds, set as
     * 1234000 ms. A non-numeric prefix returns the name unchanged.
     */
    private String formatTimestamp(String name) {
        String timestamp = name;
        if (name.contains("_")) {
            String[] splits = name.split("_");
            timestamp = splits[0];
        }
        Date date = new Date();
        try {
            date.setTime(Long.valueOf(timestamp) * 1000L);
        } catch (Exception ignore) {
            return name;
        }
        String timeResult = DateTimeFormatter.INSTANCE.formatTime(date, timeZone);
        String dateResult = DateTimeFormatter.INSTANCE.formatDate(date, timeZone);
        name = dateResult + " " + timeResult;
        return name;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes until the fragment stops. Thumbnail-ready events redraw their row on the main
        // thread, and a failed thumbnail is received but does nothing.
        EventBus
                .INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (e instanceof ThumbnailReadyEvent) {
                        ThumbnailReadyEvent mediaProgressEvent = (ThumbnailReadyEvent) e;
                        if (adapter != null) {
                            // refreshItem only marks the row changed; the rebind then reloads the
                            // thumbnail path from the item's stored local path.
                            adapter.refreshItem(mediaProgressEvent.getPosition(), mediaProgressEvent.getPath());
                        }
                    } else if (e instanceof ThumbnailFailedEvent) {
                    }
                }, e -> Logger.error("RxJava error " + e));
    }

    /**
     * A null item yields an empty title rather than failing.
     */
    private String formatItemTitle(LocalEventMedia item) {
        String title = "";
        if (item != null) {
            title = formatTimestamp(item.getName());
        }
        return title;
    }

    /**
     * Holds one LocalEventMedia per screenshot or video event and drives each row's download
     * state. A progress of -1 means not downloaded, 100 means the file is local, and values
     * between are shown on the progress bar.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        private List<LocalEventMedia> mediaItems = new ArrayList<>();

        /**
         * Items of any other media type are left out, so adapter positions can differ from indexes
         * in the source list.
         */
        HistoryAdapter(List<EventMedia> mediaList) {
            String path = "";
            for (EventMedia media : mediaList) {
                LocalEventMedia localEventMedia = new LocalEventMedia(media);
                try {
                    switch (localEventMedia.getMediaType()) {
                        case ScreenShot:
                            path = getLocalPath(localEventMedia.getName(), "tar.gz");
                            break;
                        case Video:
                            path = getLocalPath(localEventMedia.getName(), "mp4");
                            break;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                // A file already on disk from an earlier session marks the row as finished
                // straight away, without a new download.
                if (!path.isEmpty() && new File(path).exists()) {
                    localEventMedia.setProgress(100);
                    localEventMedia.setPath(path);
                }
                mediaItems.add(localEventMedia);
            }
        }

        /**
         * Accepts progress from -1 to 100 for an existing row. Finishing stores the path and
         * failing clears it; both redraw at once. Progress in between is stored every time but
         * redrawn only on multiples of 5, so 37 is kept silently while 40 updates the bar.
         */
        void updateItemState(int position, int progress, String path) {
            if (position < 0) {
                return;
            }
            if (position >= getItemCount()) {
                return;
            }
            if (progress > 100) {
                return;
            }
            if (progress < -1) {
                return;
            }
            LocalEventMedia item = mediaItems.get(position);
            if (item == null) {
                return;
            }
            item.setProgress(progress);
            if (progress == 100) {
                item.setPath(path);
                notifyItemChanged(position);
            } else if (progress == -1) {
                item.setPath(null);
                notifyItemChanged(position);
            } else if (progress % 5 == 0) {
                notifyItemChanged(position);
            }
        }

        /**
         * The path argument is not read: the row redraws from what the item already holds.
         */
        void refreshItem(int position, String path) {
            if (position < 0) {
                return;
            }
            if (position >= getItemCount()) {
                return;
            }
            LocalEventMedia item = mediaItems.get(position);
            if (item == null) {
                return;
            }
            notifyItemChanged(position);
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            return new HistoryViewHolder(view);
        }

        /**
         * Picks the row's look from its progress. -1 shows the status icon, and 100 shows the done
         * icon with a local thumbnail when one is found. Any other value shows the progress bar.
         * Without a local image, the placeholder for the media type is loaded.
         */
        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {

            LocalEventMedia item = mediaItems.get(position);
            int contentResId = 0;
            // Reset on every bind because recycled holders may still carry the done icon from
            // another row.
            holder.statusIcon.setImageResource(R.drawable.artboard_229);
            switch (item.getMediaType()) {
                case ScreenShot:
                    contentResId = R.drawable.screenshot_history;
                    break;
                case Video:
                    contentResId = R.drawable.video_history;
                    break;
            }
            holder.timeText.setText(formatTimestamp(item.getName()));
            holder.timeText.setText(formatItemTitle(item));

            // UI
            String imgPath = null;
            if (item.getProgress() == -1) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if (item.getProgress() == 100) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.img_bigphoto);
                holder.statusIcon.setVisibility(View.VISIBLE);
                String path = item.getPath();
                if (!path.isEmpty()) {
                    switch (item.getMediaType()) {
                        case ScreenShot:
                            // A finished screenshot row whose extraction folder is missing is
                            // unpacked now; imgPath stays null, so this bind shows the placeholder
                            // and the first file in the folder is used on a later bind.
                            String dirPath = stripTarGzSuffix(path);
                            File parentDir = new File(dirPath);
                            if (!parentDir.exists()) {
                                try {
                                    ArchiveExtractor.INSTANCE.extractTarGz(
                                            new File(path), new File(dirPath));
                                } catch (IOException e) {
                                    ErrorLogger.logException(e);
                                }
                            } else {
                                final File[] localMediaFiles = parentDir.listFiles();
                                for (File f : localMediaFiles) {
                                    if (f.isFile()) {
                                        imgPath = dirPath + "/" + f.getName();
                                        break;
                                    }
                                }
                            }
                            break;
                        case Video:
                            // Video thumbnails are looked up beside the video with the same base
                            // name and a .png extension.
                            imgPath = thumbnailPath(path);
                            break;
                    }

                }
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setProgress(item.getProgress());
            }
            if (imgPath != null) {
                Log.d(TAG, "onBindViewHolder: " + imgPath);
                Glide.with(holder.itemView).load(imgPath)
                        .into(holder.thumbnail);
                if (item.getMediaType() == MediaType.Video) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                }
            } else {
                Glide.with(holder.itemView).load(contentResId).into(holder.thumbnail);
                holder.videoIcon.setVisibility(View.GONE);
            }

            // Tapping the status icon either requests the remote path for an undownloaded row,
            // unless it is already pending, or opens the share and delete dialog for a finished
            // one.
            holder.statusIcon.setOnClickListener(v -> {
                LocalEventMedia target = mediaItems.get(position);
                if (target == null) {
                    return;
                }
                if (target.getProgress() == -1) {
                    if (presenter == null) {
                        return;
                    }
                    int indexOfValue = pendingPositions.indexOfValue(position);
                    if (indexOfValue >= 0) {
                        return;
                    }
                    final List<String> keys = new ArrayList<>();
                    keys.add(target.getKey());
                    presenter.loadMediaPaths(keys);
                    return;
                }
                if (target.getProgress() == 100) {
                    String localPath = target.getPath();
                    if (localPath.isEmpty()) {
                        return;
                    }
                    File localFile = null;
                    switch (target.getMediaType()) {
                        case ScreenShot:
                        case Video:
                            localFile = new File(localPath);
                            break;
                    }
                    if (localFile == null) {
                        return;
                    }
                    // The local file is made world-readable and writable before a content URI is
                    // built for it through the FileProvider authority.
                    localFile.setReadable(true, false);
                    localFile.setWritable(true, false);
                    Uri contentUri =
                            FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.velrobex.smartcasa.fileprovider", localFile);
                    showShareDialog(contentUri, position, target.getMediaType());
                }
            });
            // Thumbnail, time and info taps all open the media, which only acts on finished rows.
            holder.thumbnail.setOnClickListener(v -> {
                openMedia(position);
            });
            holder.timeText.setOnClickListener(v -> {
                openMedia(position);
            });
            holder.infoText.setOnClickListener(v -> {
                openMedia(position);
            });
        }

        /**
         * Maps "x.mp4" to "x.png"; a path without ".mp4" yields just ".png". Like
         * stripTarGzSuffix, the split pattern is a regex.
         */
        private String thumbnailPath(String videoPath) {
            if (videoPath.contains(".mp4")) {
                String[] splits = videoPath.split(".mp4");
                return splits[0] + ".png";
            }
            return ".png";
        }

        /**
         * Builds a dialog titled with the row's date and time, offering delete, share and cancel
         * for the given content URI and media type.
         */
        private void showShareDialog(Uri uri, int position, MediaType mediaType) {
            final ActionDialog dialog = new ActionDialog(getActivity());
            final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_history_action, null);

            // Text
            final TextView title = view.findViewById(R.id.mTvHistoryTitle);
            LocalEventMedia target = mediaItems.get(position);
            title.setText(formatItemTitle(target));

            // Delete
            final TextView del = view.findViewById(R.id.mTvHistoryDelete);
            // Screenshots delete the archive and then the extracted folder found under the
            // camera's history directory. Videos delete the video and then its .png thumbnail if
            // one exists. Either way the row returns to -1.
            del.setOnClickListener(ignore -> {
                switch (mediaType) {
                    case ScreenShot:
                        String dirPath;
                        File parentDir;
                        getActivity().getContentResolver().delete(uri, null, null);
                        // The URI's last segment is the archive's file name, so stripping the
                        // suffix gives the folder name to resolve with historyFile.
                        dirPath = stripTarGzSuffix(uri.getLastPathSegment());
                        parentDir = historyFile(dirPath);
                        parentDir.setReadable(true, false);
                        parentDir.setWritable(true, false);
                        if (parentDir.exists() && parentDir.isDirectory()) {
                            FileUtils.getInstance().deleteRecursively(parentDir);
                        }
                        break;
                    case Video:
                        final ContentResolver contentResolver = getActivity().getContentResolver();
                        contentResolver.delete(uri, null, null);
                        // The video's URI path is resolved against the files directory to rebuild
                        // a file path, and the thumbnail path is derived from that.
                        String path = getRelativePath(uri);
                        String where = thumbnailPath(path);
                        File fileToDelete = new File(where);
                        fileToDelete.setReadable(true, false);
                        fileToDelete.setWritable(true, false);
                        if (!fileToDelete.exists()) {
                            break;
                        }
                        contentResolver.delete(FileProvider.getUriForFile(getActivity(), "com.velrobex.smartcasa.fileprovider", fileToDelete), null, null);
                        break;
                }
                dialog.cancel();
                updateItemState(position, -1, null);
            });

            // Share
            final TextView share = view.findViewById(R.id.mTvHistoryShare);
            Intent shareIntent = new Intent();
            share.setOnClickListener(v -> {
                // Screenshots share every media file from the extracted folder at once as JPEG
                // images; a video shares its own URI as mp4.
                switch (mediaType) {
                    case ScreenShot:
                        ArrayList<Uri> files = new ArrayList<Uri>();
                        String dirPath = stripTarGzSuffix(uri.getLastPathSegment());
                        File parentDir = historyFile(dirPath);
                        final List<File> localMediaFiles = FileUtils.getInstance().listMediaFiles(parentDir.getPath());
                        for (File f : localMediaFiles) {
                            Uri contentUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                                    "com.velrobex.smartcasa.fileprovider", f);
                            files.add(contentUri);
                        }
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        shareIntent.setType("image/jpeg");
                        break;
                    case Video:
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("video/mp4");
                        break;
                }
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_3_share_2)));
                dialog.cancel();
            });

            // Cancel
            final TextView cancel = view.findViewById(R.id.mTvHistoryCancel);
            cancel.setOnClickListener(v -> {
                dialog.cancel();
            });

            // Show
            dialog.setContentView(view);
            dialog.show();
        }

        private String getRelativePath(Uri uri) {
            return getHistoryFile(uri).getPath();
        }

        /**
         * Joins the app's files directory with the URI's path component.
         */
        private File getHistoryFile(Uri uri) {
            File rootDir = getActivity().getApplicationContext().getFilesDir();
            return new File(rootDir, uri.getPath());
        }

        /**
         * Acts only on rows at 100 with a stored path. Screenshots open the screenshot screen with
         * the extracted folder plus the camera and day from this fragment. Videos go to an
         * external viewer.
         */
        private void openMedia(int position) {
            LocalEventMedia item = mediaItems.get(position);
            if (item == null) {
                return;
            }
            if (!(item.getProgress() == 100)) {
                return;
            }
            if (item.getPath().isEmpty()) {
                return;
            }
            Bundle bundle;
            String dirPath;
            switch (item.getMediaType()) {
                case ScreenShot:
                    dirPath = stripTarGzSuffix(item.getPath());
                    // An empty result means the stored path has no archive suffix, so there is no
                    // folder to show.
                    if (dirPath.isEmpty()) {
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
                    bundle.putLong(ExtraKeys.Key.CURRENT_TIME_IN_MILLIS.name(), currentTimeMillis);
                    bundle.putString(ExtraKeys.Key.DIR_PATH.name(), dirPath);
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_HISTORY_SCREENSHOT, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    break;
                case Video:
                    String videoPath = item.getPath();
                    openVideo(videoPath);
                    break;
            }
        }

        /**
         * Does nothing for a missing file; otherwise it grants read and write access on the
         * content URI, both to the package and through the intent flags, before starting an
         * ACTION_VIEW activity.
         */
        private void openVideo(String videoPath) {
            if (videoPath.isEmpty()) {
                return;
            }
            if (!new File(videoPath).exists()) {
                return;
            }
            File videoFile = new File(videoPath);
            videoFile.setReadable(true, false);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            final Uri contentUri =
                    FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.velrobex.smartcasa.fileprovider", videoFile);
            getActivity()
                    .getApplicationContext()
                    .grantUriPermission("com.velrobex.smartcasa",
                            contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setData(contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        /**
         * Returns the first row whose name equals the given text, so with duplicate names only the
         * earliest row is matched; -1 when none match.
         */
        int findPosition(String keyWords) {
            for (int i = 0; i < mediaItems.size(); i++) {
                LocalEventMedia item = mediaItems.get(i);
                if (!item.getName().equals(keyWords)) {
                    continue;
                }
                return i;
            }
            return -1;
        }

        /**
         * Collects the keys of rows at -1, the ones downloadAll requests; null items are skipped.
         */
        List<String> getPendingKeys() {
            final List<String> keyList = new ArrayList<>();
            for (LocalEventMedia item : mediaItems) {
                if (item == null) {
                    continue;
                }
                if (item.getProgress() != -1) {
                    continue;
                }
                keyList.add(item.getKey());
            }
            return keyList;
        }

        /**
         * Looks up each row view once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout rootLayout;
            ImageView thumbnail;
            TextView timeText;
            TextView infoText;
            ImageView statusIcon;
            CircularProgressBar progressBar;
            ImageView videoIcon;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.itemConstraintLayout);
                thumbnail = itemView.findViewById(R.id.mIvHistoryThumbnail);
                timeText = itemView.findViewById(R.id.mTvHistoryTime);
                infoText = itemView.findViewById(R.id.mTvHistoryInfo);
                statusIcon = itemView.findViewById(R.id.mIvHistoryStatus);
                progressBar = itemView.findViewById(R.id.mPbHistory);
                videoIcon = itemView.findViewById(R.id.mIvVideoIcon);
            }
        }
    }

}

/*
 * Shows the screenshot files of one directory as a vertical list, with a header for one date and a
 * footer with the file count. onCreateView reads the peripheral id, a time in milliseconds and the
 * directory path from the fragment arguments. It then formats the header in the device time zone
 * and calls showContent. showContent builds a ScreenShotAdapter over the listed paths. Each row
 * loads a thumbnail with Glide and shows the file name without its "jpg" extension. Tapping a row
 * hands the image to an external viewer through a FileProvider content URI with read permission
 * granted.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.FileUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.TimeZoneHelper;
import com.bumptech.glide.Glide;

public class IPCamHistoryScreenShot extends LoadTrackingFragmentCompat {
    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamHistoryScreenShot";

    private Unbinder unbinder;
    private int peripheralId;
    private long currentTimeInMillis;
    private String dirPath;
    private TimeZone timeZone;

    @BindView(R.id.tv_ipcam_history_header)
    AutofitTextView mTvIPCamHistoryHeader;
    @BindView(R.id.rv_screen_shot_list)
    RecyclerView mRvScreenShotList;
    @BindView(R.id.tv_footer)
    TextView mTvFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ip_cam_history_screen_shot, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Without arguments the inflated view is returned as is, so the list has no adapter, the
        // header is blank and the footer keeps its layout text.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return v;
        }

        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        currentTimeInMillis = bundle.getLong(ExtraKeys.Key.CURRENT_TIME_IN_MILLIS.name(), -1);
        dirPath = bundle.getString(ExtraKeys.Key.DIR_PATH.name(), "");

        // The defaults read just above are -1 and "", so any absent key leads to pressBack.
        if (peripheralId == -1 || currentTimeInMillis == -1 || dirPath.isEmpty()) {
            pressBack();
        }

        mRvScreenShotList.stopScroll();
        mRvScreenShotList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The time zone is stored before updateHeaderText runs, because the header formatter
        // depends on it.
        timeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone();

        updateHeaderText();
        showContent();

        return v;
    }

    private void updateHeaderText() {
        // The cast relies on the locale date format being a SimpleDateFormat. Appending " EE" adds
        // the short weekday name, so a localized pattern such as "M/d/yy" becomes "M/d/yy EE".
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(activity);
        dateFormat.setTimeZone(timeZone);
        dateFormat.applyLocalizedPattern(dateFormat.toLocalizedPattern() + " EE");
        mTvIPCamHistoryHeader.setText(dateFormat.format(currentTimeInMillis));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException from the binding class, so that case is
        // caught and ignored here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
        catch (IllegalStateException e) {
            // Bindings already cleared
        }
    }

    public void showContent() {
        // The footer count is taken from the same list the adapter shows, so the two always agree;
        // three paths put "3" into the format placeholder of ipcam_snapshot_cnt.
        List<String> screenShotPaths = FileUtils.getInstance().listMediaPaths(dirPath);
        ScreenShotAdapter adapter = new ScreenShotAdapter(screenShotPaths);
        mRvScreenShotList.setAdapter(adapter);
        mRvScreenShotList.setVisibility(View.VISIBLE);

        mTvFooter.setText(String.format(getString(R.string.ipcam_snapshot_cnt), String.valueOf(screenShotPaths.size())));
    }

    /**
     * Adapter over file paths; one row per path, rows inflated from item_ipcam_screen_shot.
     */
    public class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotAdapter.ScreenShotViewHolder>{
        private List<String> screenShotPaths = new ArrayList<>();

        ScreenShotAdapter(List<String> screenShotPaths) {
            // Keeps a reference to the caller's list rather than a copy; the empty list from the
            // field initializer is replaced at once.
            this.screenShotPaths = screenShotPaths;
        }

        public class ScreenShotViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout itemLayout;
            ImageView thumbnail;
            TextView nameText;
            TextView detailText;

            public ScreenShotViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.layout_ipcam_item);
                thumbnail = itemView.findViewById(R.id.iv_ipcam_item_thumbnail);
                nameText = itemView.findViewById(R.id.tv_ipcam_item_name);
                detailText = itemView.findViewById(R.id.tv_ipcam_item_detail);
            }
        }

        @Override
        public @NonNull ScreenShotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ipcam_screen_shot, parent, false);
            return new ScreenShotViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ScreenShotViewHolder holder, int position) {
            // A null entry gets the no_thumbnail drawable instead of a file thumbnail.
            // Integer.valueOf makes Glide treat the value as a resource id rather than a path.
            final String path = screenShotPaths.get(position);

            if (path != null) {
                Glide.with(holder.itemView)
                        .load(path)
                        .into(holder.thumbnail);
            } else {
                Glide.with(holder.itemView)
                        .load(Integer.valueOf(R.drawable.no_thumbnail))
                        .into(holder.thumbnail);
            }

            // Any failure while deriving the name clears the name text.
            try {
                holder.nameText.setText(FileUtils.getInstance().getFileNameWithoutExtension(path, "jpg"));
            }
            catch (Exception e) {
                holder.nameText.setText("");
            }

            // The listener captures this row's path, so every click opens the file bound at that
            // moment.
            holder.itemLayout.setOnClickListener(view -> {
                File file = new File(path);
                // The second argument false makes the file readable by everyone, not only by its
                // owner.
                file.setReadable(true, false);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                            "com.velrobex.smartcasa.fileprovider", file);
                getActivity().getApplicationContext().grantUriPermission("com.velrobex.smartcasa", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(uri);
                // Besides the explicit grant above, the flag on the intent lets whichever app
                // handles ACTION_VIEW read the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return screenShotPaths.size();
        }
    }

    /**
     * The back button in the title bar leaves the screen the same way an invalid argument does.
     */
    @OnClick(R.id.btn_content_left_title)
    public void onViewClicked() {
        pressBack();
    }
}

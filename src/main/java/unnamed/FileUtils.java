package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velrobex.smarthomesdk.control.DKDeviceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Utilities for do something with file system
 */
public class FileUtils {
    public static final String TAG = "avu";

    /**
     * volatile lets other threads see a fully constructed instance under the double-checked
     * locking below.
     */
    private static volatile FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Remove file in device
     *
     * @param path Path for file
     * @return FLAG for removing file success or not
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories always return false here; use deleteRecursively for them.
        return file.isFile() && file.exists() && file.delete();
    }

    /**
     * Delete the specified URI.
     *
     * @param context Context
     * @param uri     The URI that should be removed.
     * @return The number of rows deleted.
     */
    public static int deleteUri(Context context, String uri) {
        Uri u = Uri.parse(uri);
        return context.getContentResolver().delete(u, null, null);
    }

    /**
     * Delete a file or directory recursively
     *
     * @param root The file or directory that should be deleted.
     */
    public void deleteRecursively(File root) {
        // Children are deleted first because a directory must be empty before it can be deleted;
        // failed deletions go unreported.
        if (root.isDirectory()) {
            final File[] files = root.listFiles();
            for (File f : files) deleteRecursively(f);
        }
        root.delete();
    }

    /**
     * Get the filename without its extension.
     *
     * @param path      The file path.
     * @param extension The extension of the file.
     * @return the filename without extension
     */
    public String getFileNameWithoutExtension(String path, String extension) {
        // The lookahead starts the match after the last slash and the atomic group ends it at the
        // extension. Example: "/a/b/clip.mp4" with "mp4" gives "clip".
        final String regexFormat = "(?!.*/)(.*)(?>.%s)";
        Pattern pattern = Pattern.compile(String.format(regexFormat, extension));
        Matcher matcher = pattern.matcher(path);
        // When nothing matches, group(1) throws IllegalStateException.
        matcher.find();
        return matcher.group(1);
    }

    // Lists the files of the given directory sorted by name, skipping those whose name contains "avi".
    public List<File> listMediaFiles(String path) {
        List<File> result = new ArrayList<>();
        File root = new File(path);
        // listFiles returns null when path is not a readable directory; an empty list is returned then.
        File[] files = root.listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, (first, second) -> first.getName().compareTo(second.getName()));
        for (File f : files) {
            if (f.getName().contains("avi")) {
                continue;
            }
            result.add(f);
        }
        return result;
    }

    public List<String> listMediaPaths(String path) {
        List<String> result = new ArrayList<>();
        File root = new File(path);
        File[] files = root.listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, (first, second) -> first.getName().compareTo(second.getName()));
        for (File f : files) {
            // Any name containing "avi" is skipped, not only the extension.
            if (f.getName().contains("avi")) {
                continue;
            }
            result.add(f.getPath());
            Logger.debug("Add path " + f.getAbsolutePath());
        }
        return result;
    }

    /**
     * Runs on a new thread and reports back through EventBus with position so the caller can
     * match the result to its item.
     */
    public void createThumbnail(int position, String path, Size size) {
        try {
            Thread thr = new Thread(() -> {
                FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
                Bitmap bitmap = null;
                mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                Uri.Builder builder = new Uri.Builder();
                builder.path(path);
                try {
                    mediaMetadataRetriever.setDataSource(builder.build().toString());
                    mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
                    mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);

                    // The time is in microseconds, so this takes the frame closest to 2 seconds.
                    bitmap = mediaMetadataRetriever.getFrameAtTime(2000000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    if (size != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true);
                    }
                } finally {
                    mediaMetadataRetriever.release();
                }

                // Only ".mp4" paths get a thumbnail; others produce neither a file nor an event.
                if (path.contains(".mp4")) {
                    String[] temp = path.split(".mp4");
                    // Example: "/v/clip.mp4" writes "/v/clip.png".
                    String filename = temp[0] + ".png";
                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(filename);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                        EventBus.INSTANCE.post(new ThumbnailReadyEvent(position, filename));
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        EventBus.INSTANCE.post(new ThumbnailFailedEvent(position));
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            ErrorLogger.log(e);
                        }

                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            });
            // Exceptions escaping the thread are reported as a failed event.
            thr.setUncaughtExceptionHandler(((thread, ex) -> {
                EventBus.INSTANCE.post(new ThumbnailFailedEvent(position));
            }));
            thr.start();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Deletes each HISTORY entry named by a number that no longer matches a known peripheral;
     * non-numeric names are kept.
     */
    public void removeStaleHistory() {
        String historyDirectoryPath = "HISTORY";
        File rootDirectory = new File(AppContext.getInstance().getFilesDir(), historyDirectoryPath);
        if (!rootDirectory.isDirectory()) {
            return;
        }

        File[] files = rootDirectory.listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        for (File file : Arrays.asList(files)) {
            int peripheralId;
            try {
                peripheralId = Integer.valueOf(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            if (DKDeviceManager.getInstance().getPeripheralById(peripheralId) == null) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Inner, not static, so it is created through a FileUtils instance.
     */
    public class Size {
        private int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

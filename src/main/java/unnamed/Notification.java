/*
 * Data for one entry in the notification list: title, message, date, an image as bitmap or file
 * path, and the intent to fire when it is tapped. Only the read flag can be set from here.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.Date;

public class Notification {

    private String imageUrl;

    private String altImageUrl;

    private Bitmap bitmap;

    private Date date;

    private String title;

    private String message;

    private boolean read;

    private PendingIntent intent;

    public void setRead(boolean read) {
        this.read = read;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    /**
     * Deletes the files behind both image paths, skipping any that are null; call it before the
     * item is dropped so its images go with it.
     */
    public void releaseImages() {
        if (imageUrl != null) {
            FileUtils.deleteFile(imageUrl);
        }

        if (altImageUrl != null) {
            FileUtils.deleteFile(altImageUrl);
        }
    }
}

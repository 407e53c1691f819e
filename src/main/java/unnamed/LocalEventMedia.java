/*
 * Copies an EventMedia's peripheral id, time, media type, key and name into a subclass that also
 * carries a local file path and a progress value; progress is -1 and path is null until they are
 * set.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.persistence.EventMedia;

public class LocalEventMedia extends EventMedia {
    private String path;
    private int progress = -1;

    public LocalEventMedia(EventMedia eventMedia) {
        super(eventMedia.getPeripheralId(), eventMedia.getTime(), eventMedia.getMediaType(), eventMedia.getKey(), eventMedia.getName());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

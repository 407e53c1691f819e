package unnamed;

/** Posted when the thumbnail of the video at a list position has been written to a file. */
public class ThumbnailReadyEvent {
    final int position;
    final String filename;

    public ThumbnailReadyEvent(int position, String filename) {
        this.position = position;
        this.filename = filename;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return filename;
    }
}

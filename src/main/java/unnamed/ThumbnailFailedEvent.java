package unnamed;

/** Posted when the thumbnail of the video at a list position could not be written. */
public class ThumbnailFailedEvent {
    final int position;

    public ThumbnailFailedEvent(int position) {
        this.position = position;
    }
}

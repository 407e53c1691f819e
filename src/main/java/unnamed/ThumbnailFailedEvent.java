package unnamed;

/** FileUtils could not write the thumbnail of a video: the list position it belongs to. */
public class ThumbnailFailedEvent {
    private final int position;

    public ThumbnailFailedEvent(int position) {
        this.position = position;
    }
}

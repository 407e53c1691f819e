package unnamed;

/** FileUtils wrote the thumbnail of a video: the list position it belongs to and the image file. */
public class ThumbnailReadyEvent {
    private final int position;
    private final String filename;

    public ThumbnailReadyEvent(int position, String filename) {
        this.position = position;
        this.filename = filename;
    }
}

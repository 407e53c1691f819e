/*
 * Pairs a stream view, which supplies the camera id and shows loading, content or a stream URL,
 * with a listener that starts streaming.
 */
package unnamed;

public interface StreamContract {
    interface StreamView {
        void showStreamUrl(String path);

        void setListener(StreamContract.StreamListener listener);

        void showContent();

        void showLoading();

        int getCameraId();
    }

    interface StreamListener {
        /** Stops listening for job results. */
        void detach();

        void onStartStream();
    }
}

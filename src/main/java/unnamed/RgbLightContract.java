package unnamed;

/**
 * The interface Rgb light contract.
 */
public interface RgbLightContract {

    /**
     * The interface Rgb light view.
     */
    interface RgbLightView {

        /**
         * Gets camera id.
         *
         * @return the camera id
         */
        int getCameraId();

        /**
         * Show loading.
         */
        void showLoading();

        /**
         * Show state.
         *
         * @param lightState the light state
         */
        void showState(RgbLightStripState lightState);

        /**
         * Show content.
         */
        void showContent();

        /**
         * Sets listener.
         *
         * @param listener the listener
         */
        void setListener(RgbLightControlListener listener);

    }

    /**
     * The interface Rgb light control listener.
     */
    interface RgbLightControlListener {

        /**
         * Stops listening for job results.
         */
        void detach();

        /**
         * Turn on.
         */
        void turnOn();

        /**
         * Turn off.
         */
        void turnOff();

        /**
         * Set dimmer.
         *
         * @param value the value
         */
        void setDimmer(int value);

    }

}

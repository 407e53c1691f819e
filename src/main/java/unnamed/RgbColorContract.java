package unnamed;

/**
 * The interface Rgb color contract.
 */
public interface RgbColorContract {

    /**
     * The interface Rgb color view.
     */
    interface RgbColorView {

        /**
         * Refresh.
         */
        void refresh();

        /**
         * Show success.
         */
        void showSuccess();

        /**
         * Sets listener.
         *
         * @param listener the listener
         */
        void setListener(RgbColorListener listener);

        /**
         * Gets peripheral id.
         *
         * @return the peripheral id
         */
        int getPeripheralId();
    }

    /**
     * The interface Rgb color listener.
     */
    interface RgbColorListener {

        /**
         * Stops listening for job results.
         */
        void detach();

        /**
         * On color changed.
         *
         * @param hue        the hue
         * @param saturation the saturation
         * @param value      the value
         */
        void onColorChanged(int hue, int saturation, int value);

    }

}

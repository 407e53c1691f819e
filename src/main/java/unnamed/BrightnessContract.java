package unnamed;

/**
 * TaiSEIA air conditioner host display setting: the display's brightness level.
 */
public interface BrightnessContract {
    interface BrightnessView {
        void attachPresenter(BrightnessPresenter presenter);

        /** Closes the loading dialog. */
        void showContent();

        void showProgress();
    }

    interface BrightnessPresenter {
        /** Stops listening for job results. */
        void detach();

        void setDisplayBrightnessBright(int peripheralId);

        void setDisplayBrightnessDark(int peripheralId);

        void setDisplayBrightnessOff(int peripheralId);

        void setDisplayBrightnessAllOff(int peripheralId);
    }
}

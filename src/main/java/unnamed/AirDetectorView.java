/*
 * Declares what a view of an air detector exposes: boolean state flags, integer readings and
 * levels for PM2.5, VOC and temperature, resource ids, title strings and four commands, on top of
 * the members of IconProvider and DeviceStateListener.
 */
package unnamed;

public interface AirDetectorView extends IconProvider, DeviceStateListener {

    boolean isExpanded();
    boolean isLoading();
    boolean isActive();
    boolean hasData();
    boolean isAlarm();
    boolean isConnected();
    boolean isEnabled();
    boolean isVisible();
    boolean isEmpty();
    boolean isSelected();
    boolean isDeviceOnline();
    boolean isPowerOn();
    boolean isChecked();
    boolean isFirstRun();
    boolean isRefreshing();
    boolean isOnline();
    boolean isDirty();

    int getPm25Value();
    int getVocValue();
    int getPm25Level();
    int getVocLevel();
    int getTemperature();
    int getSelectedIndex();
    int getColorRes();
    int getIconRes();

    String getTitle();
    String getSubtitle();

    void hideError();
    void showError();
    void clear();
    void refresh();
}

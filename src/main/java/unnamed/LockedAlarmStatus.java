/*
 * Alarm-central view model that reports no arming, home, disarm or alert support, and is visible
 * but neither enabled, selected nor empty. Every answer is a constant, independent of
 * peripheralId.
 */
package unnamed;

public class LockedAlarmStatus extends AlarmCentralViewModel {
    public LockedAlarmStatus(int peripheralId) {
        super(peripheralId);
    }

    @Override
    public boolean supportsArming() {
        return false;
    }

    @Override
    public boolean supportsHomeMode() {
        return false;
    }

    @Override
    public boolean supportsDisarm() {
        return false;
    }

    @Override
    public boolean supportsAlert() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}

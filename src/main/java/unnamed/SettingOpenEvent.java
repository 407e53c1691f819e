package unnamed;

/** Posted when the settings tab is tapped. */
public class SettingOpenEvent {
}

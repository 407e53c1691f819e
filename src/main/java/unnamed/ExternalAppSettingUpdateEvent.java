package unnamed;

/** The external camera app chosen in the settings changed. */
public class ExternalAppSettingUpdateEvent {
}

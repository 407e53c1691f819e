package unnamed;

/** The host opened the family settings from the member list. */
public class FamilySettingHostEvent {
}

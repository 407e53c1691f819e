package unnamed;

/** A family member opened the family settings from the member list. */
public class FamilySettingSubuserEvent {
}

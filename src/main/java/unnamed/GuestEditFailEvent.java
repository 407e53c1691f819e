package unnamed;

/** Posted when changing a guest's permission failed. */
public class GuestEditFailEvent {
}

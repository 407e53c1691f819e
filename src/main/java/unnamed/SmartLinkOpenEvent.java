package unnamed;

/** Posted when the smart-link tab is tapped. */
public class SmartLinkOpenEvent {
}

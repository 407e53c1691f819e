package unnamed;

/**
 * Posted by the alarm central's card when the SDK reports that the central's data container
 * (zones, sirens, remote keys, delays, white lists, notification settings, emergency phones)
 * changed; the alarm setting screens reload what they show.
 */
public class ContainerUpdatedEvent {
}

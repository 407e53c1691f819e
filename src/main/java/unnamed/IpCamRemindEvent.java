package unnamed;

/** The reminder icon of the camera-motion condition was tapped: explain that motion detection must be on. */
public class IpCamRemindEvent {
}

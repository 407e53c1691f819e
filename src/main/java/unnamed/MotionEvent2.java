package unnamed;

/** Posted by the camera card when its container is updated; the camera's setting and calendar screens react to it. */
public class MotionEvent2 {
}

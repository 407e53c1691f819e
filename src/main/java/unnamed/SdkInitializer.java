package unnamed;

import android.content.Context;

/** Brings the SDK up at process start, through the given module. */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Context context, SdkModule module) {
        module.initialize(context);
    }
}

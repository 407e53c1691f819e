package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewDataBindingTest {

    /** A bound item's property change redraws its view on the main thread; an item replaced by another no longer does. */
    @Test
    public void observedChangeRebindsOnMainThreadUntilItemIsReplaced() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        UnbindDeviceBinding binding = UnbindDeviceBinding.bind(inflater.inflate(R.layout.unbind_device, null), null);
        PeripheralItem door = new PeripheralItem("Door", 0);
        binding.setItem(door);
        binding.executePendingBindings();
        assertEquals("Door", binding.deviceName.getText().toString());

        door.setName("Back door");
        assertEquals("Door", binding.deviceName.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Back door", binding.deviceName.getText().toString());

        binding.setItem(new PeripheralItem("Window", 0));
        door.setName("Garage");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Window", binding.deviceName.getText().toString());
    }
}

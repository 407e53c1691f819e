package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrobex.smarthome.start.StandIns;

import java.util.HashMap;

import unnamed.PreferenceHelper.PreferenceKey;
import unnamed.PreferenceHelper.PreferenceScope;

/** PreferenceHelper keeps values through the SDK's store and screen arguments in memory. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Before
    public void start() {
        StandIns.start();
    }

    @Test
    public void readsBackWhatItStoredAndTheDefaultForWhatItDidNot() {
        PreferenceHelper prefs = PreferenceHelper.INSTANCE;
        prefs.putString(PreferenceScope.LOGIN, PreferenceKey.USERNAME, "ann@example.com");
        HashMap<String, Integer> map = new HashMap<>();
        map.put("a", 1);
        prefs.putMap(PreferenceScope.SETTING, PreferenceKey.MAP, map);
        assertEquals("ann@example.com", prefs.getString(PreferenceScope.LOGIN, PreferenceKey.USERNAME, ""));
        assertEquals(map, prefs.getMap(PreferenceScope.SETTING, PreferenceKey.MAP, null));
        assertEquals("none", prefs.getString(PreferenceScope.LOGIN, PreferenceKey.PASSWORD, "none"));
    }

    @Test
    public void keepsScreenArgumentsOnlyInTheFragmentScope() {
        Bundle args = new Bundle();
        args.putInt("id", 7);
        PreferenceHelper.INSTANCE.putBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.RESET_PINCODE, args);
        PreferenceHelper.INSTANCE.putBundle(PreferenceScope.LOGIN, ScreenNavigator.Screen.SCHEDULE_EDIT, args);
        assertEquals(7, PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.RESET_PINCODE, null).getInt("id"));
        assertNull(PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.SCHEDULE_EDIT, null));
    }
}

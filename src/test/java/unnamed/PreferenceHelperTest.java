/*
 * Stores one Bundle under two scope and screen pairs and reads back from the FRAGMENT scope. The
 * pair stored there returns the bundle, and the screen stored only under LOGIN yields the null
 * default passed as the third argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrobex.smarthome.start.StandIns;

import unnamed.PreferenceHelper.PreferenceScope;

/** PreferenceHelper keeps screen arguments in memory, in the fragment scope only. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Before
    public void start() {
        // Runs before each test, ahead of any PreferenceHelper call.
        StandIns.start();
    }

    @Test
    public void keepsScreenArgumentsOnlyInTheFragmentScope() {
        Bundle args = new Bundle();
        args.putInt("id", 7);
        PreferenceHelper.INSTANCE.putBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.RESET_PINCODE, args);
        // The same bundle goes under the LOGIN scope for a different screen; the read on the last
        // line shows the FRAGMENT scope does not see it.
        PreferenceHelper.INSTANCE.putBundle(PreferenceScope.LOGIN, ScreenNavigator.Screen.SCHEDULE_EDIT, args);
        assertEquals(7, PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.RESET_PINCODE, null).getInt("id"));
        assertNull(PreferenceHelper.INSTANCE.getBundle(PreferenceScope.FRAGMENT, ScreenNavigator.Screen.SCHEDULE_EDIT, null));
    }
}

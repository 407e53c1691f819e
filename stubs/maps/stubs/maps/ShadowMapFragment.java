// Stand-in for Google Play services' map renderer behind com.google.android.gms.maps.MapFragment, absent under Robolectric.
package stubs.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Without Play services no map is ever ready, so a screen that waits for one never goes on. Here
 * the wait ends at once with no map to draw on (null), which the app's region screens take as
 * "no map": they skip the map and still name the region from the phone's location.
 */
@Implements(MapFragment.class)
public class ShadowMapFragment {

    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(null));
    }
}

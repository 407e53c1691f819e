/*
 * DataResult that carries a GetLiveResult alongside its status code.
 */
package unnamed;

import com.velrobex.smarthomesdk.transmission.info.GetLiveResult;

public class LiveResult extends DataResult {

    GetLiveResult live;

    public LiveResult(int statusCode, GetLiveResult live) {
        super(statusCode);
        // Stored as given, so a null live result is returned as null.
        this.live = live;
    }

    public GetLiveResult getLive() {
        return this.live;
    }
}

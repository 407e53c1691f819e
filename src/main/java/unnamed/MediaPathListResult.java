/*
 * DataResult that pairs its status code with a list of GetMediaPathResult entries.
 */
package unnamed;

import com.velrobex.smarthomesdk.transmission.info.GetMediaPathResult;

import java.util.List;

public class MediaPathListResult extends DataResult {

    List<GetMediaPathResult> mediaPaths;

    public MediaPathListResult(int statusCode, List<GetMediaPathResult> mediaPaths) {
        super(statusCode);
        // The caller's list is held directly, so later edits to it remain visible through the
        // getter.
        this.mediaPaths = mediaPaths;
    }

    public List<GetMediaPathResult> getMediaPaths() {
        return this.mediaPaths;
    }
}

/*
 * DataResult that carries a list of EventMedia entries alongside its status code.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.persistence.EventMedia;

import java.util.List;

public class EventMediaListResult extends DataResult {

    List<EventMedia> mediaEvents;

    public EventMediaListResult(int statusCode, List<EventMedia> mediaEvents) {
        super(statusCode);
        // The list is stored as given, without copying, and a null list stays null.
        this.mediaEvents = mediaEvents;
    }

    public List<EventMedia> getMediaEvents(){
        return this.mediaEvents;
    }
}

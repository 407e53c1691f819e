/*
 * Plain bean for one media path entry, holding a task id, a media type string and a path. Gson
 * matches the JSON keys TaskID, MediaType and Path to the field names.
 */
package com.velrobex.smarthomesdk.transmission.info;

public class GetMediaPathResult {
    private int TaskID;
    private String MediaType;
    private String Path;

    public int getTaskID() {
        return TaskID;
    }

    public void setTaskID(int TaskID) {
        this.TaskID = TaskID;
    }

    public String getMediaType() {
        return MediaType;
    }

    public void setMediaType(String MediaType) {
        this.MediaType = MediaType;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }
}

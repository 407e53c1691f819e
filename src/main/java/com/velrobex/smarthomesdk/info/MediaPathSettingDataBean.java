package com.velrobex.smarthomesdk.info;

/**
 * Media path setting data bean.
 */
public class MediaPathSettingDataBean {
    private int TaskID;
    private String Key;

    /**
     * Both values are stored without checks, so Key may be null.
     */
    public MediaPathSettingDataBean(int TaskID, String Key) {
        this.TaskID = TaskID;
        this.Key = Key;
    }

    /**
     * Gets Task id.
     *
     * @return the task id
     */
    public int getTaskID() {
        return TaskID;
    }

    /**
     * Sets task id.
     *
     * @param TaskID the task id
     */
    public void setTaskID(int TaskID) {
        this.TaskID = TaskID;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return Key;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        Key = key;
    }

    @Override
    public String toString() {
        // TaskID is an int but is quoted like Key, so the output reads TaskID='5', Key='abc'.
        return "MediaPathSettingDataBean{" +
                "TaskID='" + TaskID + '\'' +
                ", Key='" + Key + '\'' +
                '}';
    }
}

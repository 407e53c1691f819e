/*
 * Models one event media entry as a tree of plain beans. The entry holds a timestamp, two ids and
 * a Media object; Media holds a video block and screenshot strings, and the video block offers
 * HLS, RTMP and file variants, each with a single key. No field has a SerializedName annotation,
 * so Gson matches JSON keys to the capitalised field names exactly, such as DateTime or HLS. Every
 * level has setters, so the tree can also be built or changed by hand.
 */
package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

public class GetEventMediaResult {


    /**
     * Field names double as JSON keys, so renaming any field here or in the nested beans changes
     * what Gson reads.
     */
    private long DateTime;
    private int AdvObjID;
    private int SNO;
    /**
     * Stays null when the JSON has no Media key, and each nested level can likewise be null.
     */
    private MediaBean Media;

    public long getDateTime() {
        return DateTime;
    }

    public void setDateTime(long DateTime) {
        this.DateTime = DateTime;
    }

    public int getAdvObjID() {
        return AdvObjID;
    }

    public void setAdvObjID(int AdvObjID) {
        this.AdvObjID = AdvObjID;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    public MediaBean getMedia() {
        return Media;
    }

    public void setMedia(MediaBean Media) {
        this.Media = Media;
    }

    public static class MediaBean {
        private VideoBean Video;
        /**
         * Screenshot entries are kept as plain strings in the order of the JSON array.
         */
        private List<String> Screenshot;

        public VideoBean getVideo() {
            return Video;
        }

        public void setVideo(VideoBean Video) {
            this.Video = Video;
        }

        public List<String> getScreenshot() {
            return Screenshot;
        }

        public void setScreenshot(List<String> Screenshot) {
            this.Screenshot = Screenshot;
        }

        public static class VideoBean {
            private HLSBean HLS;
            private RTMPBean RTMP;
            private FILEBean FILE;

            public HLSBean getHLS() {
                return HLS;
            }

            public void setHLS(HLSBean HLS) {
                this.HLS = HLS;
            }

            public RTMPBean getRTMP() {
                return RTMP;
            }

            public void setRTMP(RTMPBean RTMP) {
                this.RTMP = RTMP;
            }

            public FILEBean getFILE() {
                return FILE;
            }

            public void setFILE(FILEBean FILE) {
                this.FILE = FILE;
            }

            public static class HLSBean {
                private String Key;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }
            }

            public static class RTMPBean {
                private String Key;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }
            }

            public static class FILEBean {
                private String Key;

                public String getKey() {
                    return Key;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }
            }
        }
    }
}

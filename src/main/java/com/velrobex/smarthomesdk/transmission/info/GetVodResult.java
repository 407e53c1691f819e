package com.velrobex.smarthomesdk.transmission.info;

/**
 * Maps one results entry made of a DateTime string and a Play object holding up to three nested
 * objects, each carrying one Key string. No field has an annotation, so under Gson's default
 * naming the capitalised field names themselves are the JSON keys, and renaming a field changes
 * the key it reads. Every level has setters, so entries can also be built in code.
 */
public class GetVodResult {

    private String DateTime;
    private PlayBean Play;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public PlayBean getPlay() {
        return Play;
    }

    public void setPlay(PlayBean Play) {
        this.Play = Play;
    }

    /**
     * Any of the three nested objects is null when its key is missing, so callers check each one
     * before calling getKey.
     */
    public static class PlayBean {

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

/*
 * Holds live stream addresses in HLS and RTMP form, each a small bean with one liveURL string.
 * With no SerializedName annotations, Gson matches the JSON keys HLS, RTMP and liveURL to the
 * field names as written.
 */
package com.velrobex.smarthomesdk.transmission.info;

public class GetLiveResult {

    /**
     * Either variant stays null when its key is missing, and toString then prints null for it.
     */
    private HLSBean HLS;
    private RTMPBean RTMP;

    public HLSBean getHLS() {
        return HLS;
    }

    public RTMPBean getRTMP() {
        return RTMP;
    }

    @Override
    public String toString() {
        return "GetLiveResult{" +
                "HLS=" + HLS +
                ", RTMP=" + RTMP +
                '}';
    }

    public static class HLSBean {

        private String liveURL;

        public String getLiveURL() {
            return liveURL;
        }

        public void setLiveURL(String liveURL) {
            this.liveURL = liveURL;
        }

        @Override
        public String toString() {
            return "HLSBean{" +
                    "liveURL='" + liveURL + '\'' +
                    '}';
        }
    }

    public static class RTMPBean {

        private String liveURL;

        public String getLiveURL() {
            return liveURL;
        }

        public void setLiveURL(String liveURL) {
            this.liveURL = liveURL;
        }

        @Override
        public String toString() {
            return "RTMPBean{" +
                    "liveURL='" + liveURL + '\'' +
                    '}';
        }
    }
}

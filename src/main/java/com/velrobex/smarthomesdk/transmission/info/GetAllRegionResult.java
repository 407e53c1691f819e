/*
 * Maps one region of the cloud's region list, filled by Gson through the SerializedName keys. No
 * field has a setter. Any key missing from the JSON leaves its field null, or 0.0 for the two
 * coordinates. toString adds this class's fields after BaseResult's own text, so a logged result
 * shows both the base result and the region.
 */
package com.velrobex.smarthomesdk.transmission.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * One region of GetAllRegionByUser, in the shape CreateRegion sends: its name, its "GeoLoc"
 * position and the gateways in it.
 */
public class GetAllRegionResult extends BaseResult {

    @SerializedName("RegionName")
    private String mRegionName;

    /**
     * This is null when the response has no GeoLoc object, so callers must check it before reading
     * coordinates.
     */
    @SerializedName("GeoLoc")
    private GeoLoc mLocation;

    @SerializedName("Gateways")
    private List<Gateways> mAddressList;

    public String getRegionName() {
        return mRegionName;
    }

    public GeoLoc getLocation() {
        return mLocation;
    }

    public List<Gateways> getAddressList() {
        return mAddressList;
    }

    @Override
    public String toString() {
        return "GetAllRegionResult{" + super.toString() + ", mRegionName='" + mRegionName + '\''
                + ", mLocation=" + mLocation + ", mAddressList=" + mAddressList + '}';
    }

    public static class GeoLoc {
        /**
         * A missing Latitude or Longitude reads as 0.0, which cannot be told apart from a real
         * coordinate of zero.
         */
        @SerializedName("Latitude")
        private double mLatitude;

        @SerializedName("Longitude")
        private double mLongitude;

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        @Override
        public String toString() {
            return "GeoLoc{" + mLatitude + "," + mLongitude + '}';
        }
    }

    /**
     * Each entry wraps only the MAC address string of one gateway in the region.
     */
    public static class Gateways {
        @SerializedName("GMACAddress")
        private String mMacAddress;

        public String getMacAddress() {
            return mMacAddress;
        }

        @Override
        public String toString() {
            return "Gateways{" + mMacAddress + '}';
        }
    }
}

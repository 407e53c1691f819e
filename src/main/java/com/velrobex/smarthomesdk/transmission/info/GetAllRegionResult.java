package com.velrobex.smarthomesdk.transmission.info;

import java.util.List;

import unnamed.JsonKey;

/**
 * One region of GetAllRegionByUser, in the shape CreateRegion sends: its name, its "GeoLoc"
 * position and the gateways in it.
 */
public class GetAllRegionResult extends BaseResult {

    @JsonKey("RegionName")
    private String mRegionName;

    @JsonKey("GeoLoc")
    private GeoLoc mLocation;

    @JsonKey("Gateways")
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
        @JsonKey("Latitude")
        private double mLatitude;

        @JsonKey("Longitude")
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

    public static class Gateways {
        @JsonKey("GMACAddress")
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

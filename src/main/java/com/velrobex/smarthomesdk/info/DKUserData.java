/*
 * Models the user data tree that Gson fills from JSON through the SerializedName keys. The root
 * carries platform and version strings and a list of regions. Each region holds a location, its
 * gateways, its peripheral groups and its rooms. Rooms and groups refer to devices only through
 * Address entries, each holding a MAC address kept as a decimal string. The inner classes are
 * plain holders whose setters store the given list reference and whose getters return it, with no
 * checks.
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.annotations.SerializedName;
import java.util.List;


/**
 * The {@code DKUserData} class defines the data structure for the user's regions, gateways, rooms and groups.
 */
public class DKUserData {

	/**
	 * One device reference; the JSON key marks the MAC address as decimal, yet it is kept as a
	 * String, so no numeric parsing happens here.
	 */
	public class Address {
		/**
		 * The value of each SerializedName names the JSON field that fills the Java field below it.
		 * Renaming the Java field leaves the mapping intact, but changing the key string breaks
		 * the mapping.
		 */
		@SerializedName("MacAddressDecimal")
		private String mAddress;

		public String getAddress() {
			return mAddress;
		}

		public void setAddress(String address) {
			mAddress = address;
		}

		@Override
		public String toString() {
			return "Address{" +
					"mAddress='" + mAddress + '\'' +
					'}';
		}
	}

	public class GeoLoc {
		/**
		 * When the JSON lacks either key, Gson leaves the double at its default 0.0, so a missing
		 * location reads as latitude 0, longitude 0.
		 */
		@SerializedName("Latitude")
		private double mLatitude;

		@SerializedName("Longitude")
		private double mLongitude;

		public double getLatitude() {
			return mLatitude;
		}

		public void setLatitude(double latitude) {
			mLatitude = latitude;
		}

		public double getLongitude() {
			return mLongitude;
		}

		public void setLongitude(double longitude) {
			mLongitude = longitude;
		}

		@Override
		public String toString() {
			return "GeoLoc{" +
					"mLatitude=" + mLatitude +
					", mLongitude=" + mLongitude +
					'}';
		}
	}

	public class Room {
		@SerializedName("RoomName")
		private String mRoomName;

		/**
		 * Read from the same Peripherals key as the group's device list, so a room and a group
		 * describe their members in the same Address form.
		 */
		@SerializedName("Peripherals")
		private List<Address> mDeviceList;

		@SerializedName("UniqueID")
		private String mUniqueId;

		public String getRoomName() {
			return mRoomName;
		}

		public void setRoomName(String roomName) {
			mRoomName = roomName;
		}

		public List<Address> getDeviceList() {
			return mDeviceList;
		}

		public void setDeviceList(List<Address> deviceList) {
			mDeviceList = deviceList;
		}

		public String getUniqueId() {
			return mUniqueId;
		}

		public void setUniqueId(String uniqueId) {
			mUniqueId = uniqueId;
		}

		@Override
		public String toString() {
			return "Room{" +
					"mRoomName='" + mRoomName + '\'' +
					", mUniqueId=" + mUniqueId +
					", mDeviceList=" + mDeviceList +
					'}';
		}
	}

	public class PeripheralGroupControl {
		@SerializedName("GroupName")
		private String mGroupName;

		/**
		 * Kept as the raw int from the JSON; this class does no mapping to a peripheral type enum.
		 */
		@SerializedName("DeviceType")
		private int mDeviceType;

		@SerializedName("Peripherals")
		private List<Address> mDeviceList;

		@SerializedName("UniqueID")
		private String mUniqueId;

		public String getGroupName() {
			return mGroupName;
		}

		public void setGroupName(String groupName) {
			mGroupName = groupName;
		}

		public int getDeviceType() {
			return mDeviceType;
		}

		public void setDeviceType(int deviceType) {
			mDeviceType = deviceType;
		}

		public List<Address> getDeviceList() {
			return mDeviceList;
		}

		public void setDeviceList(List<Address> deviceList) {
			mDeviceList = deviceList;
		}

		public String getUniqueId() {
			return mUniqueId;
		}

		public void setUniqueId(String uniqueId) {
			mUniqueId = uniqueId;
		}

		@Override
		public String toString() {
			return "PeripheralGroupControl{" +
					"mGroupName='" + mGroupName + '\'' +
					", mDeviceType=" + mDeviceType +
					", mUniqueId=" + mUniqueId +
					", mDeviceList=" + mDeviceList +
					'}';
		}
	}

	public class Region {
		@SerializedName("RegionName")
		private String mRegionName;

		@SerializedName("GeoLoc")
		private GeoLoc mLocation;

		/**
		 * Unlike in Room and PeripheralGroupControl, this list is filled from the Gateways key, so
		 * getDeviceList on a Region returns gateway addresses, not peripherals.
		 */
		@SerializedName("Gateways")
		private List<Address> mDeviceList;

		@SerializedName("PeripheralGroupControl")
		private List<PeripheralGroupControl> mGroupList;

		@SerializedName("Rooms")
		private List<Room> mRoomList;

		public String getRegionName() {
			return mRegionName;
		}

		public void setRegionName(String regionName) {
			mRegionName = regionName;
		}

		public GeoLoc getLocation() {
			return mLocation;
		}

		public void setLocation(GeoLoc location) {
			mLocation = location;
		}

		public List<Address> getDeviceList() {
			return mDeviceList;
		}

		public void setDeviceList(List<Address> deviceList) {
			mDeviceList = deviceList;
		}

		public List<PeripheralGroupControl> getGroupList() {
			return mGroupList;
		}

		public void setGroupList(List<PeripheralGroupControl> groupList) {
			mGroupList = groupList;
		}

		public List<Room> getRoomList() {
			return mRoomList;
		}

		public void setRoomList(List<Room> roomList) {
			mRoomList = roomList;
		}

		@Override
		public String toString() {
			return "Region{" +
					"mRegionName='" + mRegionName + '\'' +
					", mLocation=" + mLocation +
					", mDeviceList=" + mDeviceList +
					", mGroupList=" + mGroupList +
					", mRoomList=" + mRoomList +
					'}';
		}
	}

	/**
	 * Any key absent from the JSON leaves its field null, so callers walking getRegionList and the
	 * nested lists must allow for null as well as empty lists.
	 */
	@SerializedName("Platform")
	private String mPlatform;

	@SerializedName("Version")
	private String mVersion;

	@SerializedName("Regions")
	private List<Region> mRegionList;

	public String getPlatform() {
		return mPlatform;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public List<Region> getRegionList() {
		return mRegionList;
	}

	public void setRegionList(List<Region> regionList) {
		mRegionList = regionList;
	}

	/**
	 * Nested objects print through their own toString, so logging the root dumps the whole region,
	 * room and group tree.
	 */
	@Override
	public String toString() {
		return "DKUserData{" +
				"mPlatform='" + mPlatform + '\'' +
				", mVersion='" + mVersion + '\'' +
				", mRegionList=" + mRegionList +
				'}';
	}
}

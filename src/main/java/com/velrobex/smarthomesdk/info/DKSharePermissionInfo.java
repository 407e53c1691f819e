/*
 * Links one user to one peripheral, together with the time rules of that user's access and two
 * ids: one for the share and one for its permission record. As with DKSharePermission, the
 * constructor is private and there are only getters, and instances come from the nested Builder,
 * which starts empty, from an existing instance or from all five values. To change a share, copy
 * it into a Builder, call the setters and build a new instance.
 */
package com.velrobex.smarthomesdk.info;

/**
 * Describes the access permission of a user to a specific peripheral.
 * <br><b><i>The mPeripheralId of target device and the user.</i></b>
 * <br><b> This Class is Immutable object. </b>
 */
public class DKSharePermissionInfo {

    private int mSharedObjectId;
    private int mSharedPermissionObjectId;
    private int mPeripheralId;
    /**
     * The user and the permission are kept as the references the builder held, so copies made
     * through Builder(DKSharePermissionInfo) share those two objects.
     */
    private DKUserInfo mUser;
    private DKSharePermission mPermission;

    /**
     * Can only be constructed by {@link Builder#build()}
     */
    private DKSharePermissionInfo(int sharedObjectId, int sharedPermissionObjectId, int peripheralId,
                                  DKUserInfo user, DKSharePermission permission) {
        mSharedObjectId = sharedObjectId;
        mSharedPermissionObjectId = sharedPermissionObjectId;
        mPeripheralId = peripheralId;
        mUser = user;
        mPermission = permission;
    }

    /**
     * @return share id not permission id
     */
    public int getSharedObjectId() {
        return mSharedObjectId;
    }

    public int getSharedPermissionObjectId() {
        return mSharedPermissionObjectId;
    }

    public int getPeripheralId() {
        return mPeripheralId;
    }

    public DKUserInfo getUser() {
        return mUser;
    }

    public DKSharePermission getPermission() {
        return mPermission;
    }

    @Override
    public String toString() {
        return "DKSharePermissionInfo{" +
                "mSharedObjectId=" + mSharedObjectId +
                ", mSharedPermissionObjectId=" + mSharedPermissionObjectId +
                ", mPeripheralId=" + mPeripheralId +
                ", mUser=" + mUser +
                ", mPermission=" + mPermission +
                '}';
    }


    public static class Builder {
        private int mSharedObjectId;
        private int mSharedPermissionObjectId;
        private int mPeripheralId;
        private DKUserInfo mUser;
        private DKSharePermission mPermission;

        public Builder() {
        }

        /**
         * Create a new instance using an exist instance as base.
         */
        public Builder(DKSharePermissionInfo permissionInfo) {
            // All five values, the user and permission references included, are taken over as they
            // are; later setter calls on this builder leave the source instance unchanged.
            mSharedObjectId = permissionInfo.mSharedObjectId;
            mSharedPermissionObjectId = permissionInfo.mSharedPermissionObjectId;
            mPeripheralId = permissionInfo.mPeripheralId;
            mUser = permissionInfo.mUser;
            mPermission = permissionInfo.mPermission;
        }

        /**
         * Same as the empty constructor followed by all five setters, with arguments in the order
         * the private constructor takes them.
         */
        public Builder(int sharedObjectId, int sharedPermissionObjectId, int peripheralId, DKUserInfo user, DKSharePermission permission) {
            mSharedObjectId = sharedObjectId;
            mSharedPermissionObjectId = sharedPermissionObjectId;
            mPeripheralId = peripheralId;
            mUser = user;
            mPermission = permission;
        }

        public Builder setSharedObjectId(int sharedObjectId) {
            mSharedObjectId = sharedObjectId;
            return this;
        }

        public Builder setSharedPermissionObjectId(int sharedPermissionObjectId) {
            mSharedPermissionObjectId = sharedPermissionObjectId;
            return this;
        }

        public Builder setPeripheralId(int peripheralId) {
            mPeripheralId = peripheralId;
            return this;
        }

        public Builder setUser(DKUserInfo user) {
            mUser = user;
            return this;
        }

        public Builder setPermission(DKSharePermission permission) {
            mPermission = permission;
            return this;
        }

        /**
         * Builds a fresh instance from the current values each time, so repeated calls with a
         * setter changed in between give separate objects.
         */
        public DKSharePermissionInfo build() {
            return new DKSharePermissionInfo(mSharedObjectId, mSharedPermissionObjectId, mPeripheralId, mUser, mPermission);
        }
    }
}

/*
 * Pairs each command with a string name and an integer code so a command can be looked up either
 * way. getName(int) and searchCommandID(String) both scan values() in declaration order and return
 * the first match or null, while the instance getters and setters read and overwrite the pair held
 * by a constant. Enum constants are single shared instances, so a setter call changes what every
 * later lookup in the process sees.
 */
package com.velrobex.smarthomesdk.def;

public enum CommandID {

    /**
     * Code 0 belongs to this failure entry, so getName(0) returns its name rather than null.
     */
    COMMAND_ID_FAILED("SendCommandFailed", 0),
    COMMAND_ID_USER_LOGIN("UserLogin", 1),
    COMMAND_ID_USER_LOGOUT("UserLogout", 2),
    COMMAND_ID_CREATE_USER("CreateUser", 3),
    COMMAND_ID_DELETE_USER("DeleteUser", 4),
    COMMAND_ID_UPDATE_USER_CREDENTIAL("UpdateUserCredential", 5),
    COMMAND_ID_GET_ALL_USER("GetAllUsers", 6),
    COMMAND_ID_RENEW_SESSION_TOKEN("RenewSessionToken", 7),
    COMMAND_ID_GET_CURRENT_USER("GetCurrentUser", 8),
    COMMAND_ID_RESET_PASSWORD("ResetPassword", 9),
    COMMAND_ID_DELETE_GATEWAY("DeleteGateway", 10),
    COMMAND_ID_GET_ALL_GATEWAY("GetAllGateway", 11),
    COMMAND_ID_CHECK_MAC_ADDRESS("CheckMACAddress", 12),
    COMMAND_ID_DELETE_PERIPHERAL("DeletePeripheral", 13),
    COMMAND_ID_GET_PERIPHERALS_BY_USER("GetPeripheralsByUser", 14),

    // Today job
    COMMAND_ID_CREATE_NEW_JOB("CreateJob", 15),
    COMMAND_ID_GET_JOB_DONE_REPORT("GetJobDoneReport", 16),

    COMMAND_ID_ADD_TO_WHITE_LIST("AddToWhiteList", 17),
    COMMAND_ID_DELETE_FROM_WHITE_LIST("DeleteFromWhiteList", 18),

    // By Schedule
    COMMAND_ID_ADD_SCHEDULE_JOB("AddScheduleJob", 19),
    /**
     * Its code 70 is out of declaration order, so codes cannot be derived from ordinal(); lookups
     * must compare the value field as getName(int) does.
     */
    COMMAND_ID_GET_SCHEDULE_JOB_BY_USER("GetScheduleJobByUser", 70),
    COMMAND_ID_DELETE_SCHEDULE_JOB("DeleteScheduleJob", 20),

    COMMAND_ID_GET_DAILY_DATA_AVERAGE("GetAggregationDataDailyAverage", 21),
    COMMAND_ID_GET_MONTHLY_DATA_AVERAGE("GetAggregationDataMonthlyAverage", 22),

    COMMAND_ID_GET_USER_DATA("GetUserData", 23),
    COMMAND_ID_SET_USER_DATA("SetUserData", 24),

    COMMAND_ID_GET_SERVER_LAST_UPDATE_INFO("GetServerLastUpdateInfo", 25),
    COMMAND_ID_REGISTER_MOBILE_DEVICE("RegisterMobileDevice", 26),

    COMMAND_ID_CHANGE_GATEWAY_NAME_BY_ID("UpdateGatewayDeviceNameByID", 27),
    COMMAND_ID_UPDATE_PERIPHERAL_NAME("UpdatePeripheralDeviceName", 28),

    COMMAND_ID_GET_ALL_HISTORY("GetPeripheralDataPayloadEventFromHistoryByUser", 29),
    COMMAND_ID_GET_PERIPHERAL_HISTORY("GetPeripheralDataPayloadEventFromHistory", 30),
    COMMAND_ID_GET_PERIPHERAL_COLLECTION("GetPeripheralQueryCollection", 31),

    // Advanced job
    COMMAND_ID_CREATE_ADVANCED_JOB("CreateAdvJob", 32),
    COMMAND_ID_DELETE_ADVANCED_JOB("DeleteAdvJob", 33),
    COMMAND_ID_GET_ADVANCED_JOB_BY_USER("GetAdvJobByUser", 34),
    COMMAND_ID_UPDATE_ADVANCED_JOB_STATUS("UpdateAdvJobStatus", 35),
    COMMAND_ID_ADD_SUB_USER("RegisterSubUserRequest", 36),
    COMMAND_ID_REMOVE_SUB_USER("RemoveSubUser", 37),
    COMMAND_ID_GET_ALL_SUB_USER("GetAllSubUsers", 38),
    COMMAND_ID_UPDATE_USER_INFO("UpdateUserInfo", 39),
    COMMAND_ID_GET_AGGREGATION_DATA_BY_TIME("GetPeripheralDataFromAggregationData", 40),

    COMMAND_ID_CREATE_REGION("CreateRegion", 41),
    COMMAND_ID_EDIT_REGION("EditRegionInfo", 42),
    COMMAND_ID_ADD_GATEWAY_TO_REGION("AddGatewayToRegion", 43),
    COMMAND_ID_REMOVE_GATEWAY_FROM_REGION("RemoveGatewayFromRegion", 44),
    COMMAND_ID_GET_ALL_REGION("GetAllRegionByUser", 45),
    COMMAND_ID_REMOVE_REGION("RemoveRegion", 46),

    COMMAND_ID_CREATE_GROUP("CreateGroup", 47),
    COMMAND_ID_EDIT_GROUP("EditGroupInfo", 48),
    COMMAND_ID_ADD_PERIPHERAL_TO_GROUP("AddPeripheralToGroup", 49),
    COMMAND_ID_REMOVE_PERIPHERAL_FROM_GROUP("RemovePeripheralFromGroup", 50),
    COMMAND_ID_GET_ALL_GROUP("GetAllGroupByUser", 51),
    COMMAND_ID_REMOVE_GROUP("RemoveGroup", 52),

    // Get peripherals under a gateway
    COMMAND_ID_GET_PERIPHERAL_BY_GATEWAY("GetPeripheralByGMACAddress", 53),

    // Set peripheral security key
    COMMAND_ID_SET_PERIPHERAL_SECURITY_KEY("SetPeripheralSecurityKey", 54),

    COMMAND_ID_GET_SERVER_TIME("GetServerTime", 55),

    // Invite/edit/delete guest user's device permission
    COMMAND_ID_INVITE_USER_FOR_DEVICE_PERMISSION("InviteUserForDevicePermission", 56),
    COMMAND_ID_EDIT_GUEST_USER_DEVICE_PERMISSION("EditGuestUserDevicePermission", 57),
    COMMAND_ID_DELETE_GUEST_USER_DEVICE_PERMISSION("DeleteGuestUserDevicePermission", 58),

    // Container metadata
    COMMAND_ID_UPDATE_CONTAINER_M_DATA("UpdateContainerMData", 59),
    COMMAND_ID_DELETE_CONTAINER_M_DATA("DeleteContainerMData", 60),

    COMMAND_ID_ADD_STANDALONE_PERIPHERAL("AddStandalonePeripheral", 61),
    COMMAND_ID_DELETE_STANDALONE_PERIPHERAL("DeleteStandalonePeripheral", 62),
    COMMAND_ID_GET_CONTAINER_BY_ID("GetDataContainerByID", 63),

    COMMAND_ID_GET_LIVE("GetLive", 64),
    COMMAND_ID_GET_VOD("GetVOD", 65),
    COMMAND_ID_GET_EVENT_MEDIA("GetEventMedia", 66),
    COMMAND_ID_GET_MEDIA_PATH("GetMediaPath", 67),

    COMMAND_ID_CREATE_CONTAINER_M_DATA("CreateContainerMData", 68),
    // Container data
    COMMAND_ID_UPDATE_CONTAINER_D_DATA("UpdateContainerDData", 69);

    /**
     * Holds the string given in the constructor, e.g. "UserLogin"; it differs from the built-in
     * name(), which returns the constant identifier COMMAND_ID_USER_LOGIN.
     */
    private String name;
    /**
     * The integer code; the table here keeps codes 0 to 70 unique, and if two constants shared a
     * code the first-match scan in getName would only ever report the earlier one.
     */
    private int value;

    CommandID(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name of the first constant whose code equals value; for example getName(70)
     * returns "GetScheduleJobByUser", and an unused code such as 71 returns null.
     */
    public static String getName(int value) {
        for (CommandID c : CommandID.values()) {
            if (c.getValue() == value) {
                return c.name;
            }
        }
        return null;
    }

    /**
     * Compares name to each constant's string with equals, case-sensitive, so "userlogin" finds
     * nothing; a null argument never matches and the method returns null.
     */
    public static CommandID searchCommandID(String name) {
        for (CommandID c : CommandID.values()) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * After this call searchCommandID finds the constant only under the new string, and
     * getName(int) reports the new one.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changing the code can make two constants share a value, in which case getName(int) returns
     * the one declared first.
     */
    public void setValue(int value) {
        this.value = value;
    }
}

package com.velrobex.smarthomesdk.def;

import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The enumeration of DK result code.
 */
public enum DKResultCode {
    /*********** Transfer result ************/
    /**
     * Represents Unknown failed when REST API transferring.
     */
    TRANSFER_UNKNOWN_FAILED(-2000),

    /**
     * Represents invalid parameter of request when REST API transferring.
     */
    TRANSFER_INVALID_PARAMETER(-2001),

    /**
     * Represents time out when REST API transferring.
     */
    TRANSFER_TIMEOUT(-2002),

    /***********IoT DB access result ************/
    /**
     * Represents data not found when IoT SDK accesses its local DB.
     */
    DATA_NOT_FOUND(-1000),

    /**
     * Represents device not found when IoT SDK accesses its local DB.
     */
    DEVICE_NOT_FOUND(-1001),

    /***********Add Peripheral result ************/
    /**
     * Represents add peripheral Error code is pin code not valid
     */
    ADD_PERIPHERAL_PIN_CODE_NOT_VALID(-100),

    /**
     * Represents Unknown error from server
     */
    UNKNOWN(-1),

    /**
     * Represents REST API call successful
     */
    RESULT_OK(0),

    /**
     * Represents parameter is invalid
     */
    SERVER_INVALID_PARAMS(1),

    /**
     * Represents missing required parameter
     */
    SERVER_MISSING_PARAMS(2),

    /**
     * Represents only specific condition successful
     */
    SERVER_PARTIAL_SUCCESS(3),

    /**
     * Represents invalid ID or doesn't exist
     */
    SERVER_INVALID_OBJECT_ID(4),

    /**
     * Represents MAC address already registered
     */
    SERVER_DUPLICATE_MAC(5),

    /**
     * Represents unauthorized credentials
     */
    SERVER_UNAUTHORIZED_LOGIN(6),

    /**
     * Represents user already registered
     */
    SERVER_USER_ALREADY_REGISTERED(7),

    /**
     * Represents target user already be sub-user of current user
     */
    SERVER_ALREADY_SUB_USER(8),

    /**
     * Represents sub-user not found
     */
    SERVER_SUB_USER_NOT_FOUND(9),

    /**
     * Represents only support array size of one
     */
    SERVER_SUPPORT_ARRAY_SIZE_OF_ONE_ONLY(10),

    /**
     * Represents invalid MAC address
     */
    SERVER_INVALID_MAC(11),

    /**
     * Represents invalid session token
     */
    SERVER_INVALID_SESSION_TOKEN(12),

    /**
     * Represents invalid API-key
     */
    SERVER_INVALID_API_KEY(13),

    /**
     * Represents request out of range
     */
    SERVER_INVALID_RANGE(14),

    /**
     * Represents the same data as current values already set
     */
    SERVER_SAME_DATA(15),

    /**
     * Represents corresponding gateway not found under current user
     */
    SERVER_GATEWAY_NOT_FOUND(16),

    /**
     * Represents area-code not support
     */
    SERVER_NOT_IN_WHITE_LIST(17),

    /**
     * Represents unauthorized access
     */
    SERVER_UNAUTHORIZED_ACCESS(18),

    /**
     * Represents max number of peripherals exceeded
     */
    SERVER_MAX_NUMBER_OF_PERIPHERALS_EXCEEDED(19),

    /**
     * Represents duplicate UUID (mac or serial number)
     */
    SERVER_DUPLICATE_UUID(21),

    /**
     * Represents peripheral type error
     */
    SERVER_PERIPHERAL_TYPE_ERROR(22),

    /**
     * Represents disabled by user setting
     */
    SERVER_DISABLED_BY_USER_SETTING(24),

    /**
     * Represents duplicate job condition gateway ID
     */
    SERVER_DUPLICATE_JOB_CONDITION_GATEWAY_ID(25),

    /**
     * Represents duplicate job execution gateway ID
     */
    SERVER_DUPLICATE_JOB_EXECUTION_GATEWAY_ID(26),

    /**
     * Represents unauthorized remote access
     */
    SERVER_ACCESS_DENIED(27),

    /**
     * Represents invalid access code
     */
    SERVER_INVALID_ACCESS_CODE(28),

    /**
     * Represents setting no exist
     */
    SERVER_SETTING_NO_EXIST(29),

    /**
     * Represents invalid region
     */
    SERVER_INVALID_REGION(30),

    /**
     * Represents App API number exceeded
     */
    SERVER_APP_EXECUTION_LIMIT_EXCEEDED(31),

    /**
     * Represents Invalid group
     */
    SERVER_INVALID_GROUP(32),

    /**
     * Represents Subuser's target can not be transferred as target have device under it
     */
    SERVER_SUBUSER_TARGET_HAVE_DEVICE(33),

    /**
     * Represents username & password verify failed
     */
    SERVER_VERIFY_FAIL(34),

    /**
     * Represents the maximum number of subusers reached
     */
    SERVER_MAXIMUM_SUBUSERS_REACHED(35),

    /**
     * Represents service busy
     */
    SERVER_IS_BUSY(36);



    /**
     * Ranges by sign: 1 to 36 come from the server, 0 is success, -1 is unknown and -100 is an
     * add-peripheral error. Codes near -1000 are local DB results, and codes near -2000 are
     * transfer results.
     */
    private int mValue;

    DKResultCode(int value) {
        this.mValue = value;
    }

    /**
     * Server codes 20 and 23 have no constant, so they return UNKNOWN with a warning.
     * DATA_NOT_FOUND (-1000) and DEVICE_NOT_FOUND (-1001) decode to their own constants.
     */
    public static DKResultCode valueOf(int value) {
        // Server codes come first, then the local negatives. The order of the cases does not
        // change the result.
        switch (value) {
            case 1:
                return SERVER_INVALID_PARAMS;

            case 2:
                return SERVER_MISSING_PARAMS;

            case 3:
                return SERVER_PARTIAL_SUCCESS;

            case 4:
                return SERVER_INVALID_OBJECT_ID;

            case 5:
                return SERVER_DUPLICATE_MAC;

            case 6:
                return SERVER_UNAUTHORIZED_LOGIN;

            case 7:
                return SERVER_USER_ALREADY_REGISTERED;

            case 8:
                return SERVER_ALREADY_SUB_USER;

            case 9:
                return SERVER_SUB_USER_NOT_FOUND;

            case 10:
                return SERVER_SUPPORT_ARRAY_SIZE_OF_ONE_ONLY;

            case 11:
                return SERVER_INVALID_MAC;

            case 12:
                return SERVER_INVALID_SESSION_TOKEN;

            case 13:
                return SERVER_INVALID_API_KEY;

            case 14:
                return SERVER_INVALID_RANGE;

            case 15:
                return SERVER_SAME_DATA;

            case 16:
                return SERVER_GATEWAY_NOT_FOUND;

            case 17:
                return SERVER_NOT_IN_WHITE_LIST;

            case 18:
                return SERVER_UNAUTHORIZED_ACCESS;

            case 19:
                return SERVER_MAX_NUMBER_OF_PERIPHERALS_EXCEEDED;

            case 21:
                return SERVER_DUPLICATE_UUID;

            case 22:
                return SERVER_PERIPHERAL_TYPE_ERROR;

            case 24:
                return SERVER_DISABLED_BY_USER_SETTING;

            case 25:
                return SERVER_DUPLICATE_JOB_CONDITION_GATEWAY_ID;

            case 26:
                return SERVER_DUPLICATE_JOB_EXECUTION_GATEWAY_ID;

            case 27:
                return SERVER_ACCESS_DENIED;

            case 28:
                return SERVER_INVALID_ACCESS_CODE;

            case 29:
                return SERVER_SETTING_NO_EXIST;

            case 30:
                return SERVER_INVALID_REGION;

            case 31:
                return SERVER_APP_EXECUTION_LIMIT_EXCEEDED;

            case 32:
                return SERVER_INVALID_GROUP;

            case 33:
                return SERVER_SUBUSER_TARGET_HAVE_DEVICE;

            case 34:
                return SERVER_VERIFY_FAIL;

            case 35:
                return SERVER_MAXIMUM_SUBUSERS_REACHED;

            case 36:
                return SERVER_IS_BUSY;

            case -100:
                return ADD_PERIPHERAL_PIN_CODE_NOT_VALID;

            case -1000:
                return DATA_NOT_FOUND;

            case -1001:
                return DEVICE_NOT_FOUND;

            // -1 is matched directly, so UNKNOWN decodes from its own code without reaching the
            // warning below.
            case -1:
                return UNKNOWN;

            case 0:
                return RESULT_OK;

            case -2000:
                return TRANSFER_UNKNOWN_FAILED;

            case -2001:
                return TRANSFER_INVALID_PARAMETER;

            case -2002:
                return TRANSFER_TIMEOUT;

            default:
                // The warning is logged under the tag DKResponseCode, not the class name, which
                // matters when filtering logs.
                DKLog.W( "DKResponseCode", "Undefined type id = " + value );
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}

/*
 * Checks HTTP response infos for failure and reacts to selected server result codes.
 * isExecuteFailed is the entry point, and it calls handleError only when the status is present and
 * its code is not RESULT_OK. From there, an invalid session token sends a renewal command built
 * from the current user's email and hash code, and a busy server pushes an event onto the
 * EventHandler queue. Renewal goes out as COMMAND_ID_RENEW_SESSION_TOKEN through
 * DKTransmissionController with the shared HttpCommandListener, and isNeedHandleCommand tests
 * whether a command id is in a list.
 */
package com.velrobex.smarthomesdk.utils;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;
import com.velrobex.smarthomesdk.transmission.info.BaseResponseInfo;
import com.velrobex.smarthomesdk.transmission.info.NullBaseResponseInfo;

import java.util.List;

import unnamed.ErrorLogger;

/**
 * Utils for call http api
 *
 */
public class DKHttpUtils
{
    /**
     * Tag passed to every DKLog call in this class.
     */
    private static final String TAG = "DKHttpUtils";

    /**
     * This function is used to judge whether the response reports a failure
     * @param info BaseResponseInfo include the BasicResponse
     * @return true if info is not valid or the response code is not OK, false vice versa
     */
    public static boolean isExecuteFailed(BaseResponseInfo info)
    {
        // Starts as failed, so a null info or a null status falls through and returns true.
        boolean failed = true;

        // A null info or a null status reports failure but never reaches handleError, so no token
        // renewal or busy event happens for them.
        if (info == null)
        {
            DKLog.E(TAG, "[isExecuteFailed] info is null, return true");
            info = (BaseResponseInfo) new NullBaseResponseInfo();
        }
        else if (info.getStatus() == null)
        {
            DKLog.E(TAG, "[isExecuteFailed] status is null, return true");
            info = (BaseResponseInfo) new NullBaseResponseInfo();
        }
        else if (DKResultCode.valueOf(info.getStatus().getResponseCode()) == DKResultCode.RESULT_OK)
        {
            // This is the only path that returns false.
            failed = false;
        }
        else
        {
            DKLog.E(TAG, "[isExecuteFailed] response = " + DKResultCode.valueOf(info.getStatus().getResponseCode()) + " return true");
            // Only non-OK codes get here; for example, SERVER_INVALID_SESSION_TOKEN triggers a
            // renewal before the method returns true.
            handleError(DKResultCode.valueOf(info.getStatus().getResponseCode()));
        }

        return failed;
    }

    /**
     * Compares with ==, which is identity for enum constants; an empty list gives false and a null
     * list throws NullPointerException when iterated.
     */
    public static boolean isNeedHandleCommand(CommandID id, List<CommandID> restrictList)
    {
        boolean isNeedHandle = false;

        for (CommandID restrictId : restrictList)
        {
            if (restrictId == id)
            {
                isNeedHandle = true;
                // Stops at the first match, so duplicates in the list change nothing.
                break;
            }
        }

        return isNeedHandle;
    }

    /**
     * This fucntion is used to renew session token
     */
    public static void renewSessionToken()
    {
        DKLog.D(TAG, "[renewSessionToken] Entry");
        try
        {
            String email, password;

            // Without a controller or current user it logs and returns early, skipping the Leave
            // log and sending nothing.
            if (DKCentralController.getInstance() != null && DKCentralController.getInstance().getCurrentUser() != null)
            {
                email = DKCentralController.getInstance().getCurrentUser().getEmail();
                // The stored hash code, not a plain password, is sent as the password argument.
                password = DKCentralController.getInstance().getCurrentUser().getHashCode();
                DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_RENEW_SESSION_TOKEN, HttpCommandListener.getInstance(), email, password);
            }
            else
            {
                DKLog.E(TAG, "[renewSessionToken] Can't get current user, return.");
                return;
            }
        }
        catch (InvalidParameterException | NotInitializedException e)
        {
            // Failures are logged and swallowed, so callers get no signal that the renewal was not
            // sent.
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[renewSessionToken] Leave");
    }

    /**
     * Sends the same renewal command with caller-supplied credentials, bypassing the current-user
     * lookup.
     */
    public static void renewSessionToken(String email, String password)
    {
        DKLog.D(TAG, "[renewSessionToken] Entry");
        try
        {
            DKTransmissionController.getInstance().deliverHttpCommand(CommandID.COMMAND_ID_RENEW_SESSION_TOKEN, HttpCommandListener.getInstance(), email, password);
        }
        catch (InvalidParameterException | NotInitializedException e)
        {
            ErrorLogger.logException(e);
        }
        DKLog.D(TAG, "[renewSessionToken] Leave");
    }

    /**
     * Codes other than the two handled cases do nothing here beyond the error already logged by
     * isExecuteFailed.
     */
    private static void handleError(DKResultCode resultCode)
    {
        try
        {
            switch (resultCode)
            {
                case SERVER_INVALID_SESSION_TOKEN:
                    // renewSessionToken catches its own exceptions, so the catch below only sees
                    // failures from the EventHandler branch.
                    renewSessionToken();
                    break;

                case SERVER_IS_BUSY:
                    // Pushes SERVER_IS_BUSY with 0L and null as the remaining arguments.
                    EventHandler.getInstance().pushEventQueue(EventType.SERVER_IS_BUSY, 0L, null);
                    break;

                default:
                    break;
            }
        }
        catch (NotInitializedException e)
        {
            ErrorLogger.logException(e);
        }
    }

}

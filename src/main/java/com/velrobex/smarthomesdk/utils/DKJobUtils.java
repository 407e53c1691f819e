/*
 * Builds and sends create-new-job HTTP commands. sendNewJob rebuilds a DKJobInfo with its setting
 * bytes Base64-encoded into the job field and the mobile id as device id. It then delivers that
 * job in a one-element list as COMMAND_ID_CREATE_NEW_JOB. The mobile id is computed once from
 * Build.SERIAL through native code and cached in a static field, and task ids come from a
 * synchronized wrapping counter. assertJobParameter checks the addresses and task id a job needs.
 */
package com.velrobex.smarthomesdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.velrobex.smarthomesdk.control.HttpCommandListener;
import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.transmission.DKTransmissionController;

import java.util.ArrayList;
import java.util.List;

/**
 * General job utils to deal with job function
 *
 */
public class DKJobUtils
{
    private static final String TAG = "DKJobUtils";
    /**
     * Last task id handed out; it is 0 until the first call.
     */
    private static int mJobTaskId = 0;
    /**
     * 0 means not computed yet.
     */
    private static int mMobileId = 0;

    /**
     * This function is used to get task id of the job
     *
     * @return task id
     */
    public synchronized static int getSequenceTaskId()
    {
        // Yields 1 through 65536: at 65535 it increments to 65536 and returns that, and the next
        // call sees more than 65535 and resets to 1.
        if (mJobTaskId > 65535)
        {
            mJobTaskId = 1;
        }
        else
        {
            mJobTaskId++;
        }
        return mJobTaskId;
    }

    /**
     * Not synchronized, so concurrent first calls may each run the native computation; if the
     * computed id is 0 it is recomputed on every call.
     */
    public static int getMobileID()
    {
        if (mMobileId == 0)
        {
            DKLog.D(TAG, "[getMobileID] Serial number " + Build.SERIAL);
            byte[] deviceSerialNumber = Build.SERIAL.getBytes();
            // The native result is a string parsed as int, so a non-numeric result throws
            // NumberFormatException.
            mMobileId = Integer.parseInt(SmartHomeJni.produceMobileDeviceID(deviceSerialNumber, deviceSerialNumber.length));
            DKLog.D(TAG, "[getMobileID] mMobileId = " + mMobileId);
        }
        return mMobileId;
    }

    public static synchronized void sendNewJob(DKJobInfo dkJobInfo, byte[] settingBuffer) throws InvalidParameterException, NotInitializedException
    {
        DKLog.D(TAG, "[sendNewJob] Entry");
        // NO_WRAP keeps the encoded settings free of line breaks.
        String settingString = Base64.encodeToString(settingBuffer, Base64.NO_WRAP);

        // The job info and device id set here replace whatever dkJobInfo carried for those fields.
        DKJobInfo newDkJobInfo = new DKJobInfo.Builder(dkJobInfo)
                .setJobInfo(settingString)
                .setDeviceId(DKJobUtils.getMobileID())
                .build();

        // The create-job command takes a list, so the single job is wrapped in one.
        List<DKJobInfo> list = new ArrayList<>();
        list.add(newDkJobInfo);

        DKLog.I(TAG, "[sendNewJob]"
                + "Gateway ID = " + newDkJobInfo.getGatewayId()
                + " task id = " + newDkJobInfo.getTaskId()
                + " gateway address = " + newDkJobInfo.getGatewayMacAddress()
                + " peripheral address = " + newDkJobInfo.getPeripheralMacAddress()
                + "Job = " + newDkJobInfo.getJobInfo());

        // Exceptions propagate to the caller, and the synchronized method keeps sends from
        // overlapping.
        DKTransmissionController.getInstance()
                .deliverHttpCommand(CommandID.COMMAND_ID_CREATE_NEW_JOB,
                        HttpCommandListener.getInstance(), list);
        DKLog.D(TAG, "[sendNewJob] Leave");
    }

    /**
     * A task id must be positive, so any value from getSequenceTaskId (1 to 65536) passes, while 0
     * or a negative id throws.
     */
    public static void assertJobParameter(DKJobInfo dkJobInfo) throws InvalidParameterException
    {
        if (TextUtils.isEmpty(dkJobInfo.getGatewayMacAddress())
                || TextUtils.isEmpty(dkJobInfo.getPeripheralMacAddress())
                || dkJobInfo.getTaskId() <= 0)
        {
            throw new InvalidParameterException();
        }
    }
}

package com.velrobex.smarthomesdk.interfaces;

import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKJobInfo;

/**
 * Door status change notifications, switched through a DKJobInfo and reported to a
 * DKScheduleListener. Only the on call takes androidToken, so turning notifications off needs no
 * token.
 */
public interface IDoor {

    /**
     * Turn on door status change notification.
     *
     * @param jobInfo  The information of job.
     * @param listener A DKScheduleListener object that calls when job is done.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setDoorStatusChangeNotifyOn(DKJobInfo jobInfo, String androidToken, final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;

    /**
     * Turn off door status change notification.
     *
     * @param jobInfo  The information of job.
     * @param listener A DKScheduleListener object that calls when job is done.
     * @throws InvalidParameterException Occurs when one of parameters invalid.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @see DKJobInfo
     */
    void setDoorStatusChangeNotifyOff(DKJobInfo jobInfo, final DKScheduleListener listener) throws InvalidParameterException, NotInitializedException;
}

/*
 * Keeps one pending result listener per command ID and hands it out once: getRegisterListener
 * removes the entry, so a second lookup for the same ID, or any lookup before a listener was
 * added, gets the shared null-object listener instead of null.
 */
package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.def.CommandID;
import com.velrobex.smarthomesdk.interfaces.DKResultListener;

import java.util.HashMap;

public class BaseController {

    private HashMap<CommandID, DKResultListener> mListenerMap;
    private static DKResultListener mNullResultListener = new NullResultListener();

    public synchronized void addRegisterListener(CommandID cid, DKResultListener listener) {
        if (mListenerMap == null) {
            mListenerMap = new HashMap<>();
        }
        mListenerMap.put(cid, listener);
    }

    public synchronized DKResultListener getRegisterListener(CommandID cid) {
        DKResultListener ret;
        if (mListenerMap == null) {
            ret = mNullResultListener;
        } else {
            ret = mListenerMap.remove(cid);
            if (ret == null) {
                ret = mNullResultListener;
            }
        }
        return ret;
    }
}

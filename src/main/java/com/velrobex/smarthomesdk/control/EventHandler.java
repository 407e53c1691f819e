/*
 * Delivers events to registered listeners on a single background thread. A static singleton owns a
 * FIFO event list and a listener map keyed by string. pushEventQueue appends an event and either
 * starts the notify thread or interrupts it to wake it from its wait. The thread repeatedly calls
 * pullEventQueue, which waits on the instance monitor while the list is empty, then removes the
 * oldest event and hands it to every listener. initEventHandler must run before getInstance, and
 * releaseEventHandler stops the thread and drops queued events and listeners.
 */
package com.velrobex.smarthomesdk.control;

import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.interfaces.DKEventListener;
import com.velrobex.smarthomesdk.interfaces.INullable;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorLogger;

public class EventHandler implements INullable {
    private         final   static  String    TAG                     = "EventHandler";
    /**
     * Fixed strings used only as monitors: the first guards changes to the event list, the second
     * guards the listener map.
     */
    private         final   static  String    LOCK_EVENT_LIST         = "EventListLock";
    private         final   static  String    LOCK_LISTENER_MAP       = "ListenerMapLock";
    private volatile static         List<Event>                             mEventList              =   null;
    private volatile static         HashMap<String, DKEventListener>  mEventListenerMap       =   null;
    private volatile static EventHandler                                    mInstance               =   null;
    /**
     * Created by the first push after initialization and cleared again by release, so the next
     * push after re-initialization starts a fresh thread.
     */
    private static                  NotifyEventThread                       mNotifyThread           =   null;

    /**
     * @brief Initialize event handler
     *
     */
    public static void initEventHandler() {

        if(mInstance == null) {
            synchronized (EventHandler.class) {
                if (mInstance == null) {
                    DKLog.D( TAG, "[initEventHandler]" );
                    mInstance = new EventHandler();
                }
            }
        }

        // A repeated call keeps the existing list and map, so queued events and listeners survive
        // it.
        if(mEventList == null) {
            mEventList = new ArrayList<Event>();
        }

        if(mEventListenerMap == null) {
            mEventListenerMap = new HashMap<String, DKEventListener>();
        }
    }

    /**
     * @brief Release event handler
     *
     */
    public static void releaseEventHandler() {

        if(mInstance != null) {
            synchronized (EventHandler.class) {
                DKLog.D( TAG, "[releaseEventHandler]" );
                // stopThread only clears the loop flag; the interrupt wakes a waiting thread, which
                // then sees the flag and leaves run().
                if (null != mNotifyThread) {
                    mNotifyThread.stopThread();
                    mNotifyThread.interrupt();
                    mNotifyThread = null;
                }
                // Pending events are discarded rather than delivered, and a later push only logs
                // an error because the list is null.
                synchronized (LOCK_EVENT_LIST) {
                    mEventList.clear();
                    mEventList = null;
                }
                synchronized (LOCK_LISTENER_MAP) {
                    mEventListenerMap.clear();
                    mEventListenerMap = null;
                }
                mInstance = null;
            }
        }
    }

    /**
     * @brief Get event handler instance
     *
     * @return Event handler
     *
     * @throws  NotInitializedException
     */
    public static EventHandler getInstance() throws NotInitializedException {

        if(mInstance == null) {
            throw new NotInitializedException( TAG );
        }

        return mInstance;
    }

    private EventHandler(){
    }

    public void registerEventListener(String key, DKEventListener eventListener) {

        DKLog.D( TAG, "[registerEventListener] Entry name = " + key );
        if(mEventListenerMap != null) {
            synchronized (LOCK_LISTENER_MAP) {
                // A key registered twice keeps only the latest listener.
                if(mEventListenerMap.containsKey(key) == true) {
                    mEventListenerMap.remove(key);
                }

                mEventListenerMap.put(key, eventListener);
            }
        } else {
            DKLog.E( TAG, "[registerEventListener] Listener Queue isn't exist" );
        }
        DKLog.D( TAG, "[registerEventListener] registered event listener = " + (mEventListenerMap != null ? mEventListenerMap.size() : 0) );
        DKLog.D( TAG, "[registerEventListener] Leave" );
    }

    public void unregisterEventListener(String key) {

        DKLog.D( TAG, "[unregisterEventListener] Entry name = " + key );
        if(mEventListenerMap != null) {
            synchronized (LOCK_LISTENER_MAP) {
                mEventListenerMap.remove(key);
            }
        } else {
            DKLog.E( TAG, "[unregisterEventListener] Listener Queue isn't exist" );
        }
        DKLog.D( TAG, "[unregisterEventListener] registered event listener = " + (mEventListenerMap != null ? mEventListenerMap.size() : 0) );
        DKLog.D( TAG, "[unregisterEventListener] Leave" );
    }

    public synchronized void pushEventQueue(EventType eventType, long value, Object object ) {

        DKLog.D( TAG, "[pushEventQueue] Entry event type = " + eventType + " val = " + value );
        Event event = new Event( eventType, value, object );

        if(mEventList != null) {
            synchronized (LOCK_EVENT_LIST) {
                mEventList.add(event);
                DKLog.D( TAG, "[pushEventQueue] queue size =" + mEventList.size() );
            }
        }

        if(mEventList == null) {
            DKLog.E( TAG, "[pushEventQueue] Event Queue isn't exist" );
        } else if(null == mNotifyThread) {
            DKLog.D( TAG, "[pushEventQueue] start notify thread" );
            mNotifyThread = new NotifyEventThread();
            mNotifyThread.start();
        } else {
            DKLog.D( TAG, "[pushEventQueue] interrupt notify thread" );
            mNotifyThread.interrupt();
        }

        DKLog.D( TAG, "[pushEventQueue] Leave" );
    }

    private synchronized Event pullEventQueue() {

        DKLog.D( TAG, "[pullEventQueue] Entry" );

        Event event = null;

        if(mEventList != null) {
            // wait releases the instance monitor, which lets the synchronized pushEventQueue run
            // while this thread sleeps; an interrupt ends the wait with an exception that is only
            // logged.
            if ((mEventList.size() == 0)) {

                try {
                    DKLog.D(TAG, "[pullEventQueue] wait event enqueue");
                    this.wait();
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }
            }

            // Checked again because the wake-up may come from release, which nulls the list, or
            // from an interrupt with nothing queued; either way null is returned and run decides
            // from its loop flag whether to pull again.
            if (mEventList != null && mEventList.size() != 0) {
                synchronized (LOCK_EVENT_LIST) {
                    // Index 0 is the oldest event, so listeners see events in push order.
                    event = mEventList.remove(0);
                }
                DKLog.D(TAG, "[pullEventQueue] Leave");
            }
        }

        return event;
    }

    public boolean isEmpty() {
        return (mEventList == null || mEventList.size() == 0);
    }

    public int getEventQueueSize() {
        return (mEventList == null) ? 0 : mEventList.size() ;
    }

    /**
     * The live handler is never the null object of INullable.
     */
    @Override
    public boolean isNull() {
        return false;
    }

    class NotifyEventThread extends Thread {

        private volatile boolean         mIsLoop = false;

        /**
         * @brief Pull queued events and notify listeners until stopped
         */
        public void run () {

            DKLog.D( TAG, "[NotifyEventThread] Entry" );

            // A null event is skipped; the flag is read again on each pass, so stopThread takes
            // effect once the current pull returns.
            while(mIsLoop == true) {

                Event event = pullEventQueue();

                if(null != event) {
                    notifyEvent( event );
                }
            }
            DKLog.D( TAG, "[NotifyEventThread] Leave" );
        }

        /**
         * @brief Stop thread execution
         *
         */
        public void stopThread() {

            DKLog.D( TAG, "[stopThread]" );
            mIsLoop = false;
        }

        @Override
        public synchronized void start() {

            DKLog.D( TAG, "[startThread]" );
            // Set before starting so run() cannot see the loop flag still false
            mIsLoop = true;
            super.start();
        }


        /**
         * @brief Notify event
         *
         * @param event
         */
        private void notifyEvent(Event event) {

            if(event == null) {
                DKLog.E( TAG, "[notifyEvent] event is null, return" );
                return;
            }

            DKLog.D( TAG, "[notifyEvent] event = " + event );

            // Listeners are copied under the map lock and called outside it, so callbacks run
            // without holding the lock and the map is never iterated while a listener changes it.
            List<DKEventListener> listenerList = new ArrayList<>();

            synchronized (LOCK_LISTENER_MAP) {

                if (mEventListenerMap != null) {
                    for (Map.Entry<String, DKEventListener> eventEntry : mEventListenerMap.entrySet()) {
                        listenerList.add( eventEntry.getValue() );
                    }
                }
            }

            for (DKEventListener listener : listenerList) {
                // A RuntimeException from one listener is logged, the remaining listeners still
                // get the event, and the notify thread keeps running.
                try {
                    listener.onEventNotify( event.mEventType, event.mValue, event.mObject );
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * @brief Event object
     *
     */
    class Event {

        /**
         * Fields are read directly by notifyEvent and passed unchanged to each listener.
         */
        EventType mEventType;
        long mValue;
        Object mObject;

        public Event(EventType eventType, long value, Object object) {
            mEventType = eventType;
            mValue = value;
            mObject = object;
        }
    }
}

/*
 * Keeps a smart-home gateway link over UDP multicast on Wi-Fi. Outgoing packets are queued as jobs
 * and resent by a background thread, while a Discovery receiver hands incoming packets back
 * through the DiscoveryListener callbacks. The native layer parses incoming packets into
 * pipe-separated fields, which then acknowledge queued jobs, register or refresh gateways in a
 * map, report job results to the DKUdpMultiCastListener, or update known peripherals in
 * DKDeviceManager. A Timer started by start() periodically sends a scan and drops gateways that
 * have gone quiet. The job list and gateway map are shared with that thread and timer under two
 * lock objects, and a background listener pauses everything when the app leaves the foreground and
 * resumes it on return.
 */
package com.velrobex.smarthomesdk.transmission.udp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrobex.smarthomesdk.control.BackgroundManager;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.control.EventHandler;
import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.def.PeripheralMode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.jni.SmartHomeJni;
import com.velrobex.smarthomesdk.utils.DKConverter;
import com.velrobex.smarthomesdk.utils.DKJobUtils;
import com.velrobex.smarthomesdk.utils.DKLog;
import com.velrobex.smarthomesdk.utils.DKPeripheralUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorLogger;

/**
 * Usage info :
 * 1. initialize
 * 2. setUdpMultiCastListener
 * 3. start (ready to run)
 * 4. stop
 */

public class UdpMultiCastManager implements DiscoveryListener {

    private static final String TAG = "UdpMultiCastManager";
    /**
     * Monitor for mGatewayMap, held by the timer's expiry sweep, by gateway additions and
     * refreshes from received packets, and by listing.
     */
    private static final String LOCK_UDP_GATEWAY = "UdpGatewayLock";
    /**
     * Monitor for mJobList; the transmit thread holds it for a whole pass over the queue, so send
     * and removeTask wait until that pass ends.
     */
    private static final String LOCK_JOB_LIST = "JobListLock";
    /**
     * Default retry count used by send(taskId, data); a job queued with 5 is transmitted six
     * times, once per pass (5, 4, 3, 2, 1, 0), before it is dropped, unless an acknowledgement
     * removes it first.
     */
    public static final int MAX_RETRY_TIMES = 5;
    /**
     * A job with this count is transmitted once and removed in the same pass; scans and
     * acknowledgements use it.
     */
    public static final int NO_RETRANSMIT = 0;

    private WifiManager mWifiManager = null;
    private Discovery mDiscovery = null;
    private String mIpAddress = null;
    private int mPort = 0;
    /**
     * Gateways keyed by gateway id; an entry is created only from a session start response and is
     * removed once it has been silent longer than UdpConst.UDP_GATEWAY_ALIVE seconds.
     */
    private HashMap<String, UdpGatewayInfo> mGatewayMap = null;
    /**
     * Pending outgoing jobs in insertion order; an entry leaves when its retries run out or when
     * an acknowledgement with its task id arrives.
     */
    private List<TransmitData> mJobList = null;
    private DKUdpMultiCastListener mListener = null;
    private Timer mTimer = null;
    private TransmitThread mTransmitThread = null;
    /**
     * Whether the manager should be active; the background listener sets it back to true after
     * stop() so that returning to the foreground restarts everything.
     */
    private boolean mIsRunning = false;

    class PeriodicScanTask extends TimerTask {
        @Override
        public void run() {
            scanAvailableGateway();
        }
    }

    class InspectGatewayAliveTask extends TimerTask {
        @Override
        public void run() {
            inspectGatewayIsAvailable();
        }
    }

    /**
     * Single worker that sends every queued job once per pass, pausing 500 ms between passes,
     * until stopThread clears its flag.
     */
    class TransmitThread extends Thread {

        /**
         * Volatile so that a stopThread call made on another thread is seen by the running loop.
         */
        private volatile boolean mIsRun = false;

        @Override
        public synchronized void start() {
            DKLog.D(TAG, "[TransmitThread] start thread");
            // The flag is set before the thread actually runs, so isLive reports true at once and
            // a send right after does not create a second thread.
            mIsRun = true;
            super.start();
        }

        public void stopThread() {
            DKLog.D(TAG, "[TransmitThread] stop thread");
            mIsRun = false;
        }

        public boolean isLive() {
            return mIsRun;
        }

        @Override
        public void run() {
            DKLog.D(TAG, "[TransmitThread] Entry");
            // The destination is read when the thread starts, so later setIpAddress or setPort
            // calls affect only threads started afterwards.
            Transmitter transmitter = new Transmitter(mIpAddress, mPort);
            transmitter.initialize();
            while (mIsRun) {
                synchronized (LOCK_JOB_LIST) {
                    DKLog.V(TAG, "[TransmitThread] job list = " + mJobList.size());
                    Iterator<TransmitData> iterator = mJobList.iterator();
                    // Checking mIsRun here lets a stop end a pass partway instead of sending the
                    // rest of the queue.
                    while (iterator.hasNext() && mIsRun) {
                        TransmitData data = iterator.next();
                        try {
                            // A failed transmission is only logged; the job's retry count is still
                            // consumed below, so a failure counts as an attempt.
                            transmitter.transmit(data.mData);
                        } catch (TransmitterException e) {
                            ErrorLogger.log(e);
                        }
                        // A count of 0 or less means this was the last attempt; otherwise the job
                        // stays for the next pass. For example, a count of 1 becomes 0 now, and
                        // the job is removed after the following send.
                        if (0 >= data.mRetryCount) {
                            iterator.remove();
                        } else {
                            data.mRetryCount--;
                        }
                    }
                }
                try {
                    // An interrupt from stop() cuts this sleep short; after logging, the loop
                    // re-checks mIsRun, which stopThread has already cleared, and exits.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }
            }

            DKLog.D(TAG, "[TransmitThread] Leave");
            mIsRun = false;
            transmitter.release();
        }
    }

    /**
     * One queued packet; mTaskId lets acknowledgements find their job, and scans use 0.
     */
    class TransmitData {
        int mTaskId;
        byte[] mData;
        int mRetryCount;

        TransmitData(int taskId, byte[] data, int retryCount) {
            mTaskId = taskId;
            mData = data;
            mRetryCount = retryCount;
        }

    }

    /**
     * @brief UdpMultiCastManager constructor
     */
    public UdpMultiCastManager(Context context) {
        DKLog.D(TAG, "[UdpMultiCastManager] Entry");
        // The Wi-Fi state from this system service decides whether start() and send() proceed.
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mIpAddress = UdpConst.UDP_MULTICAST_ADDRESS;
        mPort = UdpConst.UDP_MULTICAST_PORT;
        mGatewayMap = new HashMap<>();
        mJobList = new ArrayList<>();
        mIsRunning = false;
        registerBackgroundListener();

        DKLog.D(TAG, "[UdpMultiCastManager] Leave");
    }

    /**
     * @brief Do some final clean up
     */
    public void release() {
        // stop() ends the thread, timer and discovery; a DiscoveryException there is logged so
        // that the rest of the cleanup still runs.
        DKLog.D(TAG, "[release] Entry");
        try {
            stop();
        } catch (DiscoveryException e) {
            ErrorLogger.log(e);
        }
        cancelTimer();
        // Once this is null, isWifiEnable and isConnected return false.
        mWifiManager = null;
        if (null != mGatewayMap) {
            mGatewayMap.clear();
            mGatewayMap = null;
        }
        if (null != mJobList) {
            mJobList.clear();
            mJobList = null;
        }

        DKLog.D(TAG, "[release] Leave");
    }

    /**
     * @return Current task status(running or not running)
     * @throws DiscoveryException start discovery failed
     * @brief Start transmission and reception tasks
     */
    public boolean start() throws DiscoveryException {
        DKLog.V(TAG, "[start] Entry");

        // Work starts only when Wi-Fi is on and has an address; otherwise nothing is created and
        // mIsRunning is returned unchanged.
        if (canUseUdpMultiCast()) {
            // Discovery and the timer are created only when absent, so the repeated calls from
            // send add no extra receivers or scan tasks.
            if (null == mDiscovery) {
                mDiscovery = new Discovery(mIpAddress, mPort);
                mDiscovery.setDiscoveryListener(this);
                mDiscovery.enable();
            }
            startTimer();
            mIsRunning = true;
        }

        DKLog.V(TAG, "[start] Leave");
        return mIsRunning;
    }

    /**
     * @throws DiscoveryException can't stop discovery
     * @brief Stop transmission and reception tasks
     */
    public void stop() throws DiscoveryException {
        DKLog.D(TAG, "[stop] Entry");

        // Cleared first; the background listener restores it after this call returns.
        mIsRunning = false;
        cancelTimer();
        if (null != mTransmitThread) {
            // stopThread ends the loop and interrupt wakes it from its sleep. Queued jobs stay in
            // mJobList and are sent by the next thread that send starts.
            mTransmitThread.stopThread();
            mTransmitThread.interrupt();
            mTransmitThread = null;
        }
        if (null != mDiscovery) {
            mDiscovery.disable();
            mDiscovery = null;
        }

        DKLog.D(TAG, "[stop] Leave");
    }

    public void setUdpMultiCastListener(DKUdpMultiCastListener listener) {
        mListener = listener;
    }

    /**
     * @return Current WiFi status
     * @brief Check WiFi is on or not
     */
    public boolean isWifiEnable() {
        // True only when a manager exists and Wi-Fi is switched on.
        return !(null == mWifiManager || !mWifiManager.isWifiEnabled());
    }

    /**
     * @return Current WiFi connection status
     * @brief Check WiFi connection status
     */
    public boolean isConnected() {
        if (null == mWifiManager) {
            return false;
        }

        boolean connected = false;
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (null != wifiInfo) {
            // getIpAddress reports 0 when no address is assigned, so Wi-Fi that is enabled but not
            // associated counts as not connected.
            connected = wifiInfo.getIpAddress() != 0;
        }

        return connected;
    }

    /**
     * @return Gateway is available or not
     * @brief Inspect gateway is alive or not
     */
    public boolean isAvailableGateway(String gatewayId) {
        // True only when the map exists, is non-empty and holds this gateway id; a gateway stays
        // in the map until the expiry sweep drops it.
        return !(null == mGatewayMap || (0 == mGatewayMap.size()) || (!isGatewayExist(gatewayId)));

    }

    /**
     * @return can use UDP multi-cast or not
     * @brief Condition of using UDP multi-cast
     */
    public boolean canUseUdpMultiCast() {
        return isWifiEnable() && isConnected();
    }

    /**
     * To Get the available information of Gateway
     */
    public List<UdpGatewayInfo> getAvailableDeviceList() {
        // Returns a new list of the current entries, which the caller can hold while the map keeps
        // changing.
        List<UdpGatewayInfo> deviceInfo = new ArrayList<UdpGatewayInfo>();
        if (null == mGatewayMap) {
            return deviceInfo;
        }
        if (0 == mGatewayMap.size()) {
            return deviceInfo;
        }
        synchronized (LOCK_UDP_GATEWAY) {
            for (Map.Entry<String, UdpGatewayInfo> entry : mGatewayMap.entrySet()) {
                deviceInfo.add(entry.getValue());
            }
        }
        return deviceInfo;
    }

    /**
     * @param gatewayId Gateway's identifier
     * @return Time token
     * @brief Get gateway's time token
     */
    public long getGatewayTimeToken(String gatewayId) {
        // Returns 0 when the map is missing or empty, or has no entry for the id.
        long token = 0;
        if (null == mGatewayMap) {
            return token;
        }
        if (0 == mGatewayMap.size()) {
            return token;
        }

        UdpGatewayInfo info = mGatewayMap.get(gatewayId);
        if (null != info) {
            token = info.getTimeToken();
        }

        return token;
    }

    /**
     * @param ipAddress Destination address
     * @brief Set destination address
     */
    public void setIpAddress(String ipAddress) {
        // Used by Discovery and the transmit thread only when they are next created.
        mIpAddress = ipAddress;
    }

    /**
     * @param port Destination port number
     * @brief Set destination port number
     */
    public void setPort(int port) {
        mPort = port;
    }

    /**
     * @brief Send datagram packet for scanning gateway
     */
    public void scanAvailableGateway() {
        DKLog.V(TAG, "[scanAvailableGateway] Entry");

        try {
            // Task id 0 marks a scan, so replies to it never trigger the acknowledgement path in
            // onIntentDiscovered.
            byte[] data = SmartHomeJni.wrapCommandScanDeviceByUdp(
                    DKJobUtils.getMobileID(), 0);
            // Sent only once, because the periodic timer repeats scans itself.
            send(0, data, NO_RETRANSMIT);
        } catch (InvalidParameterException | UnknownHostException | DiscoveryException e) {
            ErrorLogger.log(e);
        }

        DKLog.V(TAG, "[scanAvailableGateway] Leave");
    }

    /**
     * @param taskId Task identifier
     * @param data   Datagram packet
     * @throws DiscoveryException       can't start discovery
     * @throws UnknownHostException     WiFi is not enabled
     * @throws InvalidParameterException invalid datagram packet
     * @brief Send datagram packet
     */
    public void send(int taskId, byte[] data) throws InvalidParameterException, DiscoveryException, UnknownHostException {
        // Queues the packet with MAX_RETRY_TIMES retries.
        send(taskId, data, MAX_RETRY_TIMES);
    }

    /**
     * @param taskId Task identifier
     * @param data   Datagram packet
     * @param retryCount 0 : do not re-send, otherwise : re-send times
     * @throws DiscoveryException       can't start discovery
     * @throws UnknownHostException     WiFi is not enabled
     * @throws InvalidParameterException invalid datagram packet
     * @brief Send datagram packet
     */
    public synchronized void send(int taskId, byte[] data, int retryCount) throws InvalidParameterException, DiscoveryException, UnknownHostException {
        DKLog.V(TAG, "[send] Entry");

        // Only checks that Wi-Fi is on; whether it is connected is checked by start() below.
        if (!isWifiEnable()) {
            throw new UnknownHostException();
        }

        if (null == data) {
            DKLog.E(TAG, "[send] Invalid data, return");
            throw new InvalidParameterException();
        }
        synchronized (LOCK_JOB_LIST) {
            // The job is queued before start, so the packet is kept even when start cannot begin
            // discovery.
            mJobList.add(new TransmitData(taskId, data, retryCount));
        }
        // Each send calls start, which recreates discovery and the timer if they are missing, for
        // example after a background stop.
        start();
        // A new thread is made when none exists or when stop cleared the previous one's flag.
        if (null == mTransmitThread || !mTransmitThread.isLive()) {
            mTransmitThread = new TransmitThread();
            mTransmitThread.start();
        }

        DKLog.V(TAG, "[send] Leave");
    }

    private void registerBackgroundListener() {
        BackgroundManager.Listener listener =
                new BackgroundManager.Listener() {

                    @Override
                    public void onApplicationForeground() {
                        DKLog.D(TAG, "[onApplicationForeground] mIsRunning = " + mIsRunning);
                        // Resumes only if the manager was running before it went to the
                        // background.
                        if (mIsRunning) {
                            try {
                                start();
                            } catch (DiscoveryException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }

                    @Override
                    public void onApplicationBackground() {
                        DKLog.D(TAG, "[onApplicationBackground] mIsRunning = " + mIsRunning);
                        if (mIsRunning) {
                            try {
                                // stop clears mIsRunning, and restoring it tells
                                // onApplicationForeground to restart; if stop throws, the restore
                                // is skipped and the flag stays false.
                                stop();
                                mIsRunning = true;
                            } catch (DiscoveryException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                };
        BackgroundManager.addListener(listener);
    }

    /**
     * Removes only the first job with this id; it is called when an acknowledgement for that task
     * arrives.
     */
    private void removeTask(int taskId) {
        synchronized (LOCK_JOB_LIST) {
            Iterator<TransmitData> iterator = mJobList.iterator();
            while (iterator.hasNext()) {
                TransmitData data = iterator.next();
                if (data.mTaskId == taskId) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    private void cancelTimer() {
        DKLog.D(TAG, "[cancelTimer] Entry");
        if (null != mTimer) {
            // A cancelled Timer cannot be reused, so the field is nulled and startTimer builds a
            // new one.
            mTimer.cancel();
            mTimer = null;
        }
        DKLog.D(TAG, "[cancelTimer] Leave");
    }

    private void startTimer() {
        DKLog.V(TAG, "[startTimer] Entry");
        if (null == mTimer) {
            mTimer = new Timer();
            // Both tasks run at once and then repeat with a fixed delay on the same timer thread,
            // so a scan and an expiry sweep never overlap.
            mTimer.schedule(new PeriodicScanTask(), 0, UdpConst.UDP_SCAN_CYCLE);
            mTimer.schedule(new InspectGatewayAliveTask(), 0, UdpConst.UDP_INSPECT_GATEWAY_INTERVAL);
        }
        DKLog.V(TAG, "[startTimer] Leave");
    }

    private void inspectGatewayIsAvailable() {
        DKLog.V(TAG, "[inspectGatewayIsAvailable] Entry");

        synchronized (LOCK_UDP_GATEWAY) {
            if (null == mGatewayMap) {
                return;
            }
            Iterator<Map.Entry<String, UdpGatewayInfo>> iterator = mGatewayMap.entrySet().iterator();
            long currentTime = getSystemTimeSec();
            DKLog.V(TAG, "[inspectGatewayIsAvailable] Current time = " + currentTime);
            while (iterator.hasNext()) {
                UdpGatewayInfo value = iterator.next().getValue();
                DKLog.V(TAG, "[inspectGatewayIsAvailable] gateway address = " + value.getGatewayAddress());
                DKLog.V(TAG, "[inspectGatewayIsAvailable] gateway time = " + value.getLastUpdateTime());
                // Seconds since the gateway last sent anything. For example, with a last update at
                // 1000 and now at 1045, the age is 45, and the entry is removed only if 45 exceeds
                // UdpConst.UDP_GATEWAY_ALIVE.
                long second = currentTime - value.getLastUpdateTime();
                if (second > UdpConst.UDP_GATEWAY_ALIVE) {
                    iterator.remove();
                    DKLog.D(TAG, "[inspectGatewayIsAvailable] remove it ");
                }
            }
        }
        DKLog.V(TAG, "[inspectGatewayIsAvailable] In udp mode gateway quantity " + mGatewayMap.size());
        DKLog.V(TAG, "[inspectGatewayIsAvailable] Leave");
    }

    @Override
    public void onDiscoveryStarted() {
        DKLog.D(TAG, "[onDiscoveryStarted]");
    }

    @Override
    public void onDiscoveryStopped() {
        DKLog.D(TAG, "[onDiscoveryStopped]");
    }

    @Override
    public void onDiscoveryError(Exception e) {
        DKLog.E(TAG, "[onDiscoveryError]");
        // Restarting reuses the same Discovery object, with a 100 ms pause between disable and
        // enable; null is checked again because stop may clear mDiscovery in between.
        try {
            if (null != mDiscovery) {
                mDiscovery.disable();
            }
            Thread.sleep(100);
            if (null != mDiscovery) {
                mDiscovery.enable();
            }
        } catch (DiscoveryException | InterruptedException ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void onIntentDiscovered(InetAddress host, byte[] data, int size) {
        DKLog.V(TAG, "[onIntentDiscovered] address = " + host.toString());
        DKLog.V(TAG, "[onIntentDiscovered] data length = " + size);
        // The native parser returns pipe-separated text, or null when it cannot read the packet.
        String parsedData = SmartHomeJni.parseReceivedUdpPacket(data, size);
        if (null == parsedData) {
            DKLog.E(TAG, "[onIntentDiscovered] convert to string failed");
            return;
        }
        DKLog.V(TAG, "[onIntentDiscovered] parsed data = " + parsedData);
        String[] list;
        // The limit of -1 keeps trailing empty fields, so a packet ending in a pipe still has its
        // full field count.
        list = parsedData.split("\\|", -1);
        // Fields 0 to 4 are type, gateway id, time token, destination mobile id and task id, and
        // every branch below needs them.
        if (list.length < 5) {
            DKLog.E(TAG, "[onIntentDiscovered] invalid field count = " + list.length);
            return;
        }
        try {
            UdpEventType type = UdpEventType.valueOf(Integer.valueOf(list[0]));
            if (type == UdpEventType.UDP_EVENT_UNKNOWN) {
                return;
            }
            int destMobileId = Integer.valueOf(list[3]);
            int taskId = Integer.valueOf(list[4]);
            // When the packet is addressed to this phone with a non-zero task id, the pending job
            // stops being retried and a single acknowledgement is queued under the same task id.
            if (destMobileId == DKJobUtils.getMobileID() && taskId != 0) {
                removeTask(taskId);
                sendUdpAck(taskId);
                DKLog.D(TAG, "[onIntentDiscovered] receive task id : " + taskId + " response");
            }
            // Receipt time in seconds, used by the gateway refresh, gateway registration and
            // device status below.
            long currentTime = getSystemTimeSec();
            // Fields: 1 = gateway id, 2 = time token
            updateGatewayInfo(list[1], list[2], currentTime);
            switch (type) {
                case UDP_EVENT_DEVICE_INFO_REPORT_SESSION_START:
                    break;
                case UDP_EVENT_DEVICE_INFO_REPORT_SESSION_START_RESPONSE:
                    // Only this response adds a gateway; the refresh above skipped it because it
                    // was not yet in the map.
                    addUdpGatewayList(list[1], list[2], currentTime);
                    break;
                case UDP_EVENT_JOB_EXECUTION_RESPONSE:
                    // Field 5 holds the job result that is passed to the listener.
                    if (list.length < 6) {
                        DKLog.E(TAG, "[onIntentDiscovered] missing job result");
                        break;
                    }
                    DKLog.D(TAG, "result = " + list[5]);
                    sendNotify(Integer.valueOf(list[4]), Integer.valueOf(list[5]));
                    break;
                case UDP_EVENT_DEVICE_INFO_REPORT_SESSION_WILL_EXPIRE:
                    // Answered with an immediate scan instead of waiting for the periodic one.
                    scanAvailableGateway();
                    break;
                case UDP_EVENT_DEVICE_INFO:
                    DKLog.V(TAG, "UDP_EVENT_DEVICE_INFO");
                    updateDeviceInfo(list, currentTime);
                    break;
                default:
                    DKLog.W(TAG, "[onIntentDiscovered] undefine type = " + type);
                    break;
            }
        } catch (NumberFormatException e) {
            // Any non-numeric field, including those read in updateDeviceInfo, ends up here; the
            // packet is dropped, but steps already done are kept.
            DKLog.E(TAG, "[onIntentDiscovered] malformed packet");
            ErrorLogger.log(e);
        }
    }

    /**
     * Rebuilds a known, non-shared peripheral's info from a device report and stores it, raising
     * PERIPHERAL_UPDATE only when the status changed; it is synchronized on the instance, like
     * send.
     */
    private synchronized void updateDeviceInfo(String[] list, long currentTime) {
        DKLog.V(TAG, "[updateDeviceInfo] Entry");
        // Fields: 5 = MAC address, 6 = signal strength, 7 = peripheral type,
        // 8 = battery, 9 = mode, 10 = data length, 11 = data
        if (list.length < 11) {
            DKLog.E(TAG, "[updateDeviceInfo] invalid field count = " + list.length);
            return;
        }
        // Reports for unknown MAC addresses or for shared devices are ignored.
        if (DKDeviceManager.getInstance().isPeripheralExist(list[5])) {

            DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(list[5]);
            if (null != info && !info.isSharedDevice()) {

                DKPeripheralSignalStrength signalStrength = DKPeripheralSignalStrength.valueOf(Integer.valueOf(list[6]));
                int peripheralType = Integer.valueOf(list[7]);
                DKPeripheralType type = DKPeripheralType.valueOf(peripheralType);
                /* To check is type supported or not.*/
                if (!isUDPUpdateSupported(type)) {
                    DKLog.D(TAG, "Type is AlarmCentral/AlarmLite or Ip Cam so don't parse udp update");
                    return;
                }
                int battery = Integer.valueOf(list[8]);
                PeripheralMode mode = PeripheralMode.valueOf(Integer.valueOf(list[9]));
                int dataLength = Integer.valueOf(list[10]);
                // A data length of 0 means there is no status payload, so nothing is updated.
                if (dataLength > 0) {
                    if (list.length < 12) {
                        DKLog.E(TAG, "[updateDeviceInfo] missing peripheral data");
                        return;
                    }
                    byte[] peripheralData = DKConverter.convertStringToByteArray(list[11]);
                    // The declared length must fit within the decoded bytes; for example, 8
                    // declared with only 6 decoded bytes is rejected.
                    if (null == peripheralData || dataLength > peripheralData.length) {
                        DKLog.E(TAG, "[updateDeviceInfo] invalid data length = " + dataLength);
                        return;
                    }
                    String parsedData = SmartHomeJni.parsePeripheralsData(peripheralType, dataLength, peripheralData);
                    DKLog.D(TAG, "[updateDeviceInfo] peripheral parsed data = " + parsedData);
                    DKLog.D(TAG, "[updateDeviceInfo] peripheral = " + info.getMacAddress() + " UDP update time = " + currentTime);
                    DKBaseStatus status = DKConverter.convertPeripheralBleStatus(DKPeripheralType.valueOf(peripheralType), parsedData);
                    if (status == null) {
                        DKLog.E(TAG, "[updateDeviceInfo] Can't parse peripheral status !!! peripheral : " + info.getMacAddress());
                        return;
                    }
                    // Stamped three seconds after the receipt time.
                    status.setTimeStamp(currentTime + 3);
                    DKPeripheralInfo newInfo = new DKPeripheralInfo.Builder(info)
                            .setCurrentStatus(status)
                            .setPeripheralMode(mode)
                            .setSignalStrength(signalStrength)
                            .setBattery(battery)
                            // To Record the information is from UDP notify or not.
                            .setGeneratedFromBle(false)
                            .build();
                    try {
                        // The change check compares against the stored info before it is replaced,
                        // so it must run before addPeripheral.
                        boolean isStatusChange = DKPeripheralUtils.isPeripheralStatusChange(info, newInfo);
                        DKDeviceManager.getInstance().addPeripheral(newInfo);
                        if (isStatusChange) {
                            EventHandler.getInstance().pushEventQueue(EventType.PERIPHERAL_UPDATE, newInfo.getPeripheralId(), null);
                        }
                    } catch (InvalidParameterException |
                            NullPointerException |
                            NotInitializedException e) {
                        ErrorLogger.log(e);
                    }
                    DKLog.V(TAG, "[updateDeviceInfo] Leave");
                }
            }
        }
    }

    /**
     * Returns false for ALARM_CENTRAL, ALARM_LITE and IP_CAM, and true for every other type.
     */
    private boolean isUDPUpdateSupported(DKPeripheralType type) {
        boolean isSupported = true;
        switch (type) {
            case ALARM_CENTRAL:
            case ALARM_LITE:
            case IP_CAM:
                isSupported = false;
            default:
        }
        return isSupported;
    }

    private boolean isGatewayExist(String gatewayId) {
        return null != mGatewayMap && (0 != mGatewayMap.size()) && mGatewayMap.containsKey(gatewayId);
    }

    private void addUdpGatewayList(String gatewayId, String timeToken, long currentTime) {
        DKLog.V(TAG, "[addUdpGatewayList] Entry");
        if (null == mGatewayMap) {
            return;
        }
        // An existing gateway is left as it is here; refreshing it is done by updateGatewayInfo.
        if (isGatewayExist(gatewayId)) {
            return;
        }
        synchronized (LOCK_UDP_GATEWAY) {
            // Long.valueOf throws NumberFormatException for a bad token, which is caught in
            // onIntentDiscovered.
            mGatewayMap.put(gatewayId, new UdpGatewayInfo(gatewayId, Long.valueOf(timeToken), currentTime));
        }
        DKLog.V(TAG, "[addUdpGatewayList] Leave");
    }

    private void updateGatewayInfo(String gatewayId, String timeToken, long currentTime) {
        if (null == mGatewayMap) {
            return;
        }
        if (0 == mGatewayMap.size()) {
            return;
        }
        if (!isGatewayExist(gatewayId)) {
            return;
        }
        // Only the token and last update time change, so the entry keeps its place in the map.
        synchronized (LOCK_UDP_GATEWAY) {
            UdpGatewayInfo info = mGatewayMap.get(gatewayId);
            if (null != info) {
                info.setTimeToken(Long.valueOf(timeToken));
                info.setLastUpdateTime(currentTime);
            }
        }
    }

    private void sendNotify(int taskId, int result) {
        // The result is dropped when no listener has been set.
        if (null == mListener) {
            return;
        }
        mListener.onUdpSendJobResult(taskId, result);
    }

    private void sendUdpAck(int taskId) {
        DKLog.D(TAG, "[sendUdpAck] Entry");
        byte[] data = SmartHomeJni.warpUdpAck(DKJobUtils.getMobileID(), taskId);
        // If the native wrapper returns null, no acknowledgement is sent.
        if (null == data) {
            DKLog.E(TAG, "[sendUdpAck] produce ack failed, return");
            return;
        }
        try {
            // Queued once under the acknowledged task id, so it is never retried.
            send(taskId, data, NO_RETRANSMIT);
        } catch (InvalidParameterException | UnknownHostException | DiscoveryException e) {
            ErrorLogger.log(e);
        }
        DKLog.D(TAG, "[sendUdpAck] Leave");
    }

    private long getSystemTimeSec() {
        // Integer division truncates, so 1,700,999 ms gives 1700 s; gateway ages and status stamps
        // all use this seconds clock.
        return (InformationManager.getInstance().getSystemTimeMillis() / 1000);
    }
}

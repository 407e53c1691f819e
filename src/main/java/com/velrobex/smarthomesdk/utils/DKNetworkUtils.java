/*
 * Reports network reachability in two ways: checkNetworkStatus runs a one-packet ping to a
 * configurable host and parses its output, while isConnected asks Android's ConnectivityManager.
 * Both update the shared static flag that isNetworkConnected returns, so that flag reflects
 * whichever ran last. getNetworkType, UseInternetViaWifi and UseInternetMobile read the active
 * network through the context from InformationManager. getDeviceIp returns the first dotted
 * address of an up, non-loopback interface.
 */
package com.velrobex.smarthomesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrobex.smarthomesdk.control.InformationManager;
import com.velrobex.smarthomesdk.def.EventType;
import com.velrobex.smarthomesdk.transmission.serverconfig.ServerConfigFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import unnamed.ErrorLogger;

/**
 * This class provide excess function to know network status.
 */
public class DKNetworkUtils
{
    private static final String TAG = DKNetworkUtils.class.getSimpleName();
    /**
     * Cached result of the last checkNetworkStatus or isConnected call; false until one of them
     * runs.
     */
    private static boolean mIsNetworkConnected = false;

    public static boolean isNetworkConnected()
    {
        return mIsNetworkConnected;
    }

    /**
     * This function is used to check network status
     *
     * @return network status
     */
    public static EventType checkNetworkStatus()
    {
        DKLog.V(TAG, "[checkNetworkStatus] Entry");

        Process process = null;
        final String command = "ping -c 1 -w 2 " + ServerConfigFactory.getSetting(null, "network.check.host", "www.google.com");
        // Defaulting to disconnected means every path except a confirmed reply, including
        // exceptions, returns NETWORK_DISCONNECTED.
        EventType eventType = EventType.NETWORK_DISCONNECTED;

        try
        {
            process = Runtime.getRuntime().exec(command); //set the ping count and ping timeout
            // Blocks the calling thread until ping exits.
            process.waitFor();

            // A nonzero exit returns NETWORK_DISCONNECTED and clears mIsNetworkConnected.
            if (process.exitValue() == 0)
            {
                InputStream inputStream;
                OutputStream outputStream;
                InputStreamReader isr;

                String resultString = "";
                inputStream = process.getInputStream();
                outputStream = process.getOutputStream();
                isr = new InputStreamReader(inputStream, "utf-8");

                while (true)
                {
                    // Reads byte by byte and appends each byte as a char, so the output is matched
                    // as single-byte text against ASCII markers.
                    int res = inputStream.read();
                    if (res == -1)
                    {
                        break;
                    }
                    resultString += (char) res;
                }

                outputStream.close();
                inputStream.close();
                isr.close();

                // This check runs first, so any 192.168. address in the output counts as
                // disconnected even if a ttl is also present.
                if (resultString.contains("192.168."))
                {
                    // there's no network connection.
                    mIsNetworkConnected = false;
                    eventType = EventType.NETWORK_DISCONNECTED;
                }
                else if (resultString.indexOf("ttl") < 0)
                {
                    // Exit code 0 but no ttl text means no echo reply line was seen; eventType
                    // stays NETWORK_DISCONNECTED.
                    mIsNetworkConnected = false;
                }
                else
                {
                    // network connection is okay -- the check host answered
                    eventType = EventType.NETWORK_CONNECTED;
                    // Reached only with exit code 0, no 192.168. and a ttl substring, as in a line
                    // like "64 bytes from ...: icmp_seq=1 ttl=117 time=12 ms".
                    mIsNetworkConnected = true;
                }

            }
            else
            {
                mIsNetworkConnected = false;
            }
        }
        catch (IOException e)
        {
            // An IOException, for example from exec, leaves mIsNetworkConnected unchanged and
            // returns disconnected.
            ErrorLogger.logException(e);
        }
        catch (InterruptedException e)
        {
            ErrorLogger.logException(e);
            // Restores the interrupt status so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
        finally
        {
            if (process != null)
            {
                // Runs on every path, so the ping process is always destroyed.
                process.destroy();
            }
        }

        DKLog.V(TAG, "[checkNetworkStatus] Leave");
        return eventType;
    }

    /**
     * @return : true if the network currently in use is Wi-Fi
     */
    public static boolean UseInternetViaWifi()
    {
        // The fallback 0 from getNetworkType differs from TYPE_WIFI, so a missing context or no
        // active network gives false.
        return getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return : true if the network currently in use is mobile
     */
    public static boolean UseInternetMobile()
    {
        // Queries ConnectivityManager directly instead of using getNetworkType, so a missing
        // context or no active network gives false.
        Context context = InformationManager.getInstance().getContext();
        if (context == null)
        {
            return false;
        }
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // turns into false.
        NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return : The type of the network currently in use, 0 if it can't be determined
     */
    public static int getNetworkType()
    {
        Context context = InformationManager.getInstance().getContext();;
        ConnectivityManager connectivityManager;
        NetworkInfo info;

        if (context == null)
        {
            return 0;
        }
        else
        {
            connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();

            if (info == null)
            {
                return 0;
            }
            else
            {
                DKLog.D(TAG, "[getNetworkType] network type = " + info.getType() + "/" + info.getTypeName());
                // Returns the raw ConnectivityManager TYPE_ constant of the active network.
                return info.getType();
            }
        }
    }

    /**
     * This function is used to check network start is connected or not
     *
     * @return true means connected , false means disconnected
     */
    public static boolean isConnected()
    {
        // Reports the system's view of the active network without contacting any host.
        Context  context = InformationManager.getInstance().getContext();;
        ConnectivityManager connectivityManager;
        NetworkInfo info;

        if (context == null)
        {
            return false;
        }
        else
        {
            connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();

            // Requires an active network that is both connected and available; a null context
            // returns false earlier and leaves the flag untouched.
            mIsNetworkConnected = (info != null && info.isConnected() && info.isAvailable());
        }

        DKLog.D(TAG, "[isConnected] mIsNetworkConnected = " + mIsNetworkConnected);

        return mIsNetworkConnected;
    }

    /**
     * This function is to get device ip address
     *
     * @return the ip address
     */
    public static String getDeviceIp()
    {

        // Stays empty when no interface qualifies or an exception occurs.
        String ipaddress = "";

        try
        {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();

            while (enumeration.hasMoreElements())
            {
                NetworkInterface networkInterface = (NetworkInterface) enumeration.nextElement();

                // Loopback and down interfaces are skipped.
                if(!networkInterface.isLoopback() && networkInterface.isUp()){
                    Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();

                    while (enumIpAddress.hasMoreElements()) {
                        String checkIp = enumIpAddress.nextElement().getHostAddress();

                        // A dot marks an IPv4 text address; IPv6 addresses use colons and are
                        // skipped, so the first IPv4 address in enumeration order wins.
                        if (checkIp.contains(".")) {
                            ipaddress = checkIp;
                            return ipaddress;
                        }
                    }
                }
            }

        }
        catch (Exception ex)
        {
           // Any exception is logged and the method returns the empty string.
           DKLog.E(TAG, "Exception = " + ex.toString());
        }

        return ipaddress;
    }
}

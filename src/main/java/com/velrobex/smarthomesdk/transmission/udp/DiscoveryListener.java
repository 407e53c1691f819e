package com.velrobex.smarthomesdk.transmission.udp;

import java.net.InetAddress;

/**
 * Callbacks for a discovery run. DiscoveryAdapter gives an empty default for every method here, so
 * listeners can handle only some events.
 */
public interface DiscoveryListener {

    /**
     * Called when discovery has started
     */
    void onDiscoveryStarted();

    /**
     * Called when Intent is discovered
     *
     * @param payload the payload discovered
     */
    void onIntentDiscovered(InetAddress gatewayAddress, byte[] payload, int length);

    /**
     * Called when discovery reports an exception
     *
     * @param e the exception
     */
    void onDiscoveryError(Exception e);

    /**
     * Called when discovery has stopped
     */
    void onDiscoveryStopped();
}

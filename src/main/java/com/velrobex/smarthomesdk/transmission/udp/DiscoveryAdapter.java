/*
 * Gives empty implementations of every DiscoveryListener callback, so a subclass overrides only
 * the events it handles and silently ignores the rest.
 */
package com.velrobex.smarthomesdk.transmission.udp;

import java.net.InetAddress;

public abstract class DiscoveryAdapter implements DiscoveryListener {

  @Override
  public void onDiscoveryStarted() {}

  @Override
  public void onIntentDiscovered(InetAddress gatewayAddress, byte[] payload, int length) {}

  @Override
  public void onDiscoveryError(Exception e) {}

  @Override
  public void onDiscoveryStopped() {}
}

/*
 * Package-private constants shared by the UDP classes; Transmitter takes its default multicast
 * group and port from here.
 */
package com.velrobex.smarthomesdk.transmission.udp;

class UdpConst {

  public static final int UDP_MULTICAST_PORT = 50009;
  public static final String UDP_MULTICAST_ADDRESS = "224.0.1.1";
  public static final int UDP_SCAN_CYCLE = 1000;
  public static final int UDP_GATEWAY_ALIVE = 3;
  public static final int UDP_INSPECT_GATEWAY_INTERVAL = 1000;

}

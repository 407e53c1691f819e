/*
 * Sends byte payloads as single UDP datagrams to one multicast group and port, through a
 * MulticastSocket that is created on demand. Callers must call initialize before transmit, and
 * release when they are done. Release closes the socket and clears the field, so a later
 * initialize opens a fresh socket. Send errors, including failure to resolve the group address,
 * reach the caller as TransmitterException.
 */
package com.velrobex.smarthomesdk.transmission.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import unnamed.ErrorLogger;

public class Transmitter {

  private static final String TAG = "Transmitter";

  private MulticastSocket mSocket = null;
  private String mMultiCastAddress;
  private int mPort;

  public Transmitter() {

    // The defaults come from UdpConst, both the group address and the port.
    this(UdpConst.UDP_MULTICAST_ADDRESS, UdpConst.UDP_MULTICAST_PORT);
  }

  public Transmitter(int port) {

    this(UdpConst.UDP_MULTICAST_ADDRESS, port);
  }

  public Transmitter(String address, int port) {
    mMultiCastAddress = address;
    mPort = port;
  }

  /**
   * Transmit given payload
   * @param payload Intent data to be transmitted
   * @throws TransmitterException if the socket is not initialized or sending fails
   */
  public void transmit(byte[] payload) throws TransmitterException {

    // This is also reached after a failed initialize, because initialize only logs the error and
    // leaves the socket null.
    if (mSocket == null)
      throw new TransmitterException("Socket is not initialized");

    try {
      transmit(mSocket, payload);
    } catch (IOException e) {
      throw new TransmitterException("IOException during sending intent", e);
    }
  }

  /**
   * The socket is bound to any free local port; a subclass can override this to supply a different
   * socket.
   */
  public MulticastSocket createSocket() throws IOException {
    return new MulticastSocket();
  }

  /**
   * Does nothing if a socket already exists. An IOException is only logged, so the caller learns
   * of the failure only when transmit throws.
   */
  public void initialize() {
    if (mSocket == null) {
      try {
        mSocket = createSocket();
      } catch (IOException ioe) {
        ErrorLogger.logError(ioe);
      }
    }
  }

  public void release() {
    if (mSocket != null) {
      mSocket.close();
      mSocket = null;
    }
  }

  /**
   * The address string is resolved again on each send, and the whole payload goes out as one
   * datagram. A null payload throws NullPointerException here, which is not wrapped.
   */
  private void transmit(MulticastSocket socket, byte[] payload) throws IOException {
    socket.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(mMultiCastAddress), mPort));
  }
}

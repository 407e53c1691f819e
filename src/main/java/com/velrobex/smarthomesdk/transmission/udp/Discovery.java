package com.velrobex.smarthomesdk.transmission.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

/**
 * Receives the gateways' UDP packets on the manager's address and port and hands each one to the
 * DiscoveryListener from a thread of its own. The socket is bound to the port on every local
 * address, with address reuse; a multicast address is joined on it, any other address (e.g.
 * 127.0.0.1) is only the peer. So another socket may bind that address on the same port (a
 * gateway on this machine) and still reach this one through another local address.
 */
public class Discovery {

    private static final int MAX_PACKET_SIZE = 2048;

    private final String mAddress;
    private final int mPort;
    private DiscoveryListener mListener = null;
    private DatagramSocket mSocket = null;
    private Thread mReceiveThread = null;

    public Discovery(String address, int port) {
        mAddress = address;
        mPort = port;
    }

    public void setDiscoveryListener(DiscoveryListener listener) {
        mListener = listener;
    }

    public synchronized void enable() throws DiscoveryException {
        if (mSocket != null) {
            return;
        }
        final DatagramSocket socket;
        DatagramSocket opened = null;
        try {
            InetAddress address = InetAddress.getByName(mAddress);
            if (address.isMulticastAddress()) {
                MulticastSocket multicastSocket = new MulticastSocket(null);
                opened = multicastSocket;
                multicastSocket.setReuseAddress(true);
                multicastSocket.bind(new InetSocketAddress(mPort));
                multicastSocket.joinGroup(address);
                socket = multicastSocket;
            } else {
                socket = new DatagramSocket(null);
                opened = socket;
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(mPort));
            }
        } catch (IOException e) {
            if (opened != null) {
                opened.close();
            }
            throw new DiscoveryException("Cannot open the receive socket on " + mAddress + ":" + mPort, e);
        }
        mSocket = socket;
        mReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(socket);
            }
        }, "UdpDiscovery");
        mReceiveThread.start();
    }

    public synchronized void disable() throws DiscoveryException {
        if (mSocket == null) {
            return;
        }
        mSocket.close();
        mSocket = null;
        if (mReceiveThread != null) {
            mReceiveThread.interrupt();
            mReceiveThread = null;
        }
    }

    private void receive(DatagramSocket socket) {
        DiscoveryListener listener = mListener;
        if (listener != null) {
            listener.onDiscoveryStarted();
        }
        byte[] buffer = new byte[MAX_PACKET_SIZE];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                if (socket.isClosed()) {
                    // close() in disable() ends the wait this way.
                    break;
                }
                listener = mListener;
                if (listener != null) {
                    listener.onDiscoveryError(e);
                }
                break;
            }
            byte[] data = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), packet.getOffset(), data, 0, packet.getLength());
            listener = mListener;
            if (listener != null) {
                listener.onIntentDiscovered(packet.getAddress(), data, data.length);
            }
        }
        listener = mListener;
        if (listener != null) {
            listener.onDiscoveryStopped();
        }
    }
}

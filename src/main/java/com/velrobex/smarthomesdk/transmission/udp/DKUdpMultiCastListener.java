/*
 * Callback interface that reports an integer result for a UDP send identified by its job id.
 */
package com.velrobex.smarthomesdk.transmission.udp;

public interface DKUdpMultiCastListener {
  void onUdpSendJobResult(int jobId, int result);
}

// Stand-in for the IR remote (an IR blaster on the home's Wi-Fi): a stand-alone device that learns the infrared codes remotes point at it, keeps each remote and its keys in its cloud data containers, and sends a learnt code again.
package stubs.irremote;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudStub;
import stubs.gateway.GatewayStub;

/**
 * The blaster is its own gateway (the app adds it with AddStandalonePeripheral). Its gateway stand-in
 * hands it the app's records (stubs/jni encoding): "CommandCreateNewIRRemoteControl|mac|remoteType|key|name"
 * learns a remote's first key and makes the remote, a data container of the remote's type and name;
 * "CommandInsertNewKeyToIRRemoteControl|mac|remoteId|key" learns one more key into it and
 * "CommandUpdateExistKeyToIRRemoteControl|mac|remoteId|keyId|key" learns a key again; each key is an
 * item of the container (type: the key, value: the learnt code, base64). Learning takes the code of
 * the remote someone points at it (point()); with none pointed at it, learning fails. A learning job is
 * answered once what it learnt is in the container (the app reads the new remote on the answer).
 * "CommandIRRemoteControl|mac|remoteId|keyId|interrupt" sends a learnt key's code (sent() lists them);
 * an unknown remote or key fails.
 */
public final class IrBlaster implements GatewayStub.Appliance {

    /** SDK peripheral type (DKPeripheralType.IR_REMOTE). */
    public static final int IR_REMOTE = 0x8D;
    static final int JOB_SUCCESS = 0, FAILED_GENERIC = -1;

    private final String mac;
    /** remote (container) id -> key (item) id -> learnt code. */
    private final Map<Integer, Map<Integer, String>> remotes = new HashMap<>();
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private String pointed;

    public IrBlaster(String mac) {
        this.mac = mac;
    }

    public String mac() {
        return mac;
    }

    /** On line after the app added it: its gateway stand-in passes it the app's records. */
    public void connect() {
        GatewayStub.running().add(mac).setAppliance(this);
    }

    /** Someone points a remote at it and holds a key sending this code (null: nobody does). */
    public synchronized void point(String code) {
        pointed = code;
    }

    /** Every code it sent, in order. */
    public List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** The code it learnt for one key of one remote, null when it has none. */
    public synchronized String learnt(int remoteId, int keyId) {
        Map<Integer, String> keys = remotes.get(remoteId);
        return keys == null ? null : keys.get(keyId);
    }

    @Override
    public synchronized Integer run(String[] r) {
        switch (r[0]) {
            case "CommandCreateNewIRRemoteControl": {
                String code = take();
                if (code == null) {
                    return FAILED_GENERIC;
                }
                int type = Integer.parseInt(r[2]), key = Integer.parseInt(r[3]);
                String name = r[4];
                int remoteId = CloudStub.running().createDeviceContainer(mac, type, name);
                remotes.put(remoteId, new HashMap<Integer, String>());
                learn(remoteId, 0, key, code);
                return JOB_SUCCESS;
            }
            case "CommandInsertNewKeyToIRRemoteControl":
            case "CommandUpdateExistKeyToIRRemoteControl": {
                boolean update = r[0].startsWith("CommandUpdate");
                int remoteId = Integer.parseInt(r[2]);
                int keyId = update ? Integer.parseInt(r[3]) : 0;
                Map<Integer, String> keys = remotes.get(remoteId);
                if (keys == null || (update && !keys.containsKey(keyId))) {
                    return FAILED_GENERIC;
                }
                String code = take();
                if (code == null) {
                    return FAILED_GENERIC;
                }
                int key = Integer.parseInt(r[update ? 4 : 3]);
                learn(remoteId, keyId, key, code);
                return JOB_SUCCESS;
            }
            case "CommandIRRemoteControl": {
                String code = learnt(Integer.parseInt(r[2]), Integer.parseInt(r[3]));
                if (code == null) {
                    return FAILED_GENERIC;
                }
                sent.add(code);
                return JOB_SUCCESS;
            }
            default:
                return null;
        }
    }

    /** The pointed remote's code, once: the key is let go after it was learnt. */
    private String take() {
        String code = pointed;
        pointed = null;
        return code;
    }

    /** Writes a learnt key into the remote's container (and keeps its code under the item's id). */
    private void learn(int remoteId, int keyId, int keyType, String code) {
        int id = CloudStub.running().putDeviceContainerItem(mac, remoteId, keyId, keyType, "key " + keyType,
                Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8)));
        if (id > 0) {
            synchronized (this) {
                remotes.get(remoteId).put(id, code);
            }
        }
    }
}

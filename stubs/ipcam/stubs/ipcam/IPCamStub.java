// Stand-in for an IP camera on the home's Wi-Fi: it carries out the cloud's jobs for its settings and reports them as its container data.
package stubs.ipcam;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.cloud.CloudApi;
import stubs.cloud.CloudStub;

/**
 * One camera, by MAC, once the app has added it to the cloud. It keeps its streaming
 * (resolution|bit rate|fps), video (0/1) and motion-detection (mode|windows|...) settings, takes
 * the jobs the cloud sends to it (the device records of stubs/jni: "CommandIPCamSet...|mac|value",
 * and the name the app gives it; any other record fails), and reports each setting to the cloud as
 * the value of its IP-cam container, as the real camera does, so the app reads them back from the
 * container data.
 */
public final class IPCamStub {
    /** ContainerMasterType.IP_CAM and the DKAttributeTypeIPCam detail types. */
    private static final int CONTAINER = 4128, STREAMING = 1, MOTION = 2, VIDEO = 3;
    private static final int JOB_SUCCESS = 0, FAILED_GENERIC = -1;

    private final String mac;
    private String streaming = "0|1|0";
    private String motion = "0|0";
    private String video = "0";
    private String name = "";

    private IPCamStub(String mac) {
        this.mac = mac;
    }

    /** The camera goes on line, takes its jobs from now on and reports its settings. */
    public static IPCamStub start(String mac) {
        IPCamStub camera = new IPCamStub(mac);
        CloudStub.Handle cloud = CloudStub.running();
        cloud.setGatewayOnline(mac, true);
        cloud.setDeviceJobRunner(mac, camera::run);
        camera.report(STREAMING);
        camera.report(MOTION);
        camera.report(VIDEO);
        return camera;
    }

    public synchronized String streaming() {
        return streaming;
    }

    public synchronized String video() {
        return video;
    }

    public synchronized String motion() {
        return motion;
    }

    private CloudApi.JobResult run(String gatewayMac, int taskId, String jobInformation) {
        String[] f = new String(Base64.getDecoder().decode(jobInformation), StandardCharsets.UTF_8).split("\\|", -1);
        if (f.length < 3 || !f[1].equalsIgnoreCase(mac)) {
            return new CloudApi.JobResult(FAILED_GENERIC, "");
        }
        String value = String.join("|", java.util.Arrays.copyOfRange(f, 2, f.length));
        int type;
        synchronized (this) {
            switch (f[0]) {
                case "CommandIPCamSetStreamingConfigs":
                    if (f.length != 5) {
                        return new CloudApi.JobResult(FAILED_GENERIC, "");
                    }
                    streaming = value;
                    type = STREAMING;
                    break;
                case "CommandIPCamSetVideoConfig":
                    video = Boolean.parseBoolean(value) ? "1" : "0";
                    type = VIDEO;
                    break;
                case "CommandIPCamSetMotionDetectionConfig":
                    motion = value;
                    type = MOTION;
                    break;
                case "CommandInformGatewayUpdatePeripheralName":
                    // the app tells the camera its new name (peripheral id|name); it has no setting to report
                    name = f[f.length - 1];
                    return new CloudApi.JobResult(name.isEmpty() ? FAILED_GENERIC : JOB_SUCCESS, "");
                default:
                    return new CloudApi.JobResult(FAILED_GENERIC, "");
            }
        }
        report(type);
        return new CloudApi.JobResult(JOB_SUCCESS, "");
    }

    private void report(int type) {
        String value;
        synchronized (this) {
            value = type == STREAMING ? streaming : type == MOTION ? motion : video;
        }
        CloudStub.running().putContainerData(mac, CONTAINER, type,
                Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
    }
}

// Stand-in for the product's cloud: its HTTP API (<server.url>/<api.version>/<Command>.php) and its MQTT broker.
package stubs.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the HTTP API and the broker on 127.0.0.1 with the app's own settings
 * (src/main/res/raw/server_config.properties, each key overridable by the system property
 * "smarthome.&lt;key&gt;"). Every answer is HTTP 200 with a JSON object, as the app's Volley layer
 * needs; app-level errors travel in status.code.
 */
public final class CloudStub {
    static final String CONFIG_FILE = "src/main/res/raw/server_config.properties";
    private static volatile Handle running;

    private CloudStub() {
    }

    /** The running stand-in, or null; lets the device stand-ins report to it. */
    public static Handle running() {
        return running;
    }

    public static synchronized Handle start() throws IOException {
        if (running != null) {
            return running;
        }
        Properties config = loadConfig();
        Handle handle = new Handle(config);
        running = handle;
        return handle;
    }

    public static void main(String[] args) throws Exception {
        final Handle handle = start();
        System.out.println("cloud stand-in: http://127.0.0.1:" + handle.httpPort() + "/" + handle.apiVersion()
                + "/<Command>.php, mqtt tcp://127.0.0.1:" + handle.mqttPort());
        Runtime.getRuntime().addShutdownHook(new Thread(handle::stop));
        Thread.currentThread().join();
    }

    static Properties loadConfig() throws IOException {
        Properties config = new Properties();
        File file = new File(System.getProperty("user.dir"), CONFIG_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                config.load(in);
            }
        }
        for (String key : new String[]{"server.url", "api.version", "application.id", "api.key", "mqtt.host", "mqtt.port"}) {
            String override = System.getProperty("smarthome." + key);
            if (override != null) {
                config.setProperty(key, override);
            }
            if (config.getProperty(key) == null) {
                throw new IOException("no setting " + key + " in " + file + " or system property smarthome." + key);
            }
        }
        return config;
    }

    /** A started stand-in: the HTTP server, the broker and the API state behind them. */
    public static final class Handle {
        private final String apiVersion;
        private final String applicationId;
        private final String apiKey;
        private final int httpPort;
        private final int mqttPort;
        private final String baseUrl;
        private final Server broker = new Server();
        private final HttpServer http;
        private final ExecutorService httpThreads = Executors.newFixedThreadPool(4);
        final CloudApi api;

        Handle(Properties config) throws IOException {
            apiVersion = config.getProperty("api.version");
            applicationId = config.getProperty("application.id");
            apiKey = config.getProperty("api.key");
            URI server = URI.create(config.getProperty("server.url"));
            httpPort = server.getPort() > 0 ? server.getPort() : 80;
            mqttPort = Integer.parseInt(config.getProperty("mqtt.port").trim());
            baseUrl = "http://" + server.getHost() + ":" + httpPort;

            Properties brokerConfig = new Properties();
            brokerConfig.setProperty("host", "127.0.0.1");
            brokerConfig.setProperty("port", String.valueOf(mqttPort));
            brokerConfig.setProperty("allow_anonymous", "true");
            brokerConfig.setProperty("persistence_enabled", "false");
            brokerConfig.setProperty("telemetry_enabled", "false");
            brokerConfig.setProperty("websocket_port", "disabled");
            broker.startServer(new MemoryConfig(brokerConfig));

            api = new CloudApi(this::publish, baseUrl + "/" + apiVersion);
            api.setLatestVersion(System.getProperty("smarthome.cloud.latest.version"),
                    Integer.getInteger("smarthome.cloud.latest.update", 0));

            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            http.createContext("/", this::serve);
            http.setExecutor(httpThreads);
            http.start();
        }

        public int httpPort() {
            return httpPort;
        }

        public int mqttPort() {
            return mqttPort;
        }

        public String apiVersion() {
            return apiVersion;
        }

        public void stop() {
            synchronized (CloudStub.class) {
                if (running == this) {
                    running = null;
                }
            }
            http.stop(0);
            httpThreads.shutdownNow();
            api.shutdown();
            broker.stopServer();
        }

        // ---- the server's own data and the device side (what the app cannot create) ----

        /** What UserLogin tells the app about the newest app version; null = no newer version known. */
        public void setLatestVersion(String version, int updateSuggestion) {
            api.setLatestVersion(version, updateSuggestion);
        }

        /** Makes every session token stale, so the app's next request gets code 12 and renews. */
        public void expireSessions() {
            api.expireSessions();
        }

        /** A gateway that got the user's GatewayKey over BLE registers itself; needs AddToWhiteList first. */
        public int registerGateway(String gatewayKey, String gatewayMac, String name, double latitude, double longitude) {
            return api.registerGateway(gatewayKey, gatewayMac, name, latitude, longitude);
        }

        /** Runs a command as another phone of the user with this e-mail would send it; null for no such user. */
        public JsonObject callAs(String email, String command, JsonObject body) {
            return api.callAs(email, command, body);
        }

        /** The GatewayKey of the family of the user with this e-mail (what the app hands a gateway over BLE). */
        public String gatewayKeyOf(String email) {
            return api.gatewayKeyOf(email);
        }

        /** A gateway reports it went on or off line (MQTT DeviceStatus). */
        public int setGatewayOnline(String gatewayMac, boolean online) {
            return api.setGatewayOnline(gatewayMac, online);
        }

        /** A gateway's scan found an unpaired peripheral (GetPeripheralQueryCollection). */
        public int reportNearbyPeripheral(String gatewayMac, String peripheralMac, int deviceType) {
            return api.reportNearby(gatewayMac, peripheralMac, deviceType);
        }

        /** A gateway paired a peripheral. */
        public int addPeripheral(String gatewayMac, String peripheralMac, int deviceType, String name) {
            return api.addPeripheral(gatewayMac, peripheralMac, deviceType, name);
        }

        /** The id (ObjectID) the cloud gave the peripheral with this MAC address, 0 for none. */
        public int peripheralId(String peripheralMac) {
            return api.peripheralId(peripheralMac);
        }

        /** A peripheral's status payload (base64, opaque here) arrives; it becomes the status and a history event. */
        public int reportPeripheralStatus(String peripheralMac, String payloadBase64) {
            return api.reportStatus(peripheralMac, payloadBase64);
        }

        /** A gateway reports a peripheral's mode (0 normal, 1 without its security key). */
        public int setPeripheralMode(String peripheralMac, int mode) {
            return api.setPeripheralMode(peripheralMac, mode);
        }

        /** A device writes a value of its data container (e.g. an alarm central its mode); see CloudApi.setContainerData. */
        public int setContainerData(String peripheralMac, int containerType, String containerName, int detailType, String sValue, String lValue) {
            return api.setContainerData(peripheralMac, containerType, containerName, detailType, sValue, lValue);
        }

        /**
         * What the cloud keeps for a device: a line "type: SValue | LValue as text" per item of its data
         * containers, then "schedule SEQ: job record" per schedule job; empty for none.
         */
        public java.util.List<String> containerData(String peripheralMac) {
            return api.containerData(peripheralMac);
        }

        /**
         * A device writes one item of its data container (container and item by type, both made when
         * missing): LValue base64, opaque here; the app hears of it as a peripheral change.
         */
        public int putContainerData(String peripheralMac, int containerType, int dataType, String lValueBase64) {
            return api.putContainerData(peripheralMac, containerType, dataType, lValueBase64);
        }

        /** A device makes a data container of its own (type and name as it gives them); its id, or a negative code. */
        public int createDeviceContainer(String peripheralMac, int containerType, String name) {
            return api.createDeviceContainer(peripheralMac, containerType, name);
        }

        /** A device adds (detailId 0) or rewrites one item of its container; the item's id, or a negative code. */
        public int putDeviceContainerItem(String peripheralMac, int containerId, int detailId, int dataType, String name,
                                          String lValueBase64) {
            return api.putDeviceContainerItem(peripheralMac, containerId, detailId, dataType, name, lValueBase64);
        }

        /** A gateway reports its part of a smart link's condition fulfilled (1) or not (2); a fulfilled link runs its executions. */
        public int reportLinkCondition(String gatewayMac, int advJobId, int status) {
            return api.reportLinkCondition(gatewayMac, advJobId, status);
        }

        /** One aggregated sample of a peripheral (e.g. joules over some seconds) for the aggregation commands. */
        public int reportAggregate(String peripheralMac, int dataId, long timeSeconds, double value, int seconds) {
            return api.reportAggregate(peripheralMac, dataId, timeSeconds, value, seconds);
        }

        /** A camera uploads a recording made at timeSeconds (a video, a screenshot archive or both), served at its media address. */
        public int reportCameraEvent(String peripheralMac, long timeSeconds, boolean video, boolean screenshots) {
            return api.reportCameraEvent(peripheralMac, timeSeconds, video, screenshots);
        }

        /** A stand-alone device that carries out the cloud jobs sent to its MAC itself (not through a gateway stand-in). */
        public void setDeviceJobRunner(String mac, CloudApi.JobRunner runner) {
            api.setDeviceJobRunner(mac, runner);
        }

        /** Who carries out cloud jobs (CreateJob); by default each job succeeds with no reported data. */
        public void setJobRunner(CloudApi.JobRunner runner) {
            api.setJobRunner(runner);
        }

        // ---- transport ----

        private void publish(String topic, String payload) {
            broker.internalPublish(MqttMessageBuilders.publish()
                    .topicName(topic)
                    .retained(false)
                    .qos(MqttQoS.AT_LEAST_ONCE)
                    .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                    .build(), "cloud-stub");
        }

        private void serve(HttpExchange exchange) throws IOException {
            String mediaPrefix = "/" + apiVersion + "/media/";
            if (exchange.getRequestURI().getRawPath().startsWith(mediaPrefix)) {
                serveMedia(exchange, exchange.getRequestURI().getPath().substring(mediaPrefix.length()));
                return;
            }
            JsonObject answer;
            try {
                answer = answer(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = api.status(1, "server fault: " + e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        /** The camera media the cloud hands out addresses of (GetLive, GetVOD, GetMediaPath). */
        private void serveMedia(HttpExchange exchange, String key) throws IOException {
            byte[] body = api.media(key);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".gz") ? "application/gzip"
                    : "application/vnd.apple.mpegurl";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        private JsonObject answer(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getRawPath();
            String prefix = "/" + apiVersion + "/";
            if (!path.startsWith(prefix) || !path.endsWith(".php")) {
                return api.status(1, "unknown path " + path);
            }
            String command = path.substring(prefix.length(), path.length() - ".php".length());
            if (!applicationId.equals(exchange.getRequestHeaders().getFirst("X-DK-Application-Id"))
                    || !apiKey.equals(exchange.getRequestHeaders().getFirst("X-DK-API-Key"))) {
                return api.status(13, "invalid application id or API key");
            }
            JsonObject body = new JsonObject();
            String text = readAll(exchange.getRequestBody());
            if (!text.trim().isEmpty()) {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    return api.status(1, "body is not JSON");
                }
                if (!parsed.isJsonObject()) {
                    return api.status(1, "body is not a JSON object");
                }
                body = parsed.getAsJsonObject();
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        // The app puts the e-mail in raw; only %-escapes are decoded, '+' stays '+'.
                        body.addProperty(pair.substring(0, eq), URLDecoder.decode(
                                pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                    }
                }
            }
            return api.call(command, exchange.getRequestHeaders().getFirst("X-DK-Session-Token"), body);
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

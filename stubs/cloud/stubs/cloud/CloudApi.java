// Stand-in for the product's cloud: the in-memory state and one handler per command of its HTTP API.
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Request and answer fields are the ones the SDK's Command* classes send and its *Info / *Result
 * classes read. Times are in seconds. The login hash is the app's: CreateUser sends
 * Password = MD5(email + password); UserLogin and RenewSessionToken send
 * HashCode = email + MD5(email + password). Device payloads are opaque base64 and kept as given.
 * Every write publishes the DKEvent that makes the app fetch again, on out/ugroup/&lt;host user&gt;/&lt;event&gt;.
 */
public final class CloudApi {

    /** Carries out one cloud job on a gateway (the gateway's part); returns its JobStatus and reported data. */
    public interface JobRunner {
        JobResult run(String gatewayMac, int taskId, String jobInformation);
    }

    public static final class JobResult {
        final int status;
        final String reportedData;

        public JobResult(int status, String reportedData) {
            this.status = status;
            this.reportedData = reportedData;
        }
    }

    interface Publisher {
        void publish(String topic, String payload);
    }

    private interface Command {
        JsonElement run(User user, JsonObject body);
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement results;

        ApiError(int code, String message, JsonElement results) {
            super(message);
            this.code = code;
            this.results = results;
        }
    }

    // DKResultCode values
    private static final int INVALID_PARAMS = 1, MISSING_PARAMS = 2, PARTIAL_SUCCESS = 3, INVALID_OBJECT_ID = 4,
            DUPLICATE_MAC = 5, UNAUTHORIZED_LOGIN = 6, USER_ALREADY_REGISTERED = 7, ALREADY_SUB_USER = 8,
            SUB_USER_NOT_FOUND = 9, INVALID_SESSION_TOKEN = 12, GATEWAY_NOT_FOUND = 16, NOT_IN_WHITE_LIST = 17,
            UNAUTHORIZED_ACCESS = 18, DUPLICATE_CONDITION_GATEWAY = 25, DUPLICATE_EXECUTION_GATEWAY = 26,
            INVALID_REGION = 30, INVALID_GROUP = 32, SUB_USER_TARGET_HAS_DEVICE = 33;
    private static final int HOST_USER = 1, SUB_USER = 2, GUEST_USER = 3, SHARER = 4;
    private static final int JOB_FAILED_TIMEOUT = -2;
    /** AdvancedJobStatus.CONDITION_FULFILLED. */
    private static final int CONDITION_FULFILLED = 1;
    private static final Set<String> NO_SESSION = new HashSet<>(Arrays.asList(
            "UserLogin", "CreateUser", "RenewSessionToken", "ResetPassword"));
    private static final Set<String> TOP_LEVEL_CONTAINERS = new HashSet<>(Arrays.asList(
            "UpdateContainerMData", "DeleteContainerMData", "CreateContainerMData", "UpdateContainerDData"));
    private static final String[] MODIFICATION_KEYS = {"AdvancedJob", "Gateway", "Peripheral", "PeripheralStatus",
            "ScheduleJob", "History", "Aggregate", "JobDoneReport", "UserDataLUT", "Region", "Group", "UserGroup"};

    static final class User {
        int id, hostId; // hostId 0: hosts its own group
        String email, pwd, first, last, gatewayKey, accessCode, appVersion, userData = "";
        long userDataLut;
        JsonObject info = new JsonObject();
        Set<String> deviceTokens = new HashSet<>();
    }

    static final class Gateway {
        int id, owner;
        String mac, name, bleVersion = "1.0", wifiVersion = "1.0";
        double lat, lon;
        boolean online = true, virtual;
        long lastAccess;
    }

    static final class Peripheral {
        int id, gatewayId, type, signal = 3, battery = 100, mode;
        String mac, name, firmware = "1.0", securityKey = "", payload;
        long payloadTime;
        Map<Integer, Container> containers = new LinkedHashMap<>();
    }

    static final class Container {
        int id, peripheralId, type;
        String name;
        Map<Integer, Detail> details = new LinkedHashMap<>();
    }

    static final class Detail {
        int id, type, crc;
        String name, sValue, lValue;
        long time;
    }

    static final class Region {
        int id, owner;
        String name;
        double lat, lon;
        List<String> gatewayMacs = new ArrayList<>();
    }

    static final class Group {
        int id, owner;
        String name;
        List<String> peripheralMacs = new ArrayList<>();
    }

    static final class Schedule {
        int gatewayId, deviceId, taskId;
        String seq, jobInfo;
    }

    static final class AdvJob {
        int id, owner;
        JsonArray conditions, executions;
        Map<String, Integer> statuses = new HashMap<>();
    }

    static final class Report {
        int id, deviceId, status, taskId, userId;
        String data;
    }

    static final class Share {
        int id, host, guest;
        List<Perm> perms = new ArrayList<>();
    }

    static final class Perm {
        int id, peripheralId;
        JsonObject access;
    }

    static final class Event {
        int sno, advId, byUser;
        String mac, payload;
        long time;
    }

    static final class HistoryContainer {
        String mac, name;
        int containerId, type;
        long time;
        JsonArray details;
    }

    static final class Sample {
        String mac;
        int dataId, seconds;
        long time;
        double value;
    }

    static final class Nearby {
        String gatewayMac, mac;
        int type;
    }

    /** A recording a camera uploaded: its time (s) and the keys of its video and screenshot archive (either may be null). */
    static final class CameraEvent {
        int peripheralId, sno;
        long time;
        String video, screenshots;
    }

    private final Publisher publisher;
    private final String mediaBase;
    private final Map<String, Command> commands = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService gatewaySide = Executors.newSingleThreadScheduledExecutor();

    private int nextId = 1;
    private double lastQueryTime;
    private String requestToken;
    /**
     * All accounts, sessions, devices and history live only in these in-memory maps and lists, so
     * everything is lost when the process ends, unlike the real cloud, which keeps its users and
     * devices across restarts.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, int[]> sessions = new HashMap<>(); // token -> {userId, expiry}
    private final Map<Integer, Gateway> gateways = new LinkedHashMap<>();
    private final Map<Integer, Peripheral> peripherals = new LinkedHashMap<>();
    private final Map<Integer, Region> regions = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Schedule> schedules = new ArrayList<>();
    private final Map<Integer, AdvJob> advJobs = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Map<Integer, Share> shares = new LinkedHashMap<>();
    private final List<Event> history = new ArrayList<>();
    private final List<HistoryContainer> historyContainers = new ArrayList<>();
    private final List<Sample> samples = new ArrayList<>();
    private final List<Nearby> nearby = new ArrayList<>();
    private final List<CameraEvent> cameraEvents = new ArrayList<>();
    private final Map<String, JobRunner> deviceRunners = new HashMap<>();
    private final Map<Integer, Set<String>> whiteLists = new HashMap<>();
    private final Map<Integer, Map<String, Long>> modifications = new HashMap<>();
    private String latestVersion;
    private int updateSuggestion;
    private long sessionSeconds = 24 * 3600;
    /**
     * With no runner set, every job and smart-link execution is answered as a timeout failure,
     * because no gateway is reached. In the real cloud, jobs go to the gateway itself.
     */
    private JobRunner jobRunner = (gatewayMac, taskId, jobInformation) -> new JobResult(JOB_FAILED_TIMEOUT, "");

    CloudApi(Publisher publisher, String mediaBase) {
        this.publisher = publisher;
        this.mediaBase = mediaBase + "/media/";
        // account
        commands.put("UserLogin", this::userLogin);
        commands.put("UserLogout", this::userLogout);
        commands.put("CreateUser", this::createUser);
        commands.put("DeleteUser", this::deleteUser);
        commands.put("UpdateUserCredential", this::updateUserCredential);
        commands.put("GetAllUsers", this::getAllUsers);
        commands.put("RenewSessionToken", this::renewSessionToken);
        commands.put("GetCurrentUser", this::getCurrentUser);
        commands.put("ResetPassword", this::resetPassword);
        commands.put("UpdateUserInfo", this::updateUserInfo);
        commands.put("GetUserData", this::getUserData);
        commands.put("SetUserData", this::setUserData);
        commands.put("RegisterMobileDevice", this::registerMobileDevice);
        commands.put("GetServerTime", (u, b) -> obj("ServerTime", now()));
        commands.put("GetServerLastUpdateInfo", this::getServerLastUpdateInfo);
        commands.put("RegisterSubUserRequest", this::registerSubUser);
        commands.put("RemoveSubUser", this::removeSubUser);
        commands.put("GetAllSubUsers", this::getAllSubUsers);
        // devices
        commands.put("GetAllGateway", this::getAllGateway);
        commands.put("DeleteGateway", this::deleteGateway);
        commands.put("CheckMACAddress", this::checkMacAddress);
        commands.put("AddToWhiteList", this::addToWhiteList);
        commands.put("DeleteFromWhiteList", this::deleteFromWhiteList);
        commands.put("UpdateGatewayDeviceNameByID", this::renameGateway);
        commands.put("GetPeripheralsByUser", (u, b) -> devicesOf(u, null));
        commands.put("GetPeripheralByGMACAddress", this::getPeripheralByGateway);
        commands.put("GetPeripheralQueryCollection", this::getPeripheralCollection);
        commands.put("DeletePeripheral", this::deletePeripheral);
        commands.put("UpdatePeripheralDeviceName", this::renamePeripheral);
        commands.put("SetPeripheralSecurityKey", this::setSecurityKey);
        commands.put("AddStandalonePeripheral", this::addStandalone);
        commands.put("DeleteStandalonePeripheral", this::deleteStandalone);
        // jobs
        commands.put("CreateJob", this::createJob);
        commands.put("GetJobDoneReport", this::getJobDoneReport);
        commands.put("AddScheduleJob", this::addScheduleJob);
        commands.put("DeleteScheduleJob", this::deleteScheduleJob);
        commands.put("GetScheduleJobByUser", this::getScheduleJobs);
        commands.put("CreateAdvJob", this::createAdvJob);
        commands.put("DeleteAdvJob", this::deleteAdvJob);
        commands.put("GetAdvJobByUser", this::getAdvJobs);
        commands.put("UpdateAdvJobStatus", this::updateAdvJobStatus);
        // regions and groups
        commands.put("CreateRegion", this::createRegion);
        commands.put("EditRegionInfo", this::editRegion);
        commands.put("AddGatewayToRegion", (u, b) -> changeRegionGateways(u, b, true));
        commands.put("RemoveGatewayFromRegion", (u, b) -> changeRegionGateways(u, b, false));
        commands.put("GetAllRegionByUser", this::getAllRegions);
        commands.put("RemoveRegion", this::removeRegion);
        commands.put("CreateGroup", this::createGroup);
        commands.put("EditGroupInfo", this::editGroup);
        commands.put("AddPeripheralToGroup", (u, b) -> changeGroupPeripherals(u, b, true));
        commands.put("RemovePeripheralFromGroup", (u, b) -> changeGroupPeripherals(u, b, false));
        commands.put("GetAllGroupByUser", this::getAllGroups);
        commands.put("RemoveGroup", this::removeGroup);
        // history and aggregation
        commands.put("GetPeripheralDataPayloadEventFromHistoryByUser", this::historyByUser);
        commands.put("GetPeripheralDataPayloadEventFromHistory", this::historyByPeripheral);
        commands.put("GetAggregationDataDailyAverage", (u, b) -> aggregation(u, b, Calendar.DAY_OF_MONTH));
        commands.put("GetAggregationDataMonthlyAverage", (u, b) -> aggregation(u, b, Calendar.MONTH));
        commands.put("GetPeripheralDataFromAggregationData", (u, b) -> aggregation(u, b, 0));
        // guests
        commands.put("InviteUserForDevicePermission", this::inviteGuest);
        commands.put("EditGuestUserDevicePermission", this::editGuest);
        commands.put("DeleteGuestUserDevicePermission", this::deleteGuest);
        // data containers
        commands.put("CreateContainerMData", this::createContainers);
        commands.put("UpdateContainerMData", this::updateContainers);
        commands.put("DeleteContainerMData", this::deleteContainers);
        commands.put("UpdateContainerDData", this::updateContainerData);
        commands.put("GetDataContainerByID", this::getContainers);
        // camera media
        commands.put("GetLive", (u, b) -> streams(u, b, "live"));
        commands.put("GetVOD", (u, b) -> streams(u, b, "vod"));
        commands.put("GetEventMedia", this::getEventMedia);
        commands.put("GetMediaPath", this::getMediaPath);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject call(String name, String token, JsonObject body) {
        Command command = commands.get(name);
        if (command == null) {
            return status(INVALID_PARAMS, "unknown command " + name);
        }
        User user = null;
        if (!NO_SESSION.contains(name)) {
            int[] session = token == null ? null : sessions.get(token);
            if (session != null && session[1] < now()) {
                sessions.remove(token);
                session = null;
            }
            user = session == null ? null : users.get(session[0]);
            if (user == null) {
                return status(INVALID_SESSION_TOKEN, "invalid session token");
            }
        }
        requestToken = token;
        try {
            return answer(name, status(0, ""), command.run(user, body));
        } catch (ApiError e) {
            return answer(name, status(e.code, e.getMessage()), e.results);
        }
    }

    private static JsonObject answer(String name, JsonObject answer, JsonElement results) {
        if (results != null) {
            answer.add(TOP_LEVEL_CONTAINERS.contains(name) ? "DataContainer" : "results", results);
        }
        return answer;
    }

    synchronized JsonObject status(int code, String error) {
        // querytime only grows: the app ignores a device list older than the last one it took.
        lastQueryTime = Math.max(lastQueryTime + 0.001, System.currentTimeMillis() / 1000.0);
        return obj("status", obj("code", code, "querytime", lastQueryTime, "error", error));
    }

    synchronized void setLatestVersion(String version, int suggestion) {
        latestVersion = version;
        updateSuggestion = suggestion;
    }

    synchronized void expireSessions() {
        sessions.clear();
    }

    synchronized void setJobRunner(JobRunner runner) {
        jobRunner = runner;
    }

    /** A stand-alone device (its own gateway) that carries out the jobs sent to its MAC itself. */
    synchronized void setDeviceJobRunner(String mac, JobRunner runner) {
        deviceRunners.put(mac.toUpperCase(), runner);
    }

    void shutdown() {
        gatewaySide.shutdownNow();
    }

    // ------------------------------------------------------------------ account

    private JsonElement userLogin(User none, JsonObject b) {
        JsonObject login = child(b, "ServerLogin");
        User user = loginUser(login);
        int owner = owner(user);
        JsonArray subUsers = new JsonArray();
        for (User member : members(owner)) {
            if (member.id != owner) {
                subUsers.add(obj("ObjectID", member.id, "FirstName", member.first, "LastName", member.last,
                        "Email", member.email));
            }
        }
        String version = str(child(b, "AppVersion"), "Version");
        user.appVersion = version;
        boolean older = latestVersion != null && compareVersions(version, latestVersion) < 0;
        return obj("ObjectID", user.id, "UserRole", user.hostId == 0 ? HOST_USER : SUB_USER,
                "AccessCode", user.accessCode, "sessionToken", newSession(user), "Email", user.email,
                "GatewayKey", users.get(owner).gatewayKey, "Setting", 0, "SubUsers", subUsers,
                "LatestVersion", obj("UpdateSuggestion", older ? updateSuggestion : 0,
                        "Version", latestVersion != null ? latestVersion : version, "Platform", 2));
    }

    private JsonElement renewSessionToken(User none, JsonObject b) {
        User user = loginUser(child(b, "ServerLogin"));
        return obj("ObjectID", user.id, "sessionToken", newSession(user));
    }

    private User loginUser(JsonObject login) {
        User user = byEmail(str(login, "Email"));
        if (user == null || !(user.email + user.pwd).equals(str(login, "HashCode"))) {
            throw error(UNAUTHORIZED_LOGIN, "unauthorized login");
        }
        return user;
    }

    private String newSession(User user) {
        String token = hex(16);
        sessions.put(token, new int[]{user.id, (int) (now() + sessionSeconds)});
        return token;
    }

    private JsonElement userLogout(User u, JsonObject b) {
        sessions.remove(requestToken);
        u.deviceTokens.remove(str(child(b, "PushNotification"), "DeviceToken"));
        return obj("ObjectID", u.id);
    }

    private JsonElement createUser(User none, JsonObject b) {
        JsonObject login = child(b, "ServerLogin");
        String email = str(login, "Email");
        String password = str(login, "Password");
        if (empty(email) || empty(password)) {
            throw error(MISSING_PARAMS, "e-mail and password are needed");
        }
        if (byEmail(email) != null) {
            throw error(USER_ALREADY_REGISTERED, "user already registered");
        }
        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.pwd = password;
        user.first = str(b, "FirstName");
        user.last = str(b, "LastName");
        user.gatewayKey = hex(16);
        user.accessCode = hex(4);
        users.put(user.id, user);
        return obj("ObjectID", user.id, "GatewayLogin", obj("GatewayKey", user.gatewayKey));
    }

    private JsonElement deleteUser(User u, JsonObject b) {
        int owner = owner(u);
        int promote = num(b, "PromoteUser");
        boolean erase = num(b, "EraseAllHistoryData") == 1;
        if (u.hostId == 0) {
            List<User> subUsers = members(owner);
            subUsers.remove(u);
            User heir = promote > 0 ? users.get(promote) : null;
            if (promote > 0 && (heir == null || heir.hostId != owner)) {
                throw error(SUB_USER_NOT_FOUND, "user to promote is not a sub-user");
            }
            if (erase) {
                for (Peripheral p : peripheralsOfOwner(owner)) {
                    eraseHistory(p.mac);
                }
            }
            if (heir != null) {
                heir.hostId = 0;
                heir.gatewayKey = u.gatewayKey;
                for (User member : subUsers) {
                    member.hostId = member == heir ? 0 : heir.id;
                }
                handOver(owner, heir.id);
                event(heir.id, "UserGroup", heir.id, 0);
            } else {
                for (User member : subUsers) {
                    member.hostId = 0;
                    event(member.id, "UserGroup", member.id, 0);
                }
                for (Gateway g : new ArrayList<>(gateways.values())) {
                    if (g.owner == owner) {
                        removeGateway(g, erase);
                    }
                }
                regions.values().removeIf(r -> r.owner == owner);
                groups.values().removeIf(g -> g.owner == owner);
                advJobs.values().removeIf(j -> j.owner == owner);
                whiteLists.remove(owner);
            }
        } else {
            event(owner, "UserGroup", u.id, 0);
        }
        for (Share share : new ArrayList<>(shares.values())) {
            if (share.guest == u.id || share.host == u.id) {
                shares.remove(share.id);
                event(share.host == u.id ? owner(users.get(share.guest)) : share.host, "UserGroup", share.id, 0);
            }
        }
        sessions.values().removeIf(s -> s[0] == u.id);
        users.remove(u.id);
        return obj("ObjectID", u.id);
    }

    /** Everything the old host owned goes to the promoted sub-user. */
    private void handOver(int from, int to) {
        for (Gateway g : gateways.values()) {
            g.owner = g.owner == from ? to : g.owner;
        }
        for (Region r : regions.values()) {
            r.owner = r.owner == from ? to : r.owner;
        }
        for (Group g : groups.values()) {
            g.owner = g.owner == from ? to : g.owner;
        }
        for (AdvJob j : advJobs.values()) {
            j.owner = j.owner == from ? to : j.owner;
        }
        for (Share s : shares.values()) {
            s.host = s.host == from ? to : s.host;
        }
        if (whiteLists.containsKey(from)) {
            whiteLists.put(to, whiteLists.remove(from));
        }
    }

    private JsonElement updateUserCredential(User u, JsonObject b) {
        JsonObject login = child(b, "ServerLogin");
        String newEmail = str(login, "NewEmail");
        int loginError = 0;
        if (!u.email.equalsIgnoreCase(String.valueOf(str(login, "OldEmail"))) || !u.pwd.equals(str(login, "OldPassword"))) {
            loginError = UNAUTHORIZED_LOGIN;
        } else if (empty(str(login, "NewPassword"))) {
            loginError = MISSING_PARAMS;
        } else if (newEmail != null && !newEmail.equalsIgnoreCase(u.email) && byEmail(newEmail) != null) {
            loginError = USER_ALREADY_REGISTERED;
        } else {
            u.email = newEmail != null ? newEmail : u.email;
            u.pwd = str(login, "NewPassword");
        }
        return obj("ObjectID", u.id, "FacebookLoginError", 0, "ServerLoginError", loginError);
    }

    private JsonElement getAllUsers(User u, JsonObject b) {
        int owner = owner(u);
        JsonArray list = new JsonArray();
        for (User member : members(owner)) {
            list.add(userEntry(member, member.id == owner ? HOST_USER : SUB_USER, null));
        }
        for (Share share : shares.values()) {
            if (share.host == owner && users.containsKey(share.guest)) {
                list.add(userEntry(users.get(share.guest), GUEST_USER, share));
            }
        }
        for (Share share : shares.values()) {
            if (share.guest == u.id && users.containsKey(share.host)) {
                list.add(userEntry(users.get(share.host), SHARER, share));
            }
        }
        return list;
    }

    private JsonObject userEntry(User user, int role, Share share) {
        JsonObject entry = obj("ObjectID", user.id, "FirstName", user.first, "LastName", user.last,
                "UserRole", role, "Email", user.email);
        if (share != null) {
            Map<Integer, JsonArray> byGateway = new LinkedHashMap<>();
            for (Perm perm : share.perms) {
                Peripheral p = peripherals.get(perm.peripheralId);
                if (p != null) {
                    byGateway.computeIfAbsent(p.gatewayId, k -> new JsonArray()).add(obj("PMACAddress", p.mac,
                            "SharedObjectID", share.id, "SharedPermissionObjectID", perm.id, "ObjectID", p.id,
                            "PermitAccess", perm.access));
                }
            }
            JsonArray devices = new JsonArray();
            for (Map.Entry<Integer, JsonArray> e : byGateway.entrySet()) {
                devices.add(obj("GatewayObjectID", e.getKey(), "Peripherals", e.getValue()));
            }
            entry.add("SharedDevices", devices);
        }
        return entry;
    }

    private JsonElement getCurrentUser(User u, JsonObject b) {
        JsonObject result = u.info.deepCopy();
        result.addProperty("ObjectID", u.id);
        result.addProperty("FirstName", u.first);
        result.addProperty("LastName", u.last);
        result.addProperty("Email", u.email);
        return result;
    }

    private JsonElement updateUserInfo(User u, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().equals("FirstName")) {
                u.first = str(b, "FirstName");
            } else if (e.getKey().equals("LastName")) {
                u.last = str(b, "LastName");
            } else if (!e.getKey().equals("ObjectID") && !e.getKey().equals("Email")) {
                u.info.add(e.getKey(), e.getValue());
            }
        }
        event(owner(u), "UserGroup", u.id, 0);
        return obj("ObjectID", u.id);
    }

    private JsonElement resetPassword(User none, JsonObject b) {
        User user = byEmail(str(b, "email"));
        if (user == null) {
            throw error(INVALID_PARAMS, "no account with this e-mail");
        }
        System.out.println("cloud stand-in: password reset mail for " + user.email + " (not sent)");
        return null;
    }

    private JsonElement getUserData(User u, JsonObject b) {
        // the stored user data (Base64 JSON) with the app version the phone sent at login
        JsonObject data = u.userData.isEmpty() ? new JsonObject() : JsonParser.parseString(
                new String(java.util.Base64.getMimeDecoder().decode(u.userData), StandardCharsets.UTF_8)).getAsJsonObject();
        data.addProperty("Version", u.appVersion);
        return obj("UserData", obj("Data", java.util.Base64.getEncoder().encodeToString(
                data.toString().getBytes(StandardCharsets.UTF_8)), "LUT", String.valueOf(u.userDataLut)));
    }

    private JsonElement setUserData(User u, JsonObject b) {
        u.userData = str(b, "UserData") == null ? "" : str(b, "UserData");
        u.userDataLut = now();
        event(owner(u), "UserDataLUT", u.id, 0);
        return obj("ObjectID", u.id, "LUT", String.valueOf(u.userDataLut));
    }

    private JsonElement registerMobileDevice(User u, JsonObject b) {
        u.deviceTokens.add(str(b, "DeviceToken"));
        return obj("ObjectID", u.id);
    }

    private JsonElement getServerLastUpdateInfo(User u, JsonObject b) {
        int owner = owner(u);
        JsonArray access = new JsonArray();
        for (Gateway g : gateways.values()) {
            if (g.owner == owner) {
                access.add(obj("LAT", lastAccess(g), "ObjectID", g.id));
            }
        }
        Map<String, Long> times = modifications.containsKey(owner) ? modifications.get(owner) : new HashMap<String, Long>();
        JsonObject counters = new JsonObject();
        for (String key : MODIFICATION_KEYS) {
            counters.addProperty(key, times.containsKey(key) ? times.get(key) : 0L);
        }
        return obj("LastAccessTime", obj("Gateways", access), "ModificationCounter", counters);
    }

    private JsonElement registerSubUser(User u, JsonObject b) {
        if (u.hostId != 0) {
            throw error(UNAUTHORIZED_ACCESS, "only the host adds sub-users");
        }
        User target = byEmail(str(child(b, "Data"), "Email"));
        if (target == null) {
            throw error(SUB_USER_NOT_FOUND, "no user with this e-mail");
        } else if (target == u) {
            throw error(INVALID_PARAMS, "cannot add oneself");
        } else if (target.hostId != 0) {
            throw error(ALREADY_SUB_USER, "already a sub-user");
        } else if (members(target.id).size() > 1 || !gatewaysOf(target.id).isEmpty()) {
            throw error(SUB_USER_TARGET_HAS_DEVICE, "the user has devices or sub-users");
        }
        target.hostId = u.id;
        event(u.id, "UserGroup", target.id, 0);
        event(target.id, "UserGroup", target.id, 0);
        return null;
    }

    /** The host removes sub-users; a sub-user may only remove themselves (leave the family). */
    private JsonElement removeSubUser(User u, JsonObject b) {
        List<JsonObject> entries = objects(b, "Data");
        boolean leaving = u.hostId != 0 && entries.size() == 1 && num(entries.get(0), "ObjectID") == u.id;
        if (u.hostId != 0 && !leaving) {
            throw error(UNAUTHORIZED_ACCESS, "only the host removes sub-users");
        }
        int host = leaving ? u.hostId : u.id;
        JsonArray removed = new JsonArray();
        for (JsonObject entry : entries) {
            User target = users.get(num(entry, "ObjectID"));
            if (target != null && target.hostId == host) {
                target.hostId = 0;
                removed.add(obj("ObjectID", target.id));
                event(target.id, "UserGroup", target.id, 0);
            }
        }
        event(host, "UserGroup", host, 0);
        return removed;
    }

    private JsonElement getAllSubUsers(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (User member : members(owner(u))) {
            if (member.hostId != 0) {
                list.add(obj("ObjectID", member.id, "FirstName", member.first, "LastName", member.last));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ gateways and peripherals

    private JsonElement getAllGateway(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Gateway g : gatewaysOf(owner(u))) {
            if (!g.virtual) {
                list.add(obj("ObjectID", g.id, "GMACAddress", g.mac, "DeviceName", g.name,
                        "Latitude", String.valueOf(g.lat), "Longitude", String.valueOf(g.lon),
                        "State", g.online ? 1 : 0, "GatewayFirmware", firmware(g)));
            }
        }
        return list;
    }

    private JsonElement deleteGateway(User u, JsonObject b) {
        Gateway g = ownedGateway(u, num(b, "ObjectID"));
        removeGateway(g, num(b, "EraseAllHistoryData") == 1);
        if (num(b, "RemoveRegionIfEmpty") == 1) {
            regions.values().removeIf(r -> r.owner == g.owner && r.gatewayMacs.isEmpty());
        }
        event(g.owner, "Gateway", g.id, 0);
        event(g.owner, "Region", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private void removeGateway(Gateway g, boolean eraseHistory) {
        for (Peripheral p : peripheralsOn(g)) {
            removePeripheral(p, eraseHistory);
        }
        gateways.remove(g.id);
        schedules.removeIf(s -> s.gatewayId == g.id);
        nearby.removeIf(n -> n.gatewayMac.equalsIgnoreCase(g.mac));
        for (Region r : regions.values()) {
            removeMac(r.gatewayMacs, g.mac);
        }
        if (whiteLists.containsKey(g.owner)) {
            whiteLists.get(g.owner).remove(g.mac.toUpperCase());
        }
    }

    private void removePeripheral(Peripheral p, boolean eraseHistory) {
        peripherals.remove(p.id);
        for (Group group : groups.values()) {
            if (removeMac(group.peripheralMacs, p.mac)) {
                event(group.owner, "Group", group.id, 0);
            }
        }
        for (Share share : shares.values()) {
            if (share.perms.removeIf(perm -> perm.peripheralId == p.id)) {
                event(owner(users.get(share.guest)), "UserGroup", share.id, 0);
            }
        }
        if (eraseHistory) {
            eraseHistory(p.mac);
        }
    }

    private void eraseHistory(String mac) {
        history.removeIf(e -> e.mac.equalsIgnoreCase(mac));
        historyContainers.removeIf(h -> h.mac.equalsIgnoreCase(mac));
        samples.removeIf(s -> s.mac.equalsIgnoreCase(mac));
    }

    private JsonElement checkMacAddress(User u, JsonObject b) {
        String gatewayMac = str(b, "GMAC");
        String peripheralMac = str(b, "PMAC");
        if (gatewayMac == null && peripheralMac == null) {
            throw error(MISSING_PARAMS, "GMAC or PMAC is needed");
        }
        Gateway g = gatewayMac != null ? gatewayByMac(gatewayMac) : null;
        Peripheral p = peripheralMac != null ? peripheralByMac(peripheralMac) : null;
        return obj("ObjectID", g != null ? g.id : p != null ? p.id : 0);
    }

    private JsonElement addToWhiteList(User u, JsonObject b) {
        String mac = str(b, "GMACAddress");
        if (empty(mac)) {
            throw error(MISSING_PARAMS, "GMACAddress is needed");
        }
        Gateway registered = gatewayByMac(mac);
        if (registered != null && registered.owner != owner(u)) {
            throw error(DUPLICATE_MAC, "the gateway belongs to another user");
        }
        whiteLists.computeIfAbsent(owner(u), k -> new HashSet<>()).add(mac.toUpperCase());
        return obj("ObjectID", registered != null ? registered.id : 0);
    }

    private JsonElement deleteFromWhiteList(User u, JsonObject b) {
        Set<String> list = whiteLists.get(owner(u));
        if (list != null) {
            list.remove(String.valueOf(str(b, "GMACAddress")).toUpperCase());
        }
        return obj("ObjectID", 0);
    }

    private JsonElement renameGateway(User u, JsonObject b) {
        Gateway g = ownedGateway(u, num(b, "ObjectID"));
        g.name = str(b, "DeviceName");
        event(g.owner, "Gateway", g.id, 0);
        return obj("ObjectID", g.id);
    }

    /** GetPeripheralsByUser: the group's gateways, and the gateways holding peripherals shared with this user. */
    private JsonArray devicesOf(User u, Set<String> gatewayMacs) {
        JsonArray list = new JsonArray();
        for (Gateway g : gateways.values()) {
            if (gatewayMacs != null && !gatewayMacs.contains(g.mac.toUpperCase())) {
                continue;
            }
            List<Peripheral> shown = g.owner == owner(u) ? peripheralsOn(g) : sharedOn(g, u);
            if (g.owner == owner(u) || !shown.isEmpty()) {
                JsonArray ps = new JsonArray();
                for (Peripheral p : shown) {
                    ps.add(peripheralEntry(p));
                }
                list.add(obj("ObjectID", g.id, "GMACAddress", g.mac, "DeviceName", g.name,
                        "Latitude", g.lat, "Longitude", g.lon, "Status", g.online ? 1 : 0,
                        "LastAccessTime", lastAccess(g), "Owner", g.owner,
                        "InterimAccess", g.owner == owner(u) ? 0 : 1, "GatewayFirmware", firmware(g), "Peripherals", ps));
            }
        }
        return list;
    }

    private JsonObject peripheralEntry(Peripheral p) {
        JsonArray containers = new JsonArray();
        for (Container c : p.containers.values()) {
            containers.add(containerEntry(c, null));
        }
        return obj("PMACAddress", p.mac, "ObjectID", p.id, "DeviceName", p.name, "DeviceType", p.type,
                "PSignalStr", p.signal, "PBattery", p.battery, "FirmwareVersion", p.firmware,
                "SecurityKey", p.securityKey, "Status", p.mode,
                // only a present status is listed: the app reads element 0 of a present list
                "BLEPeripheralStatus", p.payload == null ? null : array(obj("BLEObjectID", String.valueOf(p.id),
                        "BLEDataPayload", p.payload, "DateTime", p.payloadTime)),
                "DataContainer", containers);
    }

    private JsonElement getPeripheralByGateway(User u, JsonObject b) {
        Set<String> macs = new HashSet<>();
        for (JsonObject entry : objects(b, "Data")) {
            macs.add(String.valueOf(str(entry, "GMACAddress")).toUpperCase());
        }
        return devicesOf(u, macs);
    }

    private JsonElement getPeripheralCollection(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Gateway g : gatewaysOf(owner(u))) {
            JsonArray found = new JsonArray();
            for (Nearby n : nearby) {
                if (n.gatewayMac.equalsIgnoreCase(g.mac)) {
                    found.add(obj("PMACAddress", n.mac, "DeviceType", n.type, "PSignalStr", 3));
                }
            }
            if (found.size() > 0) {
                list.add(obj("GMACAddress", g.mac, "Peripherals", found));
            }
        }
        return list;
    }

    private JsonElement deletePeripheral(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "ObjectID"));
        removePeripheral(p, num(b, "EraseAllHistoryData") == 1);
        event(gateways.get(p.gatewayId).owner, "Peripheral", p.id, 0);
        return obj("ObjectID", p.id);
    }

    private JsonElement renamePeripheral(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "ObjectID"));
        p.name = str(b, "DeviceName");
        event(owner(u), "Peripheral", p.id, 0);
        return obj("ObjectID", p.id);
    }

    private JsonElement setSecurityKey(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "ObjectID"));
        p.securityKey = str(b, "SecurityKey");
        event(owner(u), "Peripheral", p.id, 0);
        return obj("ObjectID", p.id);
    }

    /** A stand-alone device is listed as a gateway of its own MAC holding that one peripheral. */
    private JsonElement addStandalone(User u, JsonObject b) {
        String mac = str(b, "PMACAddress");
        if (empty(mac)) {
            throw error(MISSING_PARAMS, "PMACAddress is needed");
        }
        if (peripheralByMac(mac) != null || gatewayByMac(mac) != null) {
            throw error(DUPLICATE_MAC, "MAC address already registered");
        }
        Gateway g = newGateway(owner(u), mac, str(b, "DeviceName"), dbl(b, "Latitude"), dbl(b, "Longitude"));
        g.virtual = true;
        Peripheral p = newPeripheral(g, mac, num(b, "DeviceType"), str(b, "DeviceName"));
        p.signal = num(b, "PSignalStr");
        p.battery = num(b, "PBattery");
        p.firmware = str(b, "FirmwareVersion");
        p.securityKey = str(b, "SecurityKey");
        event(g.owner, "Peripheral", p.id, 0);
        return null;
    }

    private JsonElement deleteStandalone(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "ObjectID"));
        Gateway g = gateways.get(p.gatewayId);
        if (!g.virtual) {
            throw error(INVALID_OBJECT_ID, "not a stand-alone peripheral");
        }
        removeGateway(g, false);
        event(g.owner, "Peripheral", p.id, 0);
        return null;
    }

    // ------------------------------------------------------------------ jobs

    /** Each job goes to its gateway; the gateway's answer becomes a JobDoneReport and an MQTT event. */
    private JsonElement createJob(User u, JsonObject b) {
        List<JsonObject> jobs = objects(b, "Data");
        if (jobs.isEmpty()) {
            throw error(MISSING_PARAMS, "no job");
        }
        JsonArray accepted = new JsonArray();
        JsonArray refused = new JsonArray();
        for (JsonObject job : jobs) {
            final Gateway g = gateways.get(num(job, "GatewayID"));
            final int taskId = num(job, "TaskID");
            if (g == null || (g.owner != owner(u) && sharedOn(g, u).isEmpty())) {
                refused.add(obj("ObjectID", taskId));
                continue;
            }
            accepted.add(obj("ObjectID", taskId));
            final int deviceId = num(job, "DeviceID");
            final String jobInformation = str(job, "JobInformation");
            gatewaySide.schedule(() -> finishJob(u, g, deviceId, taskId, jobInformation), 200, TimeUnit.MILLISECONDS);
        }
        if (refused.size() > 0) {
            throw new ApiError(accepted.size() == 0 ? GATEWAY_NOT_FOUND : PARTIAL_SUCCESS, "gateway not found", refused);
        }
        return accepted;
    }

    private synchronized void finishJob(User u, Gateway g, int deviceId, int taskId, String jobInformation) {
        JobResult result;
        if (!gateways.containsKey(g.id) || !g.online) {
            result = new JobResult(JOB_FAILED_TIMEOUT, "");
        } else {
            g.lastAccess = now();
            result = deviceRunners.getOrDefault(g.mac.toUpperCase(), jobRunner).run(g.mac, taskId, jobInformation);
        }
        Report report = new Report();
        report.id = nextId++;
        report.deviceId = deviceId;
        report.taskId = taskId;
        report.userId = u.id;
        report.status = result.status;
        report.data = result.reportedData == null ? "" : result.reportedData;
        reports.add(report);
        event(owner(u), "JobDoneReport", report.id, report.status);
    }

    /** Each report is handed out once. */
    private JsonElement getJobDoneReport(User u, JsonObject b) {
        int deviceId = num(b, "DeviceID");
        JsonArray list = new JsonArray();
        for (Iterator<Report> it = reports.iterator(); it.hasNext(); ) {
            Report r = it.next();
            if (r.deviceId == deviceId && r.userId == u.id) {
                list.add(obj("ObjectID", r.id, "DeviceID", String.valueOf(r.deviceId), "JobStatus", r.status,
                        "ReportedData", r.data, "TaskID", r.taskId, "UserObjectID", String.valueOf(r.userId)));
                it.remove();
            }
        }
        return list;
    }

    private JsonElement addScheduleJob(User u, JsonObject b) {
        Gateway g = gatewayForJob(u, num(b, "GatewayID"));
        String seq = str(b, "ScheduleSEQNO");
        schedules.removeIf(s -> s.gatewayId == g.id && String.valueOf(s.seq).equals(seq));
        Schedule s = new Schedule();
        s.gatewayId = g.id;
        s.seq = seq;
        s.deviceId = num(b, "DeviceID");
        s.taskId = num(b, "TaskID");
        s.jobInfo = str(b, "JobInformation");
        schedules.add(s);
        event(g.owner, "ScheduleJob", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private JsonElement deleteScheduleJob(User u, JsonObject b) {
        Gateway g = gatewayForJob(u, num(b, "GatewayID"));
        String seq = str(b, "ScheduleSEQNO");
        if (!schedules.removeIf(s -> s.gatewayId == g.id && String.valueOf(s.seq).equals(seq))) {
            throw error(INVALID_OBJECT_ID, "no such schedule");
        }
        event(g.owner, "ScheduleJob", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private JsonElement getScheduleJobs(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Schedule s : schedules) {
            if (gateways.get(s.gatewayId).owner == owner(u)) {
                list.add(obj("ScheduleSEQNO", s.seq, "GatewayID", s.gatewayId, "DeviceID", s.deviceId,
                        "TaskID", s.taskId, "JobInformation", s.jobInfo));
            }
        }
        return obj("TotalSchJobs", String.valueOf(list.size()), "SchJobs", list);
    }

    /** Smart links: AdvObjID 0 creates one, an existing id is replaced. */
    private JsonElement createAdvJob(User u, JsonObject b) {
        List<JsonObject> conditions = objects(b, "Conditions");
        List<JsonObject> executions = objects(b, "Executions");
        if (conditions.isEmpty() || executions.isEmpty()) {
            throw error(MISSING_PARAMS, "conditions and executions are needed");
        }
        checkJobGateways(u, conditions, DUPLICATE_CONDITION_GATEWAY);
        checkJobGateways(u, executions, DUPLICATE_EXECUTION_GATEWAY);
        int id = num(b, "AdvObjID");
        AdvJob job = advJobs.get(id);
        if (id > 0 && (job == null || job.owner != owner(u))) {
            throw error(INVALID_OBJECT_ID, "no such smart link");
        }
        if (job == null) {
            job = new AdvJob();
            job.id = nextId++;
            job.owner = owner(u);
            advJobs.put(job.id, job);
        }
        job.conditions = b.getAsJsonArray("Conditions");
        job.executions = b.getAsJsonArray("Executions");
        event(job.owner, "AdvancedJob", job.id, 0);
        return obj("AdvObjID", job.id);
    }

    private void checkJobGateways(User u, List<JsonObject> parts, int duplicateCode) {
        Set<Integer> seen = new HashSet<>();
        for (JsonObject part : parts) {
            int gatewayId = num(part, "GatewayID");
            if (gatewayId > 0) {
                gatewayForJob(u, gatewayId);
                if (!seen.add(gatewayId)) {
                    throw error(duplicateCode, "gateway " + gatewayId + " given twice");
                }
            }
        }
    }

    private JsonElement deleteAdvJob(User u, JsonObject b) {
        AdvJob job = advJobs.get(num(b, "AdvObjID"));
        if (job == null || job.owner != owner(u)) {
            throw error(INVALID_OBJECT_ID, "no such smart link");
        }
        advJobs.remove(job.id);
        event(job.owner, "AdvancedJob", job.id, 0);
        return obj("AdvObjID", job.id);
    }

    private JsonElement getAdvJobs(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (AdvJob job : advJobs.values()) {
            if (job.owner == owner(u)) {
                list.add(obj("AdvObjID", job.id, "Conditions", job.conditions, "Executions", job.executions));
            }
        }
        return list;
    }

    private JsonElement updateAdvJobStatus(User u, JsonObject b) {
        JsonArray updated = new JsonArray();
        for (JsonObject entry : objects(b, "Data")) {
            AdvJob job = advJobs.get(num(entry, "AdvObjID"));
            if (job != null && job.owner == owner(u)) {
                String by = entry.has("GatewayID") ? "G" + num(entry, "GatewayID") : "U" + num(entry, "UserObjectID");
                setLinkStatus(job, by, num(entry, "JobStatus"));
                updated.add(obj("AdvObjID", job.id));
            }
        }
        if (updated.size() == 0) {
            throw error(INVALID_OBJECT_ID, "no such smart link");
        }
        return updated;
    }

    /**
     * One part of a smart link's condition (a gateway's devices, or the user's phone for arrive/leave)
     * reports its state. When it turns fulfilled and every part is fulfilled, each execution goes to
     * its gateway, which carries it out.
     */
    private void setLinkStatus(AdvJob job, String by, int status) {
        Integer before = job.statuses.put(by, status);
        if (status != CONDITION_FULFILLED || Integer.valueOf(CONDITION_FULFILLED).equals(before)) {
            return;
        }
        for (JsonElement condition : job.conditions) {
            JsonObject c = condition.getAsJsonObject();
            String part = num(c, "GatewayID") > 0 ? "G" + num(c, "GatewayID") : "U" + num(c, "UserObjectID");
            if (!Integer.valueOf(CONDITION_FULFILLED).equals(job.statuses.get(part))) {
                return;
            }
        }
        job.executions.forEach(execution -> {
            final Gateway g = gateways.get(num(execution.getAsJsonObject(), "GatewayID"));
            final String action = str(execution.getAsJsonObject(), "JobExecution");
            if (g != null) {
                gatewaySide.schedule(() -> runExecution(g, action), 200, TimeUnit.MILLISECONDS);
            }
        });
    }

    private synchronized void runExecution(Gateway g, String action) {
        if (gateways.containsKey(g.id) && g.online) {
            g.lastAccess = now();
            jobRunner.run(g.mac, 0, action);
        }
    }

    // ------------------------------------------------------------------ regions and groups

    private JsonElement createRegion(User u, JsonObject b) {
        if (empty(str(b, "RegionName"))) {
            throw error(MISSING_PARAMS, "RegionName is needed");
        }
        Region r = new Region();
        r.id = nextId++;
        r.owner = owner(u);
        r.name = str(b, "RegionName");
        r.lat = dbl(child(b, "GeoLoc"), "Latitude");
        r.lon = dbl(child(b, "GeoLoc"), "Longitude");
        regions.put(r.id, r);
        moveGateways(u, r, b, true);
        event(r.owner, "Region", r.id, 0);
        return obj("ObjectID", r.id);
    }

    private JsonElement editRegion(User u, JsonObject b) {
        Region r = region(u, num(b, "ObjectID"));
        r.name = str(b, "RegionName") != null ? str(b, "RegionName") : r.name;
        if (b.has("GeoLoc")) {
            r.lat = dbl(child(b, "GeoLoc"), "Latitude");
            r.lon = dbl(child(b, "GeoLoc"), "Longitude");
        }
        event(r.owner, "Region", r.id, 0);
        return obj("ObjectID", r.id);
    }

    private JsonElement changeRegionGateways(User u, JsonObject b, boolean add) {
        Region r = region(u, num(b, "ObjectID"));
        moveGateways(u, r, b, add);
        event(r.owner, "Region", r.id, 0);
        return obj("ObjectID", r.id);
    }

    /** A gateway sits in one region at most. */
    private void moveGateways(User u, Region r, JsonObject b, boolean add) {
        for (JsonObject entry : objects(b, "Gateways")) {
            String mac = str(entry, "GMACAddress");
            Gateway g = gatewayByMac(String.valueOf(mac));
            if (g == null || g.owner != owner(u)) {
                throw error(GATEWAY_NOT_FOUND, "no gateway " + mac);
            }
            for (Region other : regions.values()) {
                if (add || other == r) {
                    removeMac(other.gatewayMacs, g.mac);
                }
            }
            if (add) {
                r.gatewayMacs.add(g.mac);
            }
        }
    }

    private JsonElement getAllRegions(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Region r : regions.values()) {
            if (r.owner == owner(u)) {
                JsonArray macs = new JsonArray();
                for (String mac : r.gatewayMacs) {
                    macs.add(obj("GMACAddress", mac));
                }
                list.add(obj("ObjectID", r.id, "RegionName", r.name,
                        "GeoLoc", obj("Latitude", r.lat, "Longitude", r.lon), "Gateways", macs));
            }
        }
        return list;
    }

    private JsonElement removeRegion(User u, JsonObject b) {
        Region r = region(u, num(b, "ObjectID"));
        regions.remove(r.id);
        event(r.owner, "Region", r.id, 0);
        return obj("ObjectID", r.id);
    }

    private JsonElement createGroup(User u, JsonObject b) {
        if (empty(str(b, "GroupName"))) {
            throw error(MISSING_PARAMS, "GroupName is needed");
        }
        Group g = new Group();
        g.id = nextId++;
        g.owner = owner(u);
        g.name = str(b, "GroupName");
        groups.put(g.id, g);
        changePeripherals(u, g, b, true);
        event(g.owner, "Group", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private JsonElement editGroup(User u, JsonObject b) {
        Group g = group(u, num(b, "ObjectID"));
        g.name = str(b, "GroupName") != null ? str(b, "GroupName") : g.name;
        event(g.owner, "Group", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private JsonElement changeGroupPeripherals(User u, JsonObject b, boolean add) {
        Group g = group(u, num(b, "ObjectID"));
        changePeripherals(u, g, b, add);
        event(g.owner, "Group", g.id, 0);
        return obj("ObjectID", g.id);
    }

    private void changePeripherals(User u, Group g, JsonObject b, boolean add) {
        for (JsonObject entry : objects(b, "Peripherals")) {
            String mac = str(entry, "PMACAddress");
            Peripheral p = peripheralByMac(String.valueOf(mac));
            if (p == null || gateways.get(p.gatewayId).owner != owner(u)) {
                throw error(INVALID_OBJECT_ID, "no peripheral " + mac);
            }
            removeMac(g.peripheralMacs, p.mac);
            if (add) {
                g.peripheralMacs.add(p.mac);
            }
        }
    }

    private JsonElement getAllGroups(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) {
            if (g.owner == owner(u)) {
                JsonArray macs = new JsonArray();
                for (String mac : g.peripheralMacs) {
                    macs.add(obj("PMACAddress", mac));
                }
                list.add(obj("ObjectID", g.id, "UserObjectID", g.owner, "GroupName", g.name, "Peripherals", macs));
            }
        }
        return list;
    }

    private JsonElement removeGroup(User u, JsonObject b) {
        Group g = group(u, num(b, "ObjectID"));
        groups.remove(g.id);
        event(g.owner, "Group", g.id, 0);
        return obj("ObjectID", g.id);
    }

    // ------------------------------------------------------------------ history and aggregation

    private JsonElement historyByUser(User u, JsonObject b) {
        Set<String> macs = new HashSet<>();
        for (Peripheral p : usable(u)) {
            macs.add(p.mac.toUpperCase());
        }
        int max = num(b, "MaxEvent") > 0 ? num(b, "MaxEvent") : 100;
        return obj("History", events(macs, max, true), "DataContainer", historyContainers(macs, max));
    }

    private JsonElement historyByPeripheral(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(b, "Peripherals")) {
            // an unknown peripheral is left out: the app sends a failed history request again at once
            Peripheral p = peripheralByMac(String.valueOf(str(entry, "PMACAddress")));
            if (p == null || !usable(u).contains(p)) {
                continue;
            }
            Set<String> macs = new HashSet<>(Arrays.asList(p.mac.toUpperCase()));
            int max = num(entry, "MaxEvent") > 0 ? num(entry, "MaxEvent") : 100;
            list.add(obj("PMACAddress", p.mac, "History", events(macs, max, false),
                    "DataContainer", historyContainers(macs, max)));
        }
        return list;
    }

    /** Newest first. */
    private JsonArray events(Set<String> macs, int max, boolean withMac) {
        JsonArray list = new JsonArray();
        for (int i = history.size() - 1; i >= 0 && list.size() < max; i--) {
            Event e = history.get(i);
            if (macs.contains(e.mac.toUpperCase())) {
                list.add(obj("PMACAddress", withMac ? e.mac : null, "DateTime", String.valueOf(e.time),
                        "AdvObjID", e.advId, "BLEDataPayload", e.payload, "CreatedByUserObjID", e.byUser, "SNO", e.sno));
            }
        }
        return list;
    }

    private JsonArray historyContainers(Set<String> macs, int max) {
        JsonArray list = new JsonArray();
        for (int i = historyContainers.size() - 1; i >= 0 && list.size() < max; i--) {
            HistoryContainer h = historyContainers.get(i);
            if (macs.contains(h.mac.toUpperCase())) {
                list.add(obj("PMACAddress", h.mac, "DateTime", h.time, "ContMID", h.containerId,
                        "ContMName", h.name, "ContMType", h.type, "ContDetails", h.details));
            }
        }
        return list;
    }

    /**
     * The reported samples of each asked peripheral and data id, from TimeStart on: as they are
     * (field 0), or summed per day / month of this JVM's time zone, at most MaxNumOfData buckets.
     */
    private JsonElement aggregation(User u, JsonObject b, int bucketField) {
        long start = (long) dbl(b, "TimeStart");
        long end = bucketField == 0 && b.has("TimeEnd") ? (long) dbl(b, "TimeEnd") : Long.MAX_VALUE;
        int max = num(b, "MaxNumOfData");
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(b, "Peripherals")) {
            Peripheral p = usablePeripheral(u, peripheralByMac(String.valueOf(str(entry, "PMACAddress"))));
            JsonArray perData = new JsonArray();
            for (JsonElement dataId : array(b, "DataID")) {
                TreeMap<Long, double[]> buckets = new TreeMap<>();
                for (Sample s : samples) {
                    if (s.mac.equalsIgnoreCase(p.mac) && s.dataId == dataId.getAsInt() && s.time >= start && s.time <= end) {
                        // days are counted from the asked start (the phone's local midnight), in whatever zone it is
                        long bucket = bucketField == Calendar.DAY_OF_MONTH ? start + Math.floorDiv(s.time - start, 86400L) * 86400L
                                : bucketStart(s.time, bucketField);
                        double[] sum = buckets.computeIfAbsent(bucket, k -> new double[2]);
                        sum[0] += s.value;
                        sum[1] += s.seconds;
                    }
                }
                JsonArray data = new JsonArray();
                for (Map.Entry<Long, double[]> e : buckets.entrySet()) {
                    if (max > 0 && data.size() >= max) {
                        break;
                    }
                    double value = e.getValue()[0];
                    data.add(obj("Value1", e.getKey(), "Value2", value == Math.rint(value)
                            ? String.valueOf((long) value) : String.valueOf(value), "Value3", (int) e.getValue()[1]));
                }
                perData.add(obj("DataID", dataId.getAsInt(), "Data", data));
            }
            list.add(obj("PMACAddress", p.mac, "AggregateData", perData));
        }
        return list;
    }

    private static long bucketStart(long time, int field) {
        if (field == 0) {
            return time;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    // ------------------------------------------------------------------ guests

    private JsonElement inviteGuest(User u, JsonObject b) {
        checkHost(u, b);
        User guest = byEmail(str(b, "GuestUserEmail"));
        if (guest == null) {
            throw error(INVALID_OBJECT_ID, "no user with this e-mail");
        }
        Share share = shareWith(u, guest);
        for (JsonObject entry : objects(b, "SharedPermission")) {
            grant(share, sharedPeripheral(u, entry), child(entry, "Permission"));
        }
        shareEvents(share);
        return null;
    }

    /** SharedObjectID 0 starts sharing with a known guest; SharedPermissionObjectID 0 adds a peripheral. */
    private JsonElement editGuest(User u, JsonObject b) {
        checkHost(u, b);
        Share share;
        if (num(b, "SharedObjectID") == 0) {
            User guest = users.get(num(b, "GuestUserObjectID"));
            if (guest == null) {
                throw error(INVALID_OBJECT_ID, "no such guest");
            }
            share = shareWith(u, guest);
        } else {
            share = share(u, num(b, "SharedObjectID"));
        }
        JsonArray changed = new JsonArray();
        for (JsonObject entry : objects(b, "SharedPermission")) {
            Perm perm = null;
            for (Perm existing : share.perms) {
                perm = existing.id == num(entry, "SharedPermissionObjectID") ? existing : perm;
            }
            if (num(entry, "SharedPermissionObjectID") > 0 && perm == null) {
                throw error(INVALID_OBJECT_ID, "no such permission");
            } else if (perm != null) {
                perm.access = child(entry, "Permission");
            } else {
                perm = grant(share, sharedPeripheral(u, entry), child(entry, "Permission"));
            }
            changed.add(obj("SharedPermissionObjectID", perm.id));
        }
        shareEvents(share);
        return changed;
    }

    private JsonElement deleteGuest(User u, JsonObject b) {
        Share share = share(u, num(b, "SharedObjectID"));
        shares.remove(share.id);
        shareEvents(share);
        return obj("ObjectID", share.id);
    }

    private void checkHost(User u, JsonObject b) {
        if (num(b, "HostUserObjectID") != owner(u)) {
            throw error(UNAUTHORIZED_ACCESS, "not the host of these devices");
        }
    }

    private Share shareWith(User u, User guest) {
        if (owner(guest) == owner(u)) {
            throw error(INVALID_PARAMS, "a member of the group cannot be a guest");
        }
        for (Share share : shares.values()) {
            if (share.host == owner(u) && share.guest == guest.id) {
                return share;
            }
        }
        Share share = new Share();
        share.id = nextId++;
        share.host = owner(u);
        share.guest = guest.id;
        shares.put(share.id, share);
        return share;
    }

    private Share share(User u, int id) {
        Share share = shares.get(id);
        if (share == null || share.host != owner(u)) {
            throw error(INVALID_OBJECT_ID, "no such share");
        }
        return share;
    }

    private Peripheral sharedPeripheral(User u, JsonObject entry) {
        Peripheral p = num(entry, "ObjectID") > 0 ? peripherals.get(num(entry, "ObjectID"))
                : peripheralByMac(String.valueOf(str(entry, "PMACAddress")));
        if (p == null || gateways.get(p.gatewayId).owner != owner(u)) {
            throw error(INVALID_OBJECT_ID, "no such peripheral");
        }
        return p;
    }

    private Perm grant(Share share, Peripheral p, JsonObject access) {
        for (Perm perm : share.perms) {
            if (perm.peripheralId == p.id) {
                perm.access = access;
                return perm;
            }
        }
        Perm perm = new Perm();
        perm.id = nextId++;
        perm.peripheralId = p.id;
        perm.access = access;
        share.perms.add(perm);
        return perm;
    }

    private void shareEvents(Share share) {
        event(share.host, "UserGroup", share.id, 0);
        User guest = users.get(share.guest);
        if (guest != null) {
            event(owner(guest), "UserGroup", share.id, 0);
            event(owner(guest), "Peripheral", share.id, 0);
        }
    }

    // ------------------------------------------------------------------ data containers

    private JsonElement createContainers(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "BLEObjectID"));
        JsonArray created = new JsonArray();
        for (JsonObject entry : objects(b, "DataContainer")) {
            Container c = new Container();
            c.id = nextId++;
            c.peripheralId = p.id;
            c.name = str(entry, "ContMName");
            c.type = num(entry, "ContMType");
            p.containers.put(c.id, c);
            JsonArray details = new JsonArray();
            for (JsonObject d : objects(entry, "ContDetails")) {
                Detail detail = new Detail();
                detail.id = nextId++;
                setDetail(detail, d);
                c.details.put(detail.id, detail);
                details.add(detailAnswer(detail, true));
            }
            created.add(obj("BLEObjectID", p.id, "ContMID", c.id, "ContMType", c.type, "ContDetails", details));
        }
        event(owner(u), "Peripheral", p.id, 0);
        return created;
    }

    private JsonElement updateContainers(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "BLEObjectID"));
        JsonArray updated = new JsonArray();
        for (JsonObject entry : objects(b, "DataContainer")) {
            Container c = container(p, num(entry, "ContMID"));
            c.name = str(entry, "ContMName") != null ? str(entry, "ContMName") : c.name;
            c.type = num(entry, "ContMType") > 0 ? num(entry, "ContMType") : c.type;
            updated.add(obj("BLEObjectID", p.id, "ContMID", c.id, "ContMType", c.type));
        }
        event(owner(u), "Peripheral", p.id, 0);
        return updated;
    }

    private JsonElement deleteContainers(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "BLEObjectID"));
        JsonArray deleted = new JsonArray();
        for (JsonObject entry : objects(b, "DataContainer")) {
            p.containers.remove(container(p, num(entry, "ContMID")).id);
            deleted.add(obj("BLEObjectID", p.id, "ContMID", num(entry, "ContMID")));
        }
        event(owner(u), "Peripheral", p.id, 0);
        return deleted;
    }

    /**
     * UpdateTo is read as bits: 2 writes the container's current data, 1 records the values in
     * the history (0 counts as 2). A detail without ContDID is added.
     */
    private JsonElement updateContainerData(User u, JsonObject b) {
        Peripheral p = ownedPeripheral(u, num(b, "BLEObjectID"));
        JsonArray updated = new JsonArray();
        boolean toHistory = false;
        for (JsonObject entry : objects(b, "DataContainer")) {
            Container c = container(p, num(entry, "ContMID"));
            int updateTo = num(entry, "UpdateTo") == 0 ? 2 : num(entry, "UpdateTo");
            JsonArray details = new JsonArray();
            JsonArray historyDetails = new JsonArray();
            for (JsonObject d : objects(entry, "ContDetails")) {
                Detail detail = c.details.get(num(d, "ContDID"));
                if (num(d, "ContDID") > 0 && detail == null) {
                    throw error(INVALID_OBJECT_ID, "no data " + num(d, "ContDID") + " in container " + c.id);
                }
                if (detail == null) {
                    detail = new Detail();
                    detail.id = nextId++;
                }
                if ((updateTo & 2) != 0) {
                    setDetail(detail, d);
                    c.details.put(detail.id, detail);
                }
                details.add(detailAnswer(detail, false));
                historyDetails.add(obj("AdvObjID", num(d, "AdvObjID"), "CreatedByUserObjID", u.id,
                        "ContDID", detail.id, "ContDName", str(d, "ContDName"), "ContDType", num(d, "ContDType"),
                        "DateTime", now(), "SValue", str(d, "SValue"), "ContLVCRC", 0, "SNO", nextId++));
            }
            if ((updateTo & 1) != 0) {
                HistoryContainer h = new HistoryContainer();
                h.mac = p.mac;
                h.time = now();
                h.containerId = c.id;
                h.name = c.name;
                h.type = c.type;
                h.details = historyDetails;
                historyContainers.add(h);
                toHistory = true;
            }
            updated.add(obj("BLEObjectID", p.id, "ContMID", c.id, "ContMType", c.type, "ContDetails", details));
        }
        event(owner(u), "Peripheral", p.id, 0);
        if (toHistory) {
            event(owner(u), "History", p.id, 0);
        }
        return updated;
    }

    private void setDetail(Detail detail, JsonObject d) {
        detail.name = str(d, "ContDName") != null ? str(d, "ContDName") : detail.name;
        detail.type = num(d, "ContDType");
        detail.sValue = str(d, "SValue");
        detail.lValue = str(d, "LValue") != null ? str(d, "LValue") : detail.lValue;
        CRC32 crc = new CRC32();
        crc.update(String.valueOf(detail.lValue).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        detail.crc = detail.lValue == null ? 0 : (int) crc.getValue();
        detail.time = now();
    }

    /** CreateContainerMData's answer reads SValue as a number, so there only a numeric SValue is given back. */
    private static JsonObject detailAnswer(Detail d, boolean numeric) {
        Object value = d.sValue;
        try {
            value = numeric && d.sValue != null ? Integer.valueOf(d.sValue.trim()) : value;
        } catch (NumberFormatException notNumeric) {
            value = null;
        }
        return obj("ContDID", d.id, "ContDType", d.type, "ContLVCRC", d.crc, "DateTime", d.time, "SValue", value);
    }

    private JsonElement getContainers(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(b, "DataContainer")) {
            Container found = null;
            for (Peripheral p : usable(u)) {
                found = found != null ? found : p.containers.get(num(entry, "ContMID"));
            }
            if (found == null) {
                throw error(INVALID_OBJECT_ID, "no container " + num(entry, "ContMID"));
            }
            Set<Integer> wanted = new HashSet<>();
            for (JsonObject d : objects(entry, "ContDetails")) {
                wanted.add(num(d, "ContDID"));
            }
            list.add(containerEntry(found, wanted.isEmpty() ? null : wanted));
        }
        return obj("DataContainer", list);
    }

    private static JsonObject containerEntry(Container c, Set<Integer> detailIds) {
        JsonArray details = new JsonArray();
        for (Detail d : c.details.values()) {
            if (detailIds == null || detailIds.contains(d.id)) {
                details.add(obj("ContDID", d.id, "ContDName", d.name, "ContDType", d.type, "DateTime", d.time,
                        "SValue", d.sValue, "LValue", d.lValue, "ContLVCRC", d.crc));
            }
        }
        return obj("ContMID", c.id, "BLEObjectID", c.peripheralId, "ContMName", c.name, "ContMType", c.type,
                "ContDetails", details);
    }

    // ------------------------------------------------------------------ camera media

    /**
     * Stream addresses of a camera, both on this stand-in's host and port: the HLS playlist is served
     * at the media address; the RTMP address takes a player's connection (and sends no stream).
     */
    private JsonElement streams(User u, JsonObject b, String kind) {
        Peripheral p = usablePeripheral(u, peripherals.get(num(b, "BLEObjectID")));
        return obj("HLS", obj("liveURL", mediaBase + p.id + "/" + kind + ".m3u8"),
                "RTMP", obj("liveURL", "rtmp" + mediaBase.substring("http".length()) + kind + "?BLEObjectID=" + p.id));
    }

    /** The recordings the camera uploaded (reportCameraEvent) between TimeStart and TimeEnd (seconds). */
    private JsonElement getEventMedia(User u, JsonObject b) {
        Peripheral p = usablePeripheral(u, peripherals.get(num(b, "BLEObjectID")));
        long start = (long) dbl(b, "TimeStart");
        long end = (long) dbl(b, "TimeEnd");
        JsonArray list = new JsonArray();
        for (CameraEvent e : cameraEvents) {
            if (e.peripheralId == p.id && e.time >= start && e.time <= end) {
                JsonObject media = new JsonObject();
                if (e.video != null) {
                    media.add("Video", obj("FILE", obj("Key", e.video)));
                }
                if (e.screenshots != null) {
                    media.add("Screenshot", array(new JsonPrimitive(e.screenshots)));
                }
                list.add(obj("DateTime", e.time, "AdvObjID", p.id, "SNO", e.sno, "Media", media));
            }
        }
        return list;
    }

    /** A camera uploads a recording made at timeSeconds: a video, a screenshot archive or both. Returns its number. */
    synchronized int reportCameraEvent(String peripheralMac, long timeSeconds, boolean video, boolean screenshots) {
        Peripheral p = peripheralByMac(peripheralMac);
        if (p == null) {
            return INVALID_OBJECT_ID;
        }
        CameraEvent e = new CameraEvent();
        e.peripheralId = p.id;
        e.sno = nextId++;
        e.time = timeSeconds;
        String name = timeSeconds + "_" + e.sno;
        e.video = video ? name + ".mp4" : null;
        e.screenshots = screenshots ? name + ".tar.gz" : null;
        cameraEvents.add(e);
        return e.sno;
    }

    /**
     * The bytes served at a media address (mediaBase + key), or null when there is none: a camera's
     * stream playlist ("<id>/live.m3u8", "<id>/vod.m3u8", which list no segment: no stream's video is
     * kept here), a recording's video (a bare MP4 header of its own) or its screenshot archive (a
     * tar.gz of two small JPEG pictures).
     */
    synchronized byte[] media(String key) throws IOException {
        if (key.endsWith(".m3u8")) {
            String[] parts = key.split("/");
            if (parts.length != 2 || !peripherals.containsKey(parseIntOr(parts[0]))) {
                return null;
            }
            boolean live = parts[1].startsWith("live");
            return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                    + (live ? "" : "#EXT-X-ENDLIST\n")).getBytes(StandardCharsets.UTF_8);
        }
        for (CameraEvent e : cameraEvents) {
            if (key.equals(e.video)) {
                return mp4(key);
            }
            if (key.equals(e.screenshots)) {
                return screenshots(key.substring(0, key.length() - ".tar.gz".length()));
            }
        }
        return null;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] mp4(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", name.getBytes(StandardCharsets.UTF_8));
        box(out, "mdat", new byte[512]);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        int size = 8 + payload.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(payload, 0, payload.length);
    }

    private static byte[] screenshots(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(out))) {
            Color[] colours = {new Color(0x1E88E5), new Color(0xFB8C00)};
            for (int i = 0; i < colours.length; i++) {
                BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 24; y++) {
                    for (int x = 0; x < 32; x++) {
                        image.setRGB(x, y, colours[i].getRGB());
                    }
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", jpeg);
                TarArchiveEntry entry = new TarArchiveEntry(name + "_" + i + ".jpg");
                entry.setSize(jpeg.size());
                tar.putArchiveEntry(entry);
                tar.write(jpeg.toByteArray());
                tar.closeArchiveEntry();
            }
        }
        return out.toByteArray();
    }

    private JsonElement getMediaPath(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(b, "Data")) {
            String key = String.valueOf(str(entry, "Key"));
            String type = key.endsWith(".tar.gz") ? "tar.gz" : key.substring(key.lastIndexOf('.') + 1);
            list.add(obj("TaskID", num(entry, "TaskID"), "MediaType", type, "Path", mediaBase + key));
        }
        return list;
    }

    // ------------------------------------------------------------------ the device side

    synchronized int registerGateway(String gatewayKey, String mac, String name, double lat, double lon) {
        User host = null;
        for (User user : users.values()) {
            host = user.hostId == 0 && user.gatewayKey.equals(gatewayKey) ? user : host;
        }
        if (host == null) {
            return UNAUTHORIZED_LOGIN;
        }
        Gateway g = gatewayByMac(mac);
        if (g != null && g.owner != host.id) {
            return DUPLICATE_MAC;
        }
        if (g == null && !whiteLists.getOrDefault(host.id, new HashSet<String>()).contains(mac.toUpperCase())) {
            return NOT_IN_WHITE_LIST;
        }
        if (g == null) {
            g = newGateway(host.id, mac, name, lat, lon);
        }
        g.name = name;
        g.lat = lat;
        g.lon = lon;
        g.online = true;
        event(g.owner, "Gateway", g.id, 1);
        return 0;
    }

    /** A command sent by another phone of the user with this e-mail (its own session); null for no such user. */
    synchronized JsonObject callAs(String email, String name, JsonObject body) {
        User user = byEmail(email);
        if (user == null) {
            return null;
        }
        requestToken = null;
        try {
            return answer(name, status(0, ""), commands.get(name).run(user, body));
        } catch (ApiError e) {
            return answer(name, status(e.code, e.getMessage()), e.results);
        }
    }

    /** The GatewayKey a gateway of this user's family gets over BLE; null for no such user. */
    synchronized String gatewayKeyOf(String email) {
        User user = byEmail(email);
        return user == null ? null : users.get(owner(user)).gatewayKey;
    }

    synchronized int setGatewayOnline(String mac, boolean online) {
        Gateway g = gatewayByMac(mac);
        if (g == null) {
            return GATEWAY_NOT_FOUND;
        }
        g.lastAccess = now();
        g.online = online;
        event(g.owner, "DeviceStatus", g.id, online ? 1 : 0);
        return 0;
    }

    synchronized int reportNearby(String gatewayMac, String mac, int type) {
        if (gatewayByMac(gatewayMac) == null) {
            return GATEWAY_NOT_FOUND;
        }
        nearby.removeIf(n -> n.mac.equalsIgnoreCase(mac));
        Nearby n = new Nearby();
        n.gatewayMac = gatewayMac;
        n.mac = mac;
        n.type = type;
        nearby.add(n);
        return 0;
    }

    synchronized int addPeripheral(String gatewayMac, String mac, int type, String name) {
        Gateway g = gatewayByMac(gatewayMac);
        if (g == null) {
            return GATEWAY_NOT_FOUND;
        }
        if (peripheralByMac(mac) != null) {
            return DUPLICATE_MAC;
        }
        nearby.removeIf(n -> n.mac.equalsIgnoreCase(mac));
        Peripheral p = newPeripheral(g, mac, type, name);
        event(g.owner, "Peripheral", p.id, 0);
        return 0;
    }

    synchronized int putContainerData(String mac, int containerType, int dataType, String lValue) {
        return setContainerData(mac, containerType, String.valueOf(containerType), dataType, null, lValue);
    }

    synchronized int createDeviceContainer(String mac, int containerType, String name) {
        Peripheral p = peripheralByMac(mac);
        if (p == null) {
            return -INVALID_OBJECT_ID;
        }
        Container c = new Container();
        c.id = nextId++;
        c.peripheralId = p.id;
        c.type = containerType;
        c.name = name;
        p.containers.put(c.id, c);
        event(gateways.get(p.gatewayId).owner, "Peripheral", p.id, 0);
        return c.id;
    }

    synchronized int putDeviceContainerItem(String mac, int containerId, int detailId, int dataType, String name, String lValue) {
        Peripheral p = peripheralByMac(mac);
        Container c = p == null ? null : p.containers.get(containerId);
        Detail d = c == null ? null : detailId == 0 ? new Detail() : c.details.get(detailId);
        if (d == null) {
            return -INVALID_OBJECT_ID;
        }
        if (detailId == 0) {
            d.id = nextId++;
            c.details.put(d.id, d);
        }
        setDetail(d, obj("ContDType", dataType, "ContDName", name, "LValue", lValue));
        event(gateways.get(p.gatewayId).owner, "Peripheral", p.id, 0);
        return d.id;
    }

    /** A peripheral's mode as its gateway reports it (0 normal, 1 without its security key): its Status. */
    synchronized int setPeripheralMode(String mac, int mode) {
        Peripheral p = peripheralByMac(mac);
        if (p == null) {
            return INVALID_OBJECT_ID;
        }
        p.mode = mode;
        event(gateways.get(p.gatewayId).owner, "Peripheral", p.id, 0);
        return 0;
    }

    synchronized int peripheralId(String mac) {
        Peripheral p = peripheralByMac(mac);
        return p == null ? 0 : p.id;
    }

    synchronized int reportStatus(String mac, String payload) {
        Peripheral p = peripheralByMac(mac);
        if (p == null) {
            return INVALID_OBJECT_ID;
        }
        p.payload = payload;
        p.payloadTime = now();
        Event e = new Event();
        e.sno = nextId++;
        e.mac = p.mac;
        e.payload = payload;
        e.time = p.payloadTime;
        history.add(e);
        int owner = gateways.get(p.gatewayId).owner;
        modifications.computeIfAbsent(owner, k -> new HashMap<>()).put("PeripheralStatus", now());
        event(owner, "Peripheral", p.id, 0);
        event(owner, "History", p.id, 0);
        return 0;
    }

    /**
     * A device writes one value of its own data container (created with the given type and name when
     * it has none, the value added when the container has none of its type), as an alarm central
     * keeps its mode and settings; the owner hears of the change like of a new status.
     */
    synchronized List<String> containerData(String mac) {
        List<String> lines = new ArrayList<>();
        Peripheral p = peripheralByMac(mac);
        for (Container c : p == null ? new ArrayList<Container>() : p.containers.values()) {
            for (Detail d : c.details.values()) {
                lines.add(String.format("0x%02X: %s | %s", d.type, d.sValue, d.lValue == null ? null
                        : new String(java.util.Base64.getDecoder().decode(d.lValue), java.nio.charset.StandardCharsets.UTF_8)));
            }
        }
        for (Schedule each : p == null ? new ArrayList<Schedule>() : schedules) {
            // a schedule job's record names the device it runs on
            String record = new String(java.util.Base64.getDecoder().decode(each.jobInfo), java.nio.charset.StandardCharsets.UTF_8);
            if (record.contains("|" + p.mac + "|")) {
                lines.add("schedule " + each.seq + ": " + record);
            }
        }
        return lines;
    }

    synchronized int setContainerData(String mac, int containerType, String containerName, int detailType, String sValue, String lValue) {
        Peripheral p = peripheralByMac(mac);
        if (p == null) {
            return INVALID_OBJECT_ID;
        }
        Container c = null;
        for (Container each : p.containers.values()) {
            c = c == null && each.type == containerType ? each : c;
        }
        if (c == null) {
            c = new Container();
            c.id = nextId++;
            c.peripheralId = p.id;
            c.type = containerType;
            c.name = containerName;
            p.containers.put(c.id, c);
        }
        Detail detail = null;
        for (Detail each : c.details.values()) {
            detail = detail == null && each.type == detailType ? each : detail;
        }
        if (detail == null) {
            detail = new Detail();
            detail.id = nextId++;
            c.details.put(detail.id, detail);
        }
        setDetail(detail, obj("ContDType", detailType, "SValue", sValue, "LValue", lValue));
        int owner = gateways.get(p.gatewayId).owner;
        modifications.computeIfAbsent(owner, k -> new HashMap<>()).put("PeripheralStatus", now());
        event(owner, "Peripheral", p.id, 0);
        return 0;
    }

    /** A gateway reports its part of a smart link's condition (AdvancedJobStatus: 1 fulfilled, 2 not). */
    synchronized int reportLinkCondition(String gatewayMac, int advJobId, int status) {
        Gateway g = gatewayByMac(gatewayMac);
        AdvJob job = advJobs.get(advJobId);
        if (g == null || job == null || job.owner != g.owner) {
            return INVALID_OBJECT_ID;
        }
        setLinkStatus(job, "G" + g.id, status);
        return 0;
    }

    synchronized int reportAggregate(String mac, int dataId, long time, double value, int seconds) {
        Peripheral p = peripheralByMac(mac);
        if (p == null) {
            return INVALID_OBJECT_ID;
        }
        Sample s = new Sample();
        s.mac = p.mac;
        s.dataId = dataId;
        s.time = time;
        s.value = value;
        s.seconds = seconds;
        samples.add(s);
        event(gateways.get(p.gatewayId).owner, "Aggregate", p.id, 0);
        return 0;
    }

    // ------------------------------------------------------------------ lookups

    /** The host whose data a user works on: the user, or the host of the user's group. */
    private static int owner(User u) {
        return u.hostId != 0 ? u.hostId : u.id;
    }

    private List<User> members(int owner) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.id == owner) {
                list.add(0, user);
            } else if (user.hostId == owner) {
                list.add(user);
            }
        }
        return list;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    private Gateway newGateway(int owner, String mac, String name, double lat, double lon) {
        Gateway g = new Gateway();
        g.id = nextId++;
        g.owner = owner;
        g.mac = mac;
        g.name = name;
        g.lat = lat;
        g.lon = lon;
        g.lastAccess = now();
        gateways.put(g.id, g);
        return g;
    }

    private Peripheral newPeripheral(Gateway g, String mac, int type, String name) {
        Peripheral p = new Peripheral();
        p.id = nextId++;
        p.gatewayId = g.id;
        p.mac = mac;
        p.type = type;
        p.name = name;
        peripherals.put(p.id, p);
        return p;
    }

    private List<Gateway> gatewaysOf(int owner) {
        List<Gateway> list = new ArrayList<>();
        for (Gateway g : gateways.values()) {
            if (g.owner == owner) {
                list.add(g);
            }
        }
        return list;
    }

    private Gateway gatewayByMac(String mac) {
        for (Gateway g : gateways.values()) {
            if (g.mac.equalsIgnoreCase(mac)) {
                return g;
            }
        }
        return null;
    }

    private Peripheral peripheralByMac(String mac) {
        for (Peripheral p : peripherals.values()) {
            if (p.mac.equalsIgnoreCase(mac)) {
                return p;
            }
        }
        return null;
    }

    private List<Peripheral> peripheralsOn(Gateway g) {
        List<Peripheral> list = new ArrayList<>();
        for (Peripheral p : peripherals.values()) {
            if (p.gatewayId == g.id) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Peripheral> peripheralsOfOwner(int owner) {
        List<Peripheral> list = new ArrayList<>();
        for (Gateway g : gatewaysOf(owner)) {
            list.addAll(peripheralsOn(g));
        }
        return list;
    }

    /** Peripherals of gateway g that its owner shares with user u. */
    private List<Peripheral> sharedOn(Gateway g, User u) {
        List<Peripheral> list = new ArrayList<>();
        for (Share share : shares.values()) {
            if (share.guest == u.id && share.host == g.owner) {
                for (Perm perm : share.perms) {
                    Peripheral p = peripherals.get(perm.peripheralId);
                    if (p != null && p.gatewayId == g.id) {
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    /** The group's peripherals and those shared with the user. */
    private List<Peripheral> usable(User u) {
        List<Peripheral> list = new ArrayList<>();
        for (Gateway g : gateways.values()) {
            list.addAll(g.owner == owner(u) ? peripheralsOn(g) : sharedOn(g, u));
        }
        return list;
    }

    private Peripheral usablePeripheral(User u, Peripheral p) {
        if (p == null || !usable(u).contains(p)) {
            throw error(INVALID_OBJECT_ID, "no such peripheral");
        }
        return p;
    }

    private Gateway ownedGateway(User u, int id) {
        Gateway g = gateways.get(id);
        if (g == null) {
            throw error(INVALID_OBJECT_ID, "no gateway " + id);
        } else if (g.owner != owner(u)) {
            throw error(UNAUTHORIZED_ACCESS, "gateway " + id + " belongs to another user");
        }
        return g;
    }

    private Gateway gatewayForJob(User u, int id) {
        Gateway g = gateways.get(id);
        if (g == null || g.owner != owner(u)) {
            throw error(GATEWAY_NOT_FOUND, "no gateway " + id);
        }
        return g;
    }

    private Peripheral ownedPeripheral(User u, int id) {
        Peripheral p = peripherals.get(id);
        if (p == null) {
            throw error(INVALID_OBJECT_ID, "no peripheral " + id);
        } else if (gateways.get(p.gatewayId).owner != owner(u)) {
            throw error(UNAUTHORIZED_ACCESS, "peripheral " + id + " belongs to another user");
        }
        return p;
    }

    private static Container container(Peripheral p, int id) {
        Container c = p.containers.get(id);
        if (c == null) {
            throw error(INVALID_OBJECT_ID, "no container " + id + " on peripheral " + p.id);
        }
        return c;
    }

    private Region region(User u, int id) {
        Region r = regions.get(id);
        if (r == null || r.owner != owner(u)) {
            throw error(INVALID_REGION, "no region " + id);
        }
        return r;
    }

    private Group group(User u, int id) {
        Group g = groups.get(id);
        if (g == null || g.owner != owner(u)) {
            throw error(INVALID_GROUP, "no group " + id);
        }
        return g;
    }

    /** A gateway that is on line keeps its cloud connection, so its last access is now. */
    private static long lastAccess(Gateway g) {
        return g.online ? now() : g.lastAccess;
    }

    private static JsonObject firmware(Gateway g) {
        return obj("BLEVersion", g.bleVersion, "WiFiVersion", g.wifiVersion);
    }

    private static boolean removeMac(List<String> macs, String mac) {
        return macs.removeIf(m -> m.equalsIgnoreCase(mac));
    }

    /** Records the change for GetServerLastUpdateInfo and tells the group's apps by MQTT. */
    private void event(int owner, String name, int objectId, int status) {
        long time = now();
        modifications.computeIfAbsent(owner, k -> new HashMap<>()).put(name, time);
        publisher.publish("out/ugroup/" + owner + "/" + name, obj("func", "DKEvent", "time", time,
                "args", obj("ObjectID", objectId, "Name", name, "Status", status)).toString());
    }

    // ------------------------------------------------------------------ JSON and small helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static int compareVersions(String a, String b) {
        if (a == null) {
            return -1;
        }
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (m != n) {
                return m < n ? -1 : 1;
            }
        }
        return 0;
    }

    private static ApiError error(int code, String message) {
        return new ApiError(code, message, null);
    }

    /** Builds an object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) {
            a.add(e);
        }
        return a;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject child(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    private static double dbl(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw error(INVALID_PARAMS, key + " is not a number");
        }
    }
}

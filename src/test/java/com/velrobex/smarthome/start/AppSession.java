package com.velrobex.smarthome.start;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The running app (AppDriver) with a new user logged in on MAIN over a home another phone of theirs
 * seeded (HomeSeed), and what the steps printed.
 */
public final class AppSession {

    private static int users;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public final AppDriver app;

    /** With appliances, the user's living room (TaiSEIA appliances, IR remote) is seeded too and shown. */
    public AppSession(boolean appliances) throws Exception {
        app = AppDriver.start(new PrintStream(printed, true, "UTF-8"));
        String email = "session" + (++users) + "@example.com";
        app.logIntoSeededHome(email, appliances ? new String[] {"appliances " + email} : new String[0]);
        if (appliances) {
            run("tap rl_region_home_icon", "wait 1", "tap Living room", "wait 3");
        }
    }

    /** Runs the steps; what they printed. */
    public String run(String... steps) throws Exception {
        printed.reset();
        for (String step : steps) {
            app.step(step);
        }
        return printed.toString("UTF-8");
    }

    /** The Home gateway pairs a device ("TYPE STATUS NAME"); its MAC. */
    public String pair(String line) throws Exception {
        String out = run("pair " + line, "wait 3");
        return out.substring(out.indexOf("(paired: ") + 9, out.indexOf("(paired: ") + 9 + 17);
    }

    /** The seeded and paired devices' state at their gateway stand-ins ("MAC: STATUS" lines). */
    public String devices() {
        try {
            return run("devices");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the stand-in of a living-room appliance holds ("air conditioner", "dehumidifier", "IR remote sent"). */
    public String appliance(String name) {
        try {
            String out = run("appliances");
            int at = out.indexOf(name + ": ") + name.length() + 2;
            return out.substring(at, out.indexOf('\n', at));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

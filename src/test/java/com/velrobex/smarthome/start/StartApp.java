package com.velrobex.smarthome.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start command (see README): starts the stand-ins and the app in Robolectric, prints the
 * first screen and writes its PNG, then plays the steps file given by -Dsteps=FILE, one step a line
 * ("#" starts a comment). Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.start(System.out);
        app.print();
        app.png("start");
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            String step = line.replaceFirst("#.*", "").trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            app.step(step);
        }
    }
}

package com.pridalix.suzuki.pridalix;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

/**
 * Starts the program: the backend replacement on this machine, then the app from its launcher
 * under Robolectric (LaunchScreen), which prints each screen it reaches and saves screenshots
 * under target/.
 */
public class StartApp {
    public static void main(String[] args) {
        BackendServer server = BackendServer.start(Integer.getInteger("pridalix.port", 8080));
        System.setProperty("pridalix.server", server.url());
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        server.stop();
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.example.scwlyd.cth_wycgg;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in (stubs/backend) before the tests run, on the port that the JVM's
 * http.proxyHost/http.proxyPort settings point the app at.
 */
public class BackendStarter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        backend.Backend.start(Integer.getInteger("http.proxyPort"));
    }
}

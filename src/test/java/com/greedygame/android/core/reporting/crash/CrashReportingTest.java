/*
 * Robolectric tests of crash reporting against a local AdServer that stands in for the API. The
 * first test checks the crash path from start to end. Constructing GGCrashReporter must leave a
 * default uncaught-exception handler that passes the crash on to the earlier handler and starts
 * CrashReporterService. Running that service must then post one report, with the session and SDK
 * fields in headers and the crash details in a JSON body. The second test runs the service with no
 * stored report, then with a report that is not JSON, and expects no request at all.
 */
package com.greedygame.android.core.reporting.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.stubs.AdServer;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    private static final String CRASH_PATH = "/signals/sdk/crash";

    /**
     * Captured when the test instance is built, before any reporter is constructed, so tearDown
     * can restore it and a reporter installed by one test does not carry into later tests in the
     * same JVM.
     */
    private final Thread.UncaughtExceptionHandler mOriginal = Thread.getDefaultUncaughtExceptionHandler();
    private AdServer mServer;
    private Application mContext;

    @Before
    public void setUp() throws Exception {
        mServer = AdServer.start(Files.createTempDirectory("campaign").toFile());
        // Points the API base at the local server, so the crash post is expected at that server's
        // CRASH_PATH.
        System.setProperty(UrlHelper.API_BASE_PROPERTY, mServer.baseUrl());
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(UrlHelper.API_BASE_PROPERTY);
        Thread.setDefaultUncaughtExceptionHandler(mOriginal);
    }

    private void runService(Intent intent) {
        // handleIntent runs the service's intent handling on the test thread, so the service's
        // work starts inside this call.
        Robolectric.buildIntentService(CrashReporterService.class, intent).create().handleIntent();
    }

    @Test
    public void crashIsStoredPostedAndHandedOn() throws Exception {
        final Throwable[] previous = new Throwable[1];
        // A one-element array is used because a lambda can only capture effectively final locals;
        // assertSame then proves the reporter passed on the same Throwable.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous[0] = throwable);
        // commit writes synchronously, so both values are stored before the reporter is built; the
        // asserts below show "random" becomes the session_id header and campaign_id goes into the
        // body.
        mContext.getSharedPreferences("GreedyGamePrefsFile", Context.MODE_PRIVATE).edit()
                .putString("random", "session-7").putString("campaign_id", "c1-1").commit();

        new GGCrashReporter(mContext);
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, previous[0]);
        // The handler is expected to start the service and not post by itself; the post only
        // appears after runService.
        Intent started = shadowOf(mContext).getNextStartedService();
        assertEquals(CrashReporterService.class.getName(), started.getComponent().getClassName());
        runService(started);

        // Waits up to 5000 ms for one request on the crash path.
        List<AdServer.Recorded> posts = mServer.await(CRASH_PATH, 1, 5000);
        assertEquals(1, posts.size());
        AdServer.Recorded post = posts.get(0);
        assertEquals("POST", post.method);
        assertEquals("session-7", post.headers.get("session_id"));
        assertEquals("1.0.0", post.headers.get("sdkv"));
        assertEquals("1", post.headers.get("sdkn"));
        assertTrue(post.headers.containsKey("ai5"));
        assertTrue(post.headers.containsKey("game_id"));

        JSONObject body = new JSONObject(post.body);
        assertTrue(body.getString("error").contains("IllegalStateException: boom"));
        assertEquals("c1-1", body.getString("campaign_id"));
        assertTrue(body.getLong("crash_ts") > 0);
        assertTrue(body.has("model"));
        assertTrue(body.has("android_v"));
        // session_id and sdkv travel only as headers and must not be duplicated in the body.
        assertFalse(body.has("session_id"));
        assertFalse(body.has("sdkv"));
    }

    @Test
    public void missingOrBrokenReportPostsNothing() throws Exception {
        Intent intent = CrashReporterService.getIntent(mContext);
        runService(intent);
        // The malformed report is stored only after the first run, so that first run covers the
        // case with no report at all.
        mContext.getSharedPreferences(GGCrashReporter.ERROR_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(GGCrashReporter.ERROR_KEY, "not json").commit();
        runService(intent);

        // Absence cannot be awaited, so 300 ms gives any stray post time to reach the server
        // before checking that nothing arrived.
        Thread.sleep(300);
        assertTrue(mServer.requests().isEmpty());
    }
}

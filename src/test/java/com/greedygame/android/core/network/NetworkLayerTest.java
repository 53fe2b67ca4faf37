/*
 * Exercises the network layer directly against a local recording AdServer, covering a signal
 * posted by SignalsManager and an InitRequest with its callback. setUp writes a one-line campaign,
 * starts the server on that folder, points the API base property at the server, and creates the
 * SDK configuration. tearDown stops the server and clears the property so it does not carry into
 * later tests. SignalsManager is a singleton, so properties a test adds stay on it afterwards.
 */
package com.greedygame.android.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.greedygame.android.agent.GreedyConfigurationFactory;
import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.requests.InitListener;
import com.greedygame.android.core.network.requests.InitRequest;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;
import com.greedygame.android.external.volley.VolleyError;
import com.greedygame.android.stubs.AdServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private AdServer mServer;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("campaign").toFile();
        // This exact JSON is what the init test expects to receive back.
        Files.write(new File(folder, "campaign.json").toPath(), "{\"campaign_id\":\"c1\"}".getBytes(StandardCharsets.UTF_8));
        mServer = AdServer.start(folder);
        System.setProperty(UrlHelper.API_BASE_PROPERTY, mServer.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The configuration is built from a started activity, with crash reporting turned off.
        new GreedyConfigurationFactory().with(activity).isCrashEnabled(false).create();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(UrlHelper.API_BASE_PROPERTY);
    }

    @Test
    public void signalCarriesStoredPropertiesAsHeadersAndParamsAsJson() throws Exception {
        // Stored properties travel with later signals: the session id as a header and the campaign
        // id in the body.
        SignalsManager.getInstance().addProperty(SignalsManager.Property.SESSION_ID, SignalValue.create("s-1"));
        SignalsManager.getInstance().addProperty(SignalsManager.Property.CAMPAIGN_ID, SignalValue.create("c-1"));
        assertTrue(SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_OPEN,
                new SignalData("unit_id", SignalValue.create("u-1"))));
        // A null signal is refused. The request count checked at the end confirms it sent nothing.
        assertFalse(SignalsManager.getInstance().onSignal(null));

        AdServer.Recorded post = mServer.await("/signals/uii", 1, 5000).get(0);
        assertEquals("POST", post.method);
        // The headers also carry the SDK version. The body adds the status name and a
        // time_since_available field alongside the given params.
        assertEquals("s-1", post.headers.get("session_id"));
        assertEquals("1.0.0", post.headers.get("sdkv"));
        JSONObject body = new JSONObject(post.body);
        assertEquals("u-1", body.getString("unit_id"));
        assertEquals("c-1", body.getString("campaign_id"));
        assertEquals("uii_open", body.getString("status"));
        assertTrue(body.has("time_since_available"));
        assertEquals(1, mServer.requests().size());
    }

    @Test
    public void initRequestSendsDeviceParametersAndHandsOnTheCampaign() throws Exception {
        final AtomicReference<String> response = new AtomicReference<>();
        // The listener stores either the campaign text or the word error, so the wait below ends
        // on any outcome.
        new InitRequest(new InitListener() {
            @Override
            public void onSuccess(String campaign) {
                response.set(campaign);
            }

            @Override
            public void onError(VolleyError error) {
                response.set("error");
            }
        }).submit();

        AdServer.Recorded get = mServer.await("/init", 1, 5000).get(0);
        assertEquals("GET", get.method);
        // The recorded query is put onto a dummy host so its parameters can be read one by one.
        // screen, locale and ts are only checked for presence.
        Uri uri = Uri.parse("http://h/init?" + get.query);
        assertEquals("android", uri.getQueryParameter("os"));
        assertEquals(android.os.Build.MODEL, uri.getQueryParameter("model"));
        assertEquals("com.greedygame.android", uri.getQueryParameter("bundle"));
        assertNotNull(uri.getQueryParameter("screen"));
        assertNotNull(uri.getQueryParameter("locale"));
        assertNotNull(uri.getQueryParameter("ts"));

        // Idles the main looper and sleeps in turns, for up to 5 seconds, until the listener has
        // set a response, so that a callback posted to the main thread gets to run.
        long end = System.currentTimeMillis() + 5000;
        while (response.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("{\"campaign_id\":\"c1\"}", response.get());
    }
}

/*
 * Drives GreedyGameAgent end to end against the recording ad server. The tests cover campaign
 * events sent to the listener, the init query and headers, engine settings kept across init
 * overloads, asset paths, impression and beacon tracking, refresh rules, signals and listener
 * removal. Most tests play a campaign JSON through the shared game, then read mGame's recorded
 * events or the server's recorded requests. await blocks until a path has been hit a given number
 * of times. Some state is not tied to one agent object, such as SDKHelper's engine fields and
 * whether a campaign is available.
 */
package com.greedygame.android.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.helper.SDKHelper;
import com.greedygame.android.stubs.AdServer;
import com.greedygame.example.ExampleGameActivity;
import com.greedygame.example.ExampleRunner;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GreedyGameAgentTest extends AgentTestBase {

    /**
     * One native unit, plus an impression URL and a beacon that ticks every 1000 ms up to five
     * times. The random value s1 later appears as the session id.
     */
    private static final String NATIVE_ONLY = "{\"campaign_id\":\"c1-1700000000\",\"random\":\"s1\",\"wait\":3000,"
            + "\"impressions\":[\"{{BASE}}/track/impression\"],"
            + "\"beacons\":[{\"url\":[\"{{BASE}}/track/beacon\"],\"tick\":1000,\"repeat_count\":5}],"
            + "\"assets\":[{\"type\":\"native\",\"data\":{\"id\":\"native-1\",\"url\":\"{{BASE}}/native.png\"}}]}";
    /**
     * The only asset has no url, so no asset is valid and the campaign is reported unavailable.
     */
    private static final String NO_VALID_ASSET = "{\"campaign_id\":\"c2-1700000000\",\"random\":\"s2\","
            + "\"assets\":[{\"type\":\"native\",\"data\":{\"id\":\"native-1\"}}]}";

    /**
     * Waits for index + 1 init requests, then puts the query of request number index onto a dummy
     * host so that Uri can read single parameters.
     */
    private Uri initUri(int index) throws InterruptedException {
        return Uri.parse("http://h/init?" + await("/init", index + 1).get(index).query);
    }

    @Test
    public void initReportsTheCampaignFlowAndAsksWithGameAndDevice() throws Exception {
        play(new File("example/campaign/campaign.json"));

        List<String> events = mGame.getEvents();
        // Only the first four events have a fixed order, and onProceed must come last.
        assertEquals(Arrays.asList("onFound", "onProgress 50", "onProgress 100", "onAvailable example-1700000000"),
                events.subList(0, 4));
        assertEquals("onProceed", events.get(events.size() - 1));
        Uri init = initUri(0);
        assertEquals("example-game", init.getQueryParameter("game_id"));
        assertEquals("android", init.getQueryParameter("os"));
        assertEquals("com.greedygame.android", init.getQueryParameter("bundle"));
    }

    @Test
    public void initOverloadsKeepOrReplaceTheStoredEngine() throws Exception {
        GreedyGameAgent agent = new GreedyGameAgent();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The four-argument init sends the version as the enginev query parameter and the engine
        // as a game_engine header.
        agent.init(activity, false, "unity", "2017.1");
        assertEquals("2017.1", initUri(0).getQueryParameter("enginev"));
        assertEquals("unity", mServer.requests("/init").get(0).headers.get("game_engine"));

        // Init without engine arguments keeps unity. An engine alone replaces the engine but keeps
        // the version. A null engine with a version keeps 2017.1. An engine plus a version
        // replaces both.
        agent.init(activity);
        assertEquals("unity", SDKHelper.gameEngine);
        agent.init(activity, false, "cocos");
        assertEquals("cocos", SDKHelper.gameEngine);
        assertEquals("2017.1", SDKHelper.engineVersion);
        agent.init(activity, false, null, "2.0");
        assertEquals("2017.1", SDKHelper.engineVersion);
        agent.init(activity, false, "unreal", "4.0");
        assertEquals("4.0", SDKHelper.engineVersion);
    }

    /**
     * The example game, not started, so that the test makes the host's calls itself; it has no units.
     */
    private ExampleGameActivity idleGame() throws Exception {
        return Robolectric.buildActivity(ExampleGameActivity.class, ExampleRunner.gameIntent(new File(mFolder, "none"))).get();
    }

    @Test
    public void firstInitWithoutEngineButWithVersionStillStarts() throws Exception {
        ExampleGameActivity game = idleGame();
        GreedyGameAgent agent = new GreedyGameAgent();
        agent.setCampaignStateListener(game);
        // Even on a first init with a null engine, exactly one init request goes out, and the game
        // reaches proceed within 10 seconds.
        agent.init(game, false, null, "2.0");
        assertEquals(1, await("/init", 1).size());
        assertTrue(ExampleRunner.runUntil(game::hasProceeded, 10000));
    }

    @Test
    public void removingAnotherListenerKeepsTheGamesOwn() throws Exception {
        // Copies the example campaign into the test folder, because here the test calls init
        // itself instead of playing a campaign.
        Files.copy(new File("example/campaign/campaign.json").toPath(), new File(mFolder, "campaign.json").toPath());
        ExampleGameActivity game = idleGame();
        ExampleGameActivity other = idleGame();
        GreedyGameAgent agent = new GreedyGameAgent();
        agent.setCampaignStateListener(game);
        agent.setCampaignProgressListener(game);
        // Removing listeners that were never set, on another object, must leave the game's own
        // listeners registered, so the full event list still arrives.
        agent.removeCampaignStateListener(other);
        agent.removeCampaignProgressListener(other);
        agent.init(game);
        assertTrue(ExampleRunner.runUntil(game::hasProceeded, 10000));
        assertEquals(Arrays.asList("onFound", "onProgress 50", "onProgress 100", "onAvailable example-1700000000",
                "onProceed"), game.getEvents());
    }

    @Test
    public void campaignWithoutValidAssetIsUnavailableThenProceeds() throws Exception {
        play(NO_VALID_ASSET);
        assertEquals(Arrays.asList("onUnavailable", "onProceed"), mGame.getEvents());
    }

    @Test
    public void initAnsweredWithAnErrorGivesErrorThenProceed() throws Exception {
        // Starts from a campaign.json that this test never wrote to the folder. Init is expected
        // to fail with a volley ServerError, and onProceed must still follow.
        start(new File(mFolder, "campaign.json"));
        assertTrue(ExampleRunner.runUntil(mGame::hasProceeded, 10000));
        assertEquals(Arrays.asList("onError com.greedygame.android.external.volley.ServerError", "onProceed"),
                mGame.getEvents());
    }

    @Test
    @Config(application = HostWithoutGameId.class)
    public void withoutGameIdNothingIsAsked() throws Exception {
        // Without a game id, the agent makes no request and reports no event. The 500 ms run gives
        // it time to do either if it were going to.
        start(new File("example/campaign/campaign.json"));
        ExampleRunner.runUntil(() -> false, 500);
        assertTrue(mServer.requests().isEmpty());
        assertTrue(mGame.getEvents().isEmpty());
    }

    /**
     * A host whose package holds no greedygame_profile string.
     */
    public static class HostWithoutGameId extends Application {
        @Override
        public String getPackageName() {
            return "com.example.nogameid";
        }
    }

    @Test
    public void availabilityAndVersionFollowInit() throws Exception {
        GreedyGameAgent agent = new GreedyGameAgent();
        // A fresh agent reports no campaign and an empty SDK version. After the play, this same
        // object, which was never given init, sees the campaign as available and reports version
        // 1.0.0.
        assertFalse(agent.isCampaignAvailable());
        assertEquals("", agent.getSDKVersion());
        play(NATIVE_ONLY);
        assertTrue(agent.isCampaignAvailable());
        assertEquals("1.0.0", agent.getSDKVersion());
    }

    @Test
    public void getPathGivesTheDownloadedCreativeAndFiresTheImpressionOnce() throws Exception {
        // A second unit's creative url has no extension, and the server's address has periods.
        Files.copy(new File(mFolder, "native.png").toPath(), new File(mFolder, "native").toPath());
        // Inserts native-2, whose creative url has no extension, ahead of native-1 in the asset
        // list.
        play(NATIVE_ONLY.replace("\"assets\":[",
                "\"assets\":[{\"type\":\"native\",\"data\":{\"id\":\"native-2\",\"url\":\"{{BASE}}/native\"}},"));
        GreedyGameAgent agent = mGame.getAgent();
        String path = agent.getPath("native-1");
        byte[] creative = Files.readAllBytes(new File(mFolder, "native.png").toPath());
        // getPath returns an absolute path to a file with the same bytes as the served creative,
        // and it returns an empty string for an unknown unit.
        assertArrayEquals(creative, Files.readAllBytes(new File(path).toPath()));
        assertTrue(new File(path).isAbsolute());
        assertArrayEquals(creative, Files.readAllBytes(new File(agent.getPath("native-2")).toPath()));
        assertEquals("", agent.getPath("unknown"));
        // Three getPath calls, one of them for an unknown unit, must lead to exactly one
        // impression request after 500 ms.
        ExampleRunner.runUntil(() -> false, 500);
        assertEquals(1, mServer.requests("/track/impression").size());
    }

    @Test
    public void refreshIsRefusedRightAfterAvailability() throws Exception {
        play(NATIVE_ONLY);
        // A refresh right after the campaign became available sends no second init within 500 ms.
        mGame.getAgent().startEventRefresh();
        ExampleRunner.runUntil(() -> false, 500);
        assertEquals(1, mServer.requests("/init").size());
    }

    @Test
    public void refreshAfterUnavailabilityAsksAgain() throws Exception {
        play(NO_VALID_ASSET);
        // After an unavailable campaign, refresh does ask again, so a second init goes out.
        mGame.getAgent().startEventRefresh();
        assertEquals(2, await("/init", 2).size());
    }

    @Test
    public void beaconTicksWhileTheGameRunsAndStopsWhenItPauses() throws Exception {
        play(NATIVE_ONLY);
        // Idling the main looper for 1100 ms passes one 1000 ms beacon tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, await("/track/beacon", 1).size());

        // Once the activity pauses, three more seconds of looper time send no further beacon.
        mController.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ExampleRunner.runUntil(() -> false, 500);
        assertEquals(1, mServer.requests("/track/beacon").size());
    }

    @Test
    public void availabilityAndProceedSignalsCarryTheSession() throws Exception {
        play(NATIVE_ONLY);
        // Both campaign signals carry s1 as the session_id header. The statuses are sorted because
        // the signals can arrive in either order.
        List<AdServer.Recorded> signals = await("/signals/campaign", 2);
        List<String> statuses = new ArrayList<>();
        for (AdServer.Recorded signal : signals) {
            statuses.add(new org.json.JSONObject(signal.body).getString("status"));
            assertEquals("s1", signal.headers.get("session_id"));
        }
        statuses.sort(null);
        assertEquals(Arrays.asList("campaign_available", "campaign_proceed"), statuses);
    }

    @Test
    public void mixpanelEventIsTrackedWithTheSession() throws Exception {
        play(NATIVE_ONLY);
        mGame.getAgent().sendMixpanel("level_up");
        List<String> tracked = MixpanelAPI.getInstance(mGame, GreedyGameAgent.MIXPANEL_TOKEN).getTrackedEvents();
        // The tracked entry is the event name followed by JSON that holds the session id.
        assertEquals("level_up {\"sessionId\":\"s1\"}", tracked.get(tracked.size() - 1));
    }

    @Test
    public void removedStateListenerHearsNothingMore() throws Exception {
        play(NO_VALID_ASSET);
        final List<String> heard = new ArrayList<>();
        // Records the name of each callback so the test can see exactly what this listener heard.
        CampaignStateListener listener = new CampaignStateListener() {
            @Override
            public void onAvailable(String campaignId) {
                heard.add("onAvailable");
            }

            @Override
            public void onUnavailable() {
                heard.add("onUnavailable");
            }

            @Override
            public void onError(String message) {
                heard.add("onError");
            }

            @Override
            public void onFound() {
                heard.add("onFound");
            }

            @Override
            public void onProceed() {
                heard.add("onProceed");
            }
        };
        GreedyGameAgent agent = mGame.getAgent();
        // Taking the game's listener off first means mGame keeps only the events from the first
        // play.
        agent.removeCampaignStateListener(mGame);
        agent.setCampaignStateListener(listener);
        agent.startEventRefresh();
        // The second init's events go to the new listener. After that listener is removed, the
        // third init, awaited below, must add nothing.
        ExampleRunner.runUntil(() -> heard.contains("onProceed"), 5000);
        agent.removeCampaignStateListener(listener);
        agent.startEventRefresh();
        await("/init", 3);
        ExampleRunner.runUntil(() -> false, 500);

        // Each list holds a single unavailable-then-proceed pair: the listener's from the second
        // init, and the game's from the first.
        assertEquals(Arrays.asList("onUnavailable", "onProceed"), heard);
        assertEquals(Arrays.asList("onUnavailable", "onProceed"), mGame.getEvents());
    }
}

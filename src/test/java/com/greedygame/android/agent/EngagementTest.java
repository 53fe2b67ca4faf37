/*
 * Robolectric tests of the screens that showUII opens for a campaign unit. These cover web frames,
 * store links, video with its trackers, and native ads through mediation, each played against the
 * test server from AgentTestBase. Each test writes a campaign JSON into the served folder and
 * starts the game with no units of its own. It opens a screen by unit id and launches the Activity
 * from the recorded intent. It then checks both the views and the signal and tracker requests that
 * the server recorded, by path. The assertions expect {{BASE}} to come back as the server's base
 * URL.
 */
package com.greedygame.android.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.greedygame.android.R;
import com.greedygame.android.core.campaign.uii.video.GGVideoActivity;
import com.greedygame.android.core.campaign.uii.web.GGAdMobActivity;
import com.greedygame.android.core.campaign.uii.web.GGWebActivity;
import com.greedygame.android.core.campaign.uii.web.UiiWebView;
import com.greedygame.android.core.campaign.uii.web.WebFrame;
import com.greedygame.android.stubs.AdServer;
import com.greedygame.example.ExampleGameActivity;
import com.greedygame.example.ExampleRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngagementTest extends AgentTestBase {

    /**
     * All three float units use frame id f1. float-1's page URL carries the {random} macro,
     * float-2's carries {campaign_id} and sets outside_close, and store-1 points at a market link.
     * With random "s4", the pages are expected to load as page.html?s=s4 and
     * page.html?c=w1-1700000000.
     */
    private static final String WEB = "{\"campaign_id\":\"w1-1700000000\",\"random\":\"s4\",\"wait\":3000,"
            + "\"impressions\":[\"{{BASE}}/track/impression\"],\"assets\":["
            + unit("float-1", "{\"id\":\"f1\",\"url\":\"{{BASE}}/page.html?s={random}\"}") + ","
            + unit("float-2", "{\"id\":\"f1\",\"url\":\"{{BASE}}/page.html?c={campaign_id}\",\"style\":{\"outside_close\":true}}") + ","
            + unit("store-1", "{\"id\":\"f1\",\"url\":\"market://details?id=com.example.game\"}") + "]}";
    /**
     * One video unit with one tracker per event type, each at /track/<type>, so how often an event
     * fired can be counted by path.
     */
    private static final String VIDEO = "{\"campaign_id\":\"v1-1700000000\",\"random\":\"s5\",\"wait\":3000,\"assets\":["
            + unit("video-1", "{\"id\":\"f1\",\"type\":\"video\",\"url\":\"{{BASE}}/ad.mp4\",\"trackers\":["
            + tracker("impression") + "," + tracker("start") + "," + tracker("firstQuartile") + ","
            + tracker("midpoint") + "," + tracker("thirdQuartile") + "," + tracker("complete") + ","
            + tracker("error") + "]}") + "]}";

    /**
     * The unit's entry frame is always f1, so every frame passed in must carry that id.
     */
    private static String unit(String id, String frame) {
        return "{\"type\":\"float\",\"data\":{\"id\":\"" + id + "\",\"url\":\"{{BASE}}/float.png\","
                + "\"entry_frame\":\"f1\",\"frames\":[" + frame + "]}}";
    }

    private static String tracker(String type) {
        return "{\"type\":\"" + type + "\",\"urls\":[\"{{BASE}}/track/" + type + "\"]}";
    }

    /**
     * The game plays the campaign without showing or asking for any unit itself.
     */
    private void playQuietly(String campaignJson) throws Exception {
        // The campaign file is written directly rather than through play, because play starts the
        // game with the file's unit ids.
        Files.write(new File(mFolder, "campaign.json").toPath(), campaignJson.getBytes(StandardCharsets.UTF_8));
        // Empty float and native unit lists mean every request the server records comes from what
        // the test itself triggers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putStringArrayListExtra(ExampleGameActivity.EXTRA_FLOAT_UNITS, new ArrayList<String>())
                .putStringArrayListExtra(ExampleGameActivity.EXTRA_NATIVE_UNITS, new ArrayList<String>());
        mController = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();
        mGame = mController.get();
        // Waits up to 10000 ms for the game to be allowed to proceed, so the campaign is loaded
        // before any unit is shown.
        assertTrue(ExampleRunner.runUntil(mGame::hasProceeded, 10000));
    }

    /**
     * The game shows the unit's engagement screen.
     *
     * @return the intent that UiiManager started, for that screen
     */
    private Intent showUiiIntent(String unitId, Class<? extends Activity> screen) throws Exception {
        mGame.getAgent().showUII(unitId);
        // A condition that is never true just runs the loop for 100 ms, giving the SDK time to
        // start the screen.
        ExampleRunner.runUntil(() -> false, 100);
        // getNextStartedActivity takes the next recorded intent off the queue; it returns null
        // when nothing was started, which the unknown-unit check relies on.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The game shows the unit's engagement screen; Android launches what UiiManager started.
     */
    private <T extends Activity> ActivityController<T> showUii(String unitId, Class<T> screen) throws Exception {
        // Robolectric records started activities but does not launch them, so the test builds the
        // screen from the recorded intent; setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, showUiiIntent(unitId, screen)).setup();
    }

    private List<String> statuses(String path) throws Exception {
        List<String> statuses = new ArrayList<>();
        for (AdServer.Recorded signal : mServer.requests(path)) {
            // Each signal body is a JSON object with a status member; statuses come back in the
            // order the server recorded them.
            statuses.add(new JSONObject(signal.body).getString("status"));
        }
        return statuses;
    }

    /**
     * Calls a no-argument method on the object registered under "GGInterface" by reflection, as
     * script in the page would.
     */
    private static Object pageInterface(UiiWebView page, String method) throws Exception {
        Object javaScript = shadowOf(page).getJavascriptInterface("GGInterface");
        Method call = javaScript.getClass().getMethod(method);
        call.invoke(javaScript);
        return javaScript;
    }

    @Test
    public void webFrameShowsThePreloadedPageAndClosesFromPageOrButton() throws Exception {
        playQuietly(WEB);
        ActivityController<GGWebActivity> screen = showUii("float-1", GGWebActivity.class);
        WebFrame frame = find(screen.get().findViewById(R.id.gg_container), WebFrame.class);
        UiiWebView page = frame.getUiiWebView();
        // After resume, the last URL the page loaded is the sdk_resume call; the preloaded page
        // URL came before it, which is why the macro test stops at create.
        assertEquals("javascript:sdk_resume()", shadowOf(page).getLastLoadedUrl());
        await("/signals/uii", 1);
        assertEquals(Collections.singletonList("unit_click"), statuses("/signals/unit/click"));
        assertEquals(Collections.singletonList("uii_open"), statuses("/signals/uii"));

        // Two impression calls from the page are expected to give a single tracker request with
        // query isrc=1. The 300 ms run gives any second request time to arrive before the count is
        // checked.
        pageInterface(page, "sendImpression");
        pageInterface(page, "sendImpression");
        ExampleRunner.runUntil(() -> false, 300);
        assertEquals("isrc=1", await("/track/impression", 1).get(0).query);

        // float-1 has no outside_close, so tapping the backdrop must leave the screen open.
        screen.get().findViewById(R.id.gg_engagement_frame).performClick();
        assertFalse(screen.get().isFinishing());
        pageInterface(page, "close");
        ExampleRunner.runUntil(() -> false, 100);
        assertTrue(screen.get().isFinishing());
        // Taking the screen down to destroy is expected to call sdk_close on the page and send a
        // uii_close signal, with no extra impression.
        screen.pause().stop().destroy();
        assertEquals("javascript:sdk_close()", shadowOf(page).getLastLoadedUrl());
        await("/signals/uii", 2);
        assertTrue(statuses("/signals/uii").contains("uii_close"));
        assertEquals(1, mServer.requests("/track/impression").size());

        // Opening the unit again must reuse the same page object, and the close button alone
        // finishes the screen.
        ActivityController<GGWebActivity> again = showUii("float-1", GGWebActivity.class);
        assertSame(page, find(again.get().findViewById(R.id.gg_container), WebFrame.class).getUiiWebView());
        again.get().findViewById(R.id.close).performClick();
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void unitsWithMacroUrlsEachShowTheirOwnFilledPage() throws Exception {
        playQuietly(WEB);
        List<String> loaded = new ArrayList<>();
        for (String unitId : new String[] {"float-1", "float-2"}) {
            // Created, not resumed: the page still holds the url it was preloaded with.
            GGWebActivity screen = Robolectric.buildActivity(GGWebActivity.class,
                    showUiiIntent(unitId, GGWebActivity.class)).create().get();
            loaded.add(shadowOf(find(screen.findViewById(R.id.gg_container), WebFrame.class).getUiiWebView()).getLastLoadedUrl());
        }
        // Each unit's page has its own macro filled: s4 for the session macro and w1-1700000000
        // for the campaign id.
        assertEquals(java.util.Arrays.asList(mServer.baseUrl() + "/page.html?s=s4",
                mServer.baseUrl() + "/page.html?c=w1-1700000000"), loaded);
    }

    @Test
    public void backdropClosesOnlyWithOutsideClose() throws Exception {
        playQuietly(WEB);
        ActivityController<GGWebActivity> screen = showUii("float-2", GGWebActivity.class);
        // float-2 sets outside_close, so the same backdrop tap that float-1 ignores finishes this
        // screen.
        screen.get().findViewById(R.id.gg_engagement_frame).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void externalFrameLeavesTheAppAndUnknownUnitOpensNothing() throws Exception {
        playQuietly(WEB);
        // A market URL is opened as an ACTION_VIEW intent to another app instead of an engagement
        // screen, and it is signalled as uii_click rather than uii_open.
        mGame.getAgent().showUII("store-1");
        ExampleRunner.runUntil(() -> false, 100);
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("market://details?id=com.example.game", out.getDataString());
        await("/signals/uii", 1);
        assertEquals(Collections.singletonList("uii_click"), statuses("/signals/uii"));

        // An id that no campaign unit has starts nothing, and the queue of started activities
        // stays empty.
        mGame.getAgent().showUII("unknown");
        ExampleRunner.runUntil(() -> false, 100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Plays the video campaign and opens video-1. It runs 100 ms so the player receives its path,
     * then checks that the path is the served ad.mp4.
     */
    private VideoView startVideo() throws Exception {
        playQuietly(VIDEO);
        ActivityController<GGVideoActivity> screen = showUii("video-1", GGVideoActivity.class);
        ExampleRunner.runUntil(() -> false, 100);
        VideoView player = find(screen.get().findViewById(R.id.gg_container), VideoView.class);
        assertEquals(mServer.baseUrl() + "/ad.mp4", shadowOf(player).getVideoPath());
        return player;
    }

    @Test
    public void videoPlaysWithItsTrackersAndFinishesWhenComplete() throws Exception {
        VideoView player = startVideo();
        assertEquals(1, await("/track/start", 1).size());
        assertEquals(1, await("/track/impression", 1).size());

        // With a 4000 ms duration, a seek to 2100 ms is 52.5% of the way through. That is past the
        // first quartile (1000) and the midpoint (2000) but short of the third quartile (3000).
        // Idling 300 ms lets the progress check run and send the first two trackers only.
        shadowOf(player).setDuration(4000);
        player.seekTo(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, await("/track/midpoint", 1).size());
        assertEquals(1, await("/track/firstQuartile", 1).size());
        assertTrue(mServer.requests("/track/thirdQuartile").isEmpty());

        // Completion is expected to send the complete tracker and the still-pending thirdQuartile
        // tracker, finish the screen, and never send the error tracker.
        shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(1, await("/track/complete", 1).size());
        assertEquals(1, await("/track/thirdQuartile", 1).size());
        assertTrue(((Activity) player.getContext()).isFinishing());
        assertTrue(mServer.requests("/track/error").isEmpty());
    }

    @Test
    public void videoErrorShowsTheErrorFrameAndFiresErrorTrackers() throws Exception {
        VideoView player = startVideo();
        // A player error is expected to add a TextView as the last child of the player's frame and
        // send the error tracker, while the screen stays open.
        shadowOf(player).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ViewGroup frame = (ViewGroup) player.getParent();
        View last = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(last instanceof TextView);
        assertEquals(1, await("/track/error", 1).size());
        assertFalse(((Activity) player.getContext()).isFinishing());
    }

    /**
     * A solid-colour drawable is enough to serve as an image of a native ad.
     */
    private static NativeAd.Image image(int colour) {
        return new NativeAd.Image(new ColorDrawable(colour));
    }

    @Test
    public void admobContentAdOpensBoundAndSignalsOpenAndClose() throws Exception {
        // The ad is registered before the campaign plays, so it is in place when the SDK turns to
        // mediation for the unit.
        AdLoader.registerAd(new NativeContentAd("A headline", image(Color.GRAY),
                Collections.singletonList(image(Color.GREEN)), "Install", "An advertiser"));
        // Inserting admob_mediation after wait turns on mediation for the same WEB units without
        // changing anything else.
        playQuietly(WEB.replace("\"wait\":3000", "\"wait\":3000,\"admob_mediation\":true"));
        ActivityController<GGAdMobActivity> screen = showUii("float-1", GGAdMobActivity.class);
        assertNotNull(screen.get().findViewById(R.id.admob_contentad));
        assertEquals("A headline", ((TextView) screen.get().findViewById(R.id.contentad_headline)).getText().toString());
        screen.get().findViewById(R.id.close).performClick();
        screen.pause().stop().destroy();
        // containsAll ignores the order and any extra statuses. The lambda wraps the checked
        // exception from statuses because the condition cannot throw one.
        List<String> expected = java.util.Arrays.asList("ggadmob_active", "ggadmob_open", "admob_impression", "ggadmob_closed");
        assertTrue(ExampleRunner.runUntil(() -> {
            try {
                return statuses("/signals/campaign").containsAll(expected);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
    }

    @Test
    public void admobAppInstallAdOpensItsOwnLayout() throws Exception {
        // An app-install ad gets its own layout, found by a different view id, and fills its body
        // text.
        AdLoader.registerAd(new NativeAppInstallAd("An app", image(Color.GRAY),
                Collections.singletonList(image(Color.GREEN)), "Install", 4.5, "A body", "Store"));
        playQuietly(WEB.replace("\"wait\":3000", "\"wait\":3000,\"admob_mediation\":true"));
        ActivityController<GGAdMobActivity> screen = showUii("float-1", GGAdMobActivity.class);
        assertNotNull(screen.get().findViewById(R.id.admobInstallAd));
        assertEquals("A body", ((TextView) screen.get().findViewById(R.id.appinstall_body)).getText().toString());
    }

    @Test
    public void admobWithoutAnAdShowsTheWebFrame() throws Exception {
        // With no ad registered, the mediation screen is expected to fall back to the web frame
        // and signal uii_open as a plain web unit does.
        AdLoader.registerAd(null);
        playQuietly(WEB.replace("\"wait\":3000", "\"wait\":3000,\"admob_mediation\":true"));
        ActivityController<GGAdMobActivity> screen = showUii("float-1", GGAdMobActivity.class);
        assertNotNull(find(screen.get().findViewById(R.id.gg_container), WebFrame.class));
        await("/signals/uii", 1);
        assertEquals(Collections.singletonList("uii_open"), statuses("/signals/uii"));
    }
}

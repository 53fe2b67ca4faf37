package com.greedygame.android.agent;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.stubs.AdServer;
import com.greedygame.example.ExampleGameActivity;
import com.greedygame.example.ExampleRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A fresh SDK, Play services on the device, and the ad server stand-in serving a folder with the
 * example's creatives; the example game plays a campaign against it.
 */
abstract class AgentTestBase {

    AdServer mServer;
    File mFolder;
    ActivityController<ExampleGameActivity> mController;
    ExampleGameActivity mGame;

    @Before
    public void setUp() throws Exception {
        // Clears the agent singleton so that every test starts from a fresh SDK.
        Field agent = GreedyGameAgent.class.getDeclaredField("mGreedyGame");
        agent.setAccessible(true);
        agent.set(null, null);
        ExampleRunner.installPlayServices(RuntimeEnvironment.getApplication());
        mFolder = Files.createTempDirectory("campaign").toFile();
        // Each test supplies its own campaign.json, so only the creatives are copied. listFiles
        // returns null if the folder is missing.
        for (File file : new File("example/campaign").listFiles()) {
            if (!file.getName().equals("campaign.json")) {
                Files.copy(file.toPath(), new File(mFolder, file.getName()).toPath());
            }
        }
        mServer = AdServer.start(mFolder);
        // Points the SDK at this AdServer. tearDown clears it so the setting does not carry into
        // other tests.
        System.setProperty(UrlHelper.API_BASE_PROPERTY, mServer.baseUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(UrlHelper.API_BASE_PROPERTY);
    }

    /**
     * The game plays the campaign file until the SDK lets it proceed.
     */
    void play(File campaign) throws Exception {
        File target = new File(mFolder, "campaign.json");
        // Skips the copy when the file given is already the target, since it would be copied onto
        // itself.
        if (!campaign.equals(target)) {
            Files.copy(campaign.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        start(target);
        // Fails if the game has not proceeded within ten seconds.
        assertTrue(ExampleRunner.runUntil(mGame::hasProceeded, 10000));
    }

    void play(String campaignJson) throws Exception {
        File file = new File(mFolder, "campaign.json");
        Files.write(file.toPath(), campaignJson.getBytes(StandardCharsets.UTF_8));
        play(file);
    }

    /**
     * Starts the game, with the unit ids of the campaign file.
     */
    void start(File campaign) throws Exception {
        mController = Robolectric.buildActivity(ExampleGameActivity.class, ExampleRunner.gameIntent(campaign)).setup();
        mGame = mController.get();
    }

    /**
     * Runs the game until the path has had count requests, or five seconds.
     */
    List<AdServer.Recorded> await(String path, int count) throws InterruptedException {
        // Nothing is asserted here. Fewer than count requests may come back, so callers must check
        // the size.
        ExampleRunner.runUntil(() -> mServer.requests(path).size() >= count, 5000);
        return mServer.requests(path);
    }

    /**
     * @return the first view of the type in the tree under view, or null
     */
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the search is depth first in tree
        // order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition also checks that the view is a ViewGroup, so a leaf view skips the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

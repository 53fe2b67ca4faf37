package com.greedygame.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.stubs.AdServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example host under Robolectric: the ad server stand-in serves a campaign folder, the
 * SDK is pointed at it, and the game activity plays until the SDK lets it proceed. Prints each
 * callback and every request that reached the stand-in.
 */
public class ExampleRunner {

    private static final String FOLDER_PROPERTY = "example.campaign";

    public static void main(String[] args) {
        // The folder is passed as a system property because JUnit builds the test class itself and
        // takes no arguments.
        System.setProperty(FOLDER_PROPERTY, args.length > 0 ? args[0] : "example/campaign");
        // Running through JUnitCore lets the Robolectric runner set up the Android environment
        // before play runs.
        Result result = new JUnitCore().run(Run.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Installs Play services on the Robolectric device, which the SDK needs.
     */
    public static void installPlayServices(Application application) {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(application.getPackageManager()).installPackage(playServices);
    }

    /**
     * Runs the main looper, with the network going on meanwhile, until the condition holds or the
     * timeout passes.
     *
     * @return whether the condition holds
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // idle runs what is queued on the main looper. The short sleep lets network threads
        // deliver their replies in between.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted just before the loop ended, before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * @return the game's intent with the float and native unit ids of the campaign, none when
     * the campaign file is missing
     */
    public static Intent gameIntent(File campaignFile) throws Exception {
        // With no campaign file, assets stays null and both lists stay empty. The intent still
        // carries both extras, which the activity needs.
        JSONArray assets = !campaignFile.isFile() ? null : new JSONObject(new String(Files.readAllBytes(campaignFile.toPath()),
                StandardCharsets.UTF_8)).optJSONArray("assets");
        ArrayList<String> floats = new ArrayList<>();
        ArrayList<String> natives = new ArrayList<>();
        for (int i = 0; assets != null && i < assets.length(); i++) {
            JSONObject asset = assets.getJSONObject(i);
            String id = asset.getJSONObject("data").getString("id");
            ("float".equals(asset.getString("type")) ? floats : natives).add(id);
        }
        return new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putStringArrayListExtra(ExampleGameActivity.EXTRA_FLOAT_UNITS, floats)
                .putStringArrayListExtra(ExampleGameActivity.EXTRA_NATIVE_UNITS, natives);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void play() throws Exception {
            File folder = new File(System.getProperty(FOLDER_PROPERTY)).getAbsoluteFile();
            AdServer server = AdServer.start(folder);
            // This has to be set before the activity is built, since building it starts the SDK.
            System.setProperty(UrlHelper.API_BASE_PROPERTY, server.baseUrl());
            System.out.println("Ad server stand-in at " + server.baseUrl() + " serving " + folder);
            try {
                installPlayServices(RuntimeEnvironment.getApplication());
                final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class,
                        gameIntent(new File(folder, "campaign.json"))).setup().get();
                // The result isn't checked; after a timeout the run still goes on and prints the
                // requests.
                runUntil(game::hasProceeded, 20000);
                // Two seconds of game time, for the beacons to tick, then the requests settle.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // seen starts at -1, so the first check can never count as settled. Settled means
                // the request count did not change between two polls.
                int[] seen = {-1};
                runUntil(() -> {
                    int now = server.requests().size();
                    boolean settled = now == seen[0];
                    seen[0] = now;
                    return settled;
                }, 3000);
                Thread.sleep(300);
                System.out.println("Requests that reached the ad server stand-in:");
                for (AdServer.Recorded request : server.requests()) {
                    System.out.println("  " + request);
                }
            } finally {
                // The server is stopped even when the run throws.
                server.stop();
            }
        }
    }
}

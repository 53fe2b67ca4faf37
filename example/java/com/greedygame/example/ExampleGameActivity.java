/*
 * Records every SDK callback it receives, in arrival order, both in a list and on standard output.
 * onCreate registers the activity as state and progress listener and then starts the agent. When a
 * campaign becomes available, it asks for the path of each native unit id and shows each float
 * unit id from the intent extras. onProceed sets a flag that the runner polls to learn the SDK has
 * let the game go on.
 */
package com.greedygame.example;

import android.app.Activity;
import android.os.Bundle;

import com.greedygame.android.agent.GreedyGameAgent;
import com.greedygame.android.core.campaign.CampaignProgressListener;
import com.greedygame.android.core.campaign.CampaignStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's part: it starts the SDK, and when a campaign is available it asks for the path
 * of each native unit and shows each float unit. The game knows its unit ids; here they come in
 * the intent.
 */
public class ExampleGameActivity extends Activity implements CampaignStateListener, CampaignProgressListener {

    /**
     * Keys of the string-array-list extras that carry the unit ids; the runner fills both from the
     * campaign file's assets.
     */
    public static final String EXTRA_NATIVE_UNITS = "native_units";
    public static final String EXTRA_FLOAT_UNITS = "float_units";

    private final List<String> mEvents = new ArrayList<>();
    private GreedyGameAgent mAgent;
    private boolean mProceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are set before init, so any callback that init's work triggers already
        // finds them in place.
        mAgent = new GreedyGameAgent();
        mAgent.setCampaignStateListener(this);
        mAgent.setCampaignProgressListener(this);
        mAgent.init(this);
    }

    private void print(String event) {
        mEvents.add(event);
        System.out.println(event);
    }

    @Override
    public void onFound() {
        print("onFound");
    }

    @Override
    public void onProgress(int progress) {
        print("onProgress " + progress);
    }

    @Override
    public void onAvailable(String campaignId) {
        print("onAvailable " + campaignId);
        // Paths are asked for here because the SDK only reports available once the campaign's
        // assets are all in.
        for (String unitId : getIntent().getStringArrayListExtra(EXTRA_NATIVE_UNITS)) {
            print("getPath " + unitId + " = " + mAgent.getPath(unitId));
        }
        for (String unitId : getIntent().getStringArrayListExtra(EXTRA_FLOAT_UNITS)) {
            print("showFloat " + unitId);
            mAgent.showFloat(this, unitId);
        }
    }

    @Override
    public void onUnavailable() {
        print("onUnavailable");
    }

    @Override
    public void onError(String message) {
        print("onError " + message);
    }

    @Override
    public void onProceed() {
        print("onProceed");
        // Only ever set to true; hasProceeded reads it so the runner's wait loop can stop.
        mProceeded = true;
    }

    public boolean hasProceeded() {
        return mProceeded;
    }

    /**
     * @return every callback, in order
     */
    public List<String> getEvents() {
        return mEvents;
    }

    public GreedyGameAgent getAgent() {
        return mAgent;
    }
}

/*
 * Stand-in for the Mixpanel analytics client: one instance per token, and every tracked event is
 * kept in memory, in order, where a run can read it with getTrackedEvents(). Nothing is sent.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final List<String> mEvents = new ArrayList<>();
    private final List<JSONObject> mProperties = new ArrayList<>();

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        mEvents.add(eventName);
        // Keeps the caller's object itself, whereas Mixpanel copies the properties when tracking.
        mProperties.add(properties);
    }

    /**
     * @return each tracked event as "name properties", oldest first
     */
    public synchronized List<String> getTrackedEvents() {
        List<String> tracked = new ArrayList<>();
        for (int i = 0; i < mEvents.size(); i++) {
            tracked.add(mEvents.get(i) + " " + mProperties.get(i));
        }
        return tracked;
    }
}

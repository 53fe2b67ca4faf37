/*
 * Reads one tracker entry from JSON into a TrackerType and a list of non-empty URLs. TrackerType
 * pairs each constant with a wire string returned by toString, and valueFor looks a constant up by
 * that string.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTracker implements Serializable {
    enum TrackerType {
        FIRST_QUARTILE("firstQuartile"),
        MID_POINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        PROGRESS("progress"),
        MUTE("mute"),
        UNMUTE("unmute"),
        RESUME("resume"),
        PAUSE("pause"),
        SKIP("skip"),
        ERROR("error"),
        START("start"),
        CLICK("click"),
        IMPRESSION("impression"),
        NOT_SUPPORTED_TRACKER("not_supported_tracker");

        /**
         * Filled in the static block from each constant's toString. The lookup is exact and
         * case-sensitive, so "midpoint" gives MID_POINT while "MID_POINT" gives null.
         */
        private static final Map<String, TrackerType> map = new HashMap<>();

        static {
            TrackerType[] codes = TrackerType.values();
            for (TrackerType code : codes) {
                map.put(code.toString(), code);
            }
        }

        private final String value;

        public static TrackerType valueFor(String code) {
            return map.get(code);
        }

        TrackerType(String code) {
            value = code;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private static final String TYPE = "type";
    private static final String URLS = "urls";

    private TrackerType mType;
    private List<String> mUrls = new ArrayList<>();

    public VideoTracker(JSONObject trackerJson) {
        TrackerType trackerType = TrackerType.valueFor(trackerJson.optString(TYPE));
        // An unknown or missing type leaves mType null and no URLs collected, so isValid returns
        // false.
        if (trackerType == null) {
            return;
        }
        mType = trackerType;

        JSONArray urlListArray = trackerJson.optJSONArray(URLS);
        if (urlListArray != null) {
            for (int i = 0; i < urlListArray.length(); i++) {
                String url = urlListArray.optString(i);
                // Empty entries are dropped. For example, ["", "u"] yields [u].
                if (!TextUtils.isEmpty(url)) {
                    mUrls.add(url);
                }
            }
        }
    }

    public boolean isValid() {
        // A tracker is valid only with a known type and at least one URL.
        return mType != null && mUrls.size() > 0;
    }

    TrackerType getType() {
        return mType;
    }

    List<String> getUrls() {
        return mUrls;
    }
}

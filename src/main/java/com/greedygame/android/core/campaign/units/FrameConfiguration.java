/*
 * Turns one frame entry of a JSON config into a frame's id, type (video or web) and URL, and, only
 * when those three are usable, also its display Style, the id of the next frame and, for video
 * frames, a list of video trackers. The constructor checks validity before it parses anything
 * else, so an invalid frame keeps a null style and an empty tracker list. FrameType maps the
 * lowercase type strings in the JSON to enum constants.
 */
package com.greedygame.android.core.campaign.units;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.uii.video.VideoTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameConfiguration implements Serializable {

    private static final String TAG = "FramCon";
    public static final int DEFAULT_WIDTH = 100;
    public static final int DEFAULT_HEIGHT = 100;
    public static final int DEFAULT_CLOSE_SIZE = 34;
    public static final int DEFAULT_MARGIN = 5;

    private static final String TYPE = "type";
    private static final String STYLE = "style";
    private static final String NEXT = "next";
    private static final String TRACKERS = "trackers";

    public static final String ID = "id";
    public static final String URL = "url";

    private String mId;
    private String mUrl;
    private FrameType mType;

    private boolean mClearHistory;
    private Style mStyle;
    private String mNext;

    /**
     * Starts empty, so the getter never returns null; web frames and frames without trackers leave
     * it empty.
     */
    private List<VideoTracker> mVideoTrackerList = new ArrayList<>();

    public FrameConfiguration(JSONObject json) {

        if (json != null) {
            mId = json.optString(ID); // Id of the frame
            // A missing type key falls back to "web", but an unrecognised value such as "Video" or
            // "audio" makes valueFor return null, and the frame is then invalid.
            String type = json.optString(TYPE, FrameType.WEB.toString()); // Type of creative, video or web
            mType = FrameType.valueFor(type);
            mUrl = json.optString(URL); // For web frames, this is the url loaded. For video frames, this is the video url.

            // Invalid frames skip style, next and tracker parsing, so callers must check isValid
            // before using getStyle.
            if (isValid()) {
                JSONObject styleJsonObject = json.optJSONObject(STYLE);
                setStyle(new Style(styleJsonObject));
                mNext = json.optString(NEXT);

                if (mType == FrameType.VIDEO) {
                    addTrackers(json.optJSONArray(TRACKERS));
                }
            }
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the list change this frame's
     * trackers.
     */
    public List<VideoTracker> getVideoTrackerList() {
        return mVideoTrackerList;
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public boolean isClearHistory() {
        return mClearHistory;
    }

    public String getNext() {
        return mNext;
    }

    public String getId() {
        return mId;
    }

    public FrameType getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * optString gives an empty string for a missing key, so a frame without an id or url fails
     * here, as does one whose type string was not recognised.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(mId) && mType != null && !TextUtils.isEmpty(mUrl);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void addTrackers(JSONArray jsonArray) {
        if (jsonArray == null) {
            Logger.d(TAG, "FrameConfiguration has no trackers");
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Entries that are not objects, or that have an empty or missing type, are skipped
            // before any VideoTracker is built; a built tracker is kept only if it reports itself
            // valid.
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString(TYPE))) {
                continue;
            }
            VideoTracker vt = new VideoTracker(jsonObject);
            if (vt.isValid()) {
                mVideoTrackerList.add(vt);
            }
        }
        Logger.d(TAG, "Number of video trackers in the frame: " + mVideoTrackerList.size());
    }

    public void setType(FrameType frameType) {
        this.mType = frameType;
    }

    public enum FrameType {
        VIDEO("video"),
        WEB("web");

        private String value;

        FrameType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        private static final Map<String, FrameType> map = new HashMap<>();
        static {
            for (FrameType type : FrameType.values()) {
                map.put(type.value, type);
            }
        }

        /**
         * The lookup is exact and case-sensitive, and it returns null for an unknown or null
         * string.
         */
        public static FrameType valueFor(String type) {
            return map.get(type);
        }
    }
}

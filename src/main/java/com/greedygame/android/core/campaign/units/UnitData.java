/*
 * Parses one unit entry: it needs both an id and a creative URL, reads a position clamped to
 * 0..100 on each axis and a non-negative size, and picks one frame from the "frames" array. The
 * frame chosen is the first valid one whose id matches "entry_frame", or else the first array
 * element; it is dropped to null if it is not valid. A bad URL stops parsing early, so the unit
 * reports itself invalid. getFileName derives a name for the creative from an MD5 hash of its URL.
 */
package com.greedygame.android.core.campaign.units;

import android.text.TextUtils;

import com.greedygame.android.commons.utilities.FileUtils;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.commons.utilities.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class holding the config of a unit
 */
public final class UnitData {

    private static final String TAG = "UnitDta";
    public static final String URL = "url";
    public static final String FRAMES = "frames";

    public static final String ID = "id";
    private static final String HEIGHT = "height";
    private static final String ENTRY_FRAME = "entry_frame";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String WIDTH = "width";
    private static final String DEFAULT_FILENAME = "untitled";
    private static final int DEFAULT_X = 0;
    private static final int DEFAULT_Y = 0;

    private static final int FLOAT_DEFAULT_WIDTH = 100;
    private static final int FLOAT_DEFAULT_HEIGHT = 100;

    private static final int MAXIMUM_X = 100;
    private static final int MAXIMUM_Y = 100;
    private String id;
    private URL mCreativeUrl;
    private int x;
    private int y;
    private int mHeight;
    private int mWidth;
    private String mEntryFrame;
    private FrameConfiguration mFrameConfiguration;

    /**
     * jsonObject must not be null, because has() is called on it right away and a null would throw
     * NullPointerException.
     */
    public UnitData(JSONObject jsonObject) {

        // Without both keys nothing is read beyond the log line, so id and URL stay null and
        // isValid returns false.
        if (jsonObject.has(ID) && jsonObject.has(URL)) {
            id = jsonObject.optString(ID);
            try {
                mCreativeUrl = new URL(jsonObject.optString(URL));
            } catch (MalformedURLException e) {
                Logger.d(TAG, "[ERROR] Creative url received is malformed " + e.getMessage());
                // Returning here leaves id set but mCreativeUrl null, so isValid is false and the
                // position, size and frame fields keep Java defaults of zero and null.
                return;
            }
            x = jsonObject.optInt(X, DEFAULT_X);
            // Clamps to 0..100: for example, x = -7 becomes 0, x = 150 becomes 100, and 42 is
            // kept.
            x = x >= 0 ? x : DEFAULT_X;
            x = x <= MAXIMUM_X ? x : MAXIMUM_X;

            y = jsonObject.optInt(Y, DEFAULT_Y);
            y = y >= 0 ? y : DEFAULT_Y;
            y = y <= MAXIMUM_Y ? y : MAXIMUM_Y;

            mWidth = jsonObject.optInt(WIDTH, FLOAT_DEFAULT_WIDTH);
            // Only negatives are replaced, so -1 becomes 100 while 0 and 500 are kept; there is no
            // upper bound.
            mWidth = mWidth >= 0 ? mWidth : FLOAT_DEFAULT_WIDTH;

            mHeight = jsonObject.optInt(HEIGHT, FLOAT_DEFAULT_HEIGHT);
            mHeight = mHeight >= 0 ? mHeight : FLOAT_DEFAULT_HEIGHT;
            // Missing key gives an empty string, which no valid frame id can match, so the
            // first-element fallback below is used.
            mEntryFrame = jsonObject.optString(ENTRY_FRAME);

            if (jsonObject.has(FRAMES)) {
                JSONArray frameArray = jsonObject.optJSONArray(FRAMES);
                if (frameArray != null) {
                    if (frameArray.length() > 0) {
                        for (int i = 0; i < frameArray.length(); i++) {
                            JSONObject frameJsonObject = frameArray.optJSONObject(i);
                            FrameConfiguration frameConfiguration = new FrameConfiguration(frameJsonObject);
                            // The match ignores case. getId is non-null here because isValid
                            // already required a non-empty id. The first valid match wins.
                            if (frameConfiguration.isValid() && frameConfiguration.getId().equalsIgnoreCase(mEntryFrame)) {
                                mFrameConfiguration = frameConfiguration;
                                break;
                            }
                        }

                        // Falls back to element 0 even if it is not an object; FrameConfiguration
                        // accepts null and is then simply invalid.
                        if (mFrameConfiguration == null) {
                            JSONObject frameJsonObject = frameArray.optJSONObject(0);
                            mFrameConfiguration = new FrameConfiguration(frameJsonObject);
                        }

                        // Leaves getFrameConfiguration null when no usable frame exists; isValid
                        // does not look at the frame, so a valid unit may have no frame.
                        if (!mFrameConfiguration.isValid()) {
                            mFrameConfiguration = null;
                        }
                        return;
                    }
                }
            }
        } else {
            Logger.d(TAG, "[ERROR] Invalid unit data with id: " + jsonObject.optString(ID) + " and url: " + jsonObject.optString(URL));
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id) && mCreativeUrl != null;
    }

    public FrameConfiguration getFrameConfiguration() {
        return mFrameConfiguration;
    }

    public String getId() {
        return id;
    }

    public URL getCreativeUrl() {
        return mCreativeUrl;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public String getEntryFrameId() {
        return mEntryFrame;
    }

    /**
     * With a URL the name is the MD5 hex of the URL string, a dot, and FileUtils.getExtension of
     * the same string. Without one it is "untitled" followed by the id, for example "untitledabc"
     * for id "abc", or "untitlednull" when id is null, because string concatenation turns null
     * into "null".
     */
    public String getFileName() {
        String fileName;
        if (mCreativeUrl != null) {
            String hashString = StringUtils.getMd5Hash(mCreativeUrl.toString());
            fileName = hashString + "." + FileUtils.getExtension(mCreativeUrl.toString());
        } else {
            fileName = DEFAULT_FILENAME + id;
        }
        return fileName;
    }
}

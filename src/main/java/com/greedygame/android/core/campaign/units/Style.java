/*
 * Reads a frame's display settings from an optional JSON object: size, four margins, opacity,
 * whether touching outside closes the frame, whether a cross button shows, and orientation. Every
 * key has a default, so a partial object or a null one still gives a fully populated Style. Values
 * are stored as given, with no range checks, and are exposed only through getters.
 */
package com.greedygame.android.core.campaign.units;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Style implements Serializable {

    private static final String OPACITY = "opacity";
    private static final String CROSS_BUTTON = "cross_button";
    private static final String MARGIN_BOTTOM = "margin_bottom";
    private static final String MARGIN_LEFT = "margin_left";
    private static final String MARGIN_RIGHT = "margin_right";
    private static final String MARGIN_TOP = "margin_top";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String OUTSIDE_CLOSE = "outside_close";
    private static final String ORIENTATION = "orientation";

    private static final int DEFAULT_WIDTH = 100;
    private static final int DEFAULT_HEIGHT = 100;
    private static final int DEFAULT_MARGIN = 5;
    private static final boolean IS_OUTSIDE_CLOSABLE = false;
    private static final boolean SHOW_CROSS = true;

    private boolean mCrossButton;
    private int mMarginBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    private boolean mOutsideClose;
    private int mHeight;
    private int mWidth;
    /**
     * Read with optDouble and narrowed to float; the default is 0.51 and the value is not clamped
     * to 0..1.
     */
    private float mOpacity;
    private Orientation mOrientation;

    /**
     * Package-private; FrameConfiguration builds it from the frame's "style" object.
     */
    Style(JSONObject styleJsonObject) {

        // Swapping null for an empty object sends every opt call to its default: 100 by 100,
        // margins of 5, opacity 0.51, no close on outside touch, cross shown, orientation AUTO.
        if (styleJsonObject == null) {
            // Put in an empty json object
            styleJsonObject = new JSONObject();
        }

        // Negative or oversized sizes and margins are kept as received, unlike the clamping in
        // UnitData.
        mHeight = styleJsonObject.optInt(HEIGHT, DEFAULT_HEIGHT);
        mWidth = styleJsonObject.optInt(WIDTH, DEFAULT_WIDTH);
        mMarginBottom = styleJsonObject.optInt(MARGIN_BOTTOM, DEFAULT_MARGIN);
        mMarginLeft = styleJsonObject.optInt(MARGIN_LEFT, DEFAULT_MARGIN);
        mMarginRight = styleJsonObject.optInt(MARGIN_RIGHT, DEFAULT_MARGIN);
        mMarginTop = styleJsonObject.optInt(MARGIN_TOP, DEFAULT_MARGIN);
        mOpacity = (float) styleJsonObject.optDouble(OPACITY, 0.51);
        mOutsideClose = styleJsonObject.optBoolean(OUTSIDE_CLOSE, IS_OUTSIDE_CLOSABLE);
        mCrossButton = styleJsonObject.optBoolean(CROSS_BUTTON, SHOW_CROSS);
        // Only a missing key falls back to AUTO; a present but unknown value such as "PORT" or
        // "portrait" makes valueFor return null, so getOrientation can be null.
        mOrientation = Orientation.valueFor(styleJsonObject.optString(ORIENTATION, Orientation.AUTO.toString()));
    }

    public boolean isOutsideClose() {
        return mOutsideClose;
    }

    public boolean isCrossButton() {
        return mCrossButton;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public enum  Orientation {

        PORT("port"), LAND("land"), AUTO("auto");

        private final String value;

        Orientation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        private static final Map<String, Orientation> map = new HashMap<>();
        static {
            for (Orientation type : Orientation.values()) {
                map.put(type.value, type);
            }
        }

        /**
         * Exact, case-sensitive match on "port", "land" or "auto"; anything else gives null.
         */
        public static Orientation valueFor(String type) {
            return map.get(type);
        }
    }
}

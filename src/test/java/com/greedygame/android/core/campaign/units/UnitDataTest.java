/*
 * Checks how UnitData and FrameConfiguration read unit JSON: clamping of position and size, choice
 * of the entry frame, style defaults, and which video trackers are kept.
 */
package com.greedygame.android.core.campaign.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.greedygame.android.core.campaign.units.Style.Orientation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitDataTest {

    private static UnitData unit(String extra) throws Exception {
        // Every unit has id u1 and a PNG url, and extra is appended inside the same object as
        // further fields.
        return new UnitData(new JSONObject("{\"id\":\"u1\",\"url\":\"http://h/a.png\"" + extra + "}"));
    }

    @Test
    public void clampsPositionAndSize() throws Exception {
        // x and y are clamped into 0 to 100. A negative width becomes 100. A height above 100 is
        // kept as it is.
        UnitData data = unit(",\"x\":-5,\"y\":150,\"width\":-1,\"height\":300");
        assertTrue(data.isValid());
        assertEquals(0, data.getX());
        assertEquals(100, data.getY());
        assertEquals(100, data.getWidth());
        assertEquals(300, data.getHeight());
        // The file name is 32 lowercase hex characters followed by .png.
        assertTrue(data.getFileName().matches("[0-9a-f]{32}\\.png"));

        // A unit with no url, or with a url that is not a URL, is invalid.
        assertFalse(new UnitData(new JSONObject("{\"id\":\"u1\"}")).isValid());
        assertFalse(unit(",\"url\":\"nope\"").isValid());
    }

    @Test
    public void choosesTheEntryFrameAndDropsInvalidOnes() throws Exception {
        // The entry frame F2 matches f2 regardless of case, and that frame's video type is read.
        UnitData chosen = unit(",\"entry_frame\":\"F2\",\"frames\":["
                + "{\"id\":\"f1\",\"url\":\"http://h/1\"},"
                + "{\"id\":\"f2\",\"type\":\"video\",\"url\":\"http://h/2\"}]");
        assertEquals("f2", chosen.getFrameConfiguration().getId());
        assertEquals(FrameConfiguration.FrameType.VIDEO, chosen.getFrameConfiguration().getType());

        // An entry frame that matches no frame falls back to the first frame.
        UnitData fallback = unit(",\"entry_frame\":\"none\",\"frames\":[{\"id\":\"f1\",\"url\":\"http://h/1\"}]");
        assertEquals("f1", fallback.getFrameConfiguration().getId());

        // A frame of unknown type is dropped. The unit stays valid but has no frame configuration.
        UnitData invalid = unit(",\"frames\":[{\"id\":\"f1\",\"type\":\"flash\",\"url\":\"http://h/1\"}]");
        assertTrue(invalid.isValid());
        assertNull(invalid.getFrameConfiguration());
    }

    @Test
    public void readsStyleAndOnlyValidVideoTrackers() throws Exception {
        // Of the four trackers, only the first is kept. The second has no urls, the third has an
        // unknown type, and the fourth is not an object. The empty url inside the first does not
        // make it invalid.
        FrameConfiguration video = new FrameConfiguration(new JSONObject("{\"id\":\"v\",\"type\":\"video\","
                + "\"url\":\"http://h/v\",\"style\":{\"opacity\":0.8,\"orientation\":\"land\",\"outside_close\":true},"
                + "\"trackers\":[{\"type\":\"start\",\"urls\":[\"http://h/s\",\"\"]},"
                + "{\"type\":\"start\",\"urls\":[]},{\"type\":\"unknown\",\"urls\":[\"http://h/u\"]},\"x\"]}"));
        assertTrue(video.isValid());
        assertEquals(0.8f, video.getStyle().getOpacity(), 0.0001f);
        assertEquals(Orientation.LAND, video.getStyle().getOrientation());
        assertTrue(video.getStyle().isOutsideClose());
        assertEquals(1, video.getVideoTrackerList().size());
        assertTrue(video.getVideoTrackerList().get(0).isValid());

        // A frame with no type reads no video trackers, and an unknown orientation gives null.
        // Missing opacity and outside_close default to 0.51 and false.
        FrameConfiguration web = new FrameConfiguration(new JSONObject("{\"id\":\"w\",\"url\":\"http://h/w\","
                + "\"style\":{\"orientation\":\"sideways\"},"
                + "\"trackers\":[{\"type\":\"start\",\"urls\":[\"http://h/s\"]}]}"));
        assertTrue(web.getVideoTrackerList().isEmpty());
        assertNull(web.getStyle().getOrientation());
        assertEquals(0.51f, web.getStyle().getOpacity(), 0.0001f);
        assertFalse(web.getStyle().isOutsideClose());

        // A frame with no url is invalid and has no style, and a null JSON object still
        // constructs.
        FrameConfiguration noUrl = new FrameConfiguration(new JSONObject("{\"id\":\"w\"}"));
        assertFalse(noUrl.isValid());
        assertNull(noUrl.getStyle());
        assertNotNull(new FrameConfiguration(null));
    }
}

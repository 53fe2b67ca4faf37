/*
 * Plays a campaign with three float units and checks how floats are laid out, animated, tapped,
 * removed and shown again, using the views found under the activity's content root. Each test
 * calls playFloats first. It puts the GIF creatives in the test folder and plays the FLOATS
 * campaign. shownFloats then maps each visible FloatUnitLayout by its unit id. Waits use
 * ExampleRunner.runUntil: it either polls a condition, or, when the condition never holds, lets
 * the game run for a fixed time.
 */
package com.greedygame.android.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.greedygame.android.core.campaign.uii.web.GGWebActivity;
import com.greedygame.android.core.campaign.units.floatunit.FloatUnitLayout;
import com.greedygame.android.core.campaign.units.floatunit.GGGifImageView;
import com.greedygame.android.core.campaign.units.floatunit.GGImageView;
import com.greedygame.example.ExampleRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatUnitsTest extends AgentTestBase {

    /**
     * There are three float units. float-1 is a PNG at x 80 and y 20, is 80 by 80, and opens frame
     * f1. gif-1 is a 40 by 40 animated GIF. broken-1 has no size and points at a file that is not
     * a GIF.
     */
    private static final String FLOATS = "{\"campaign_id\":\"f1-1700000000\",\"random\":\"s3\",\"wait\":3000,\"assets\":["
            + "{\"type\":\"float\",\"data\":{\"id\":\"float-1\",\"url\":\"{{BASE}}/float.png\",\"x\":80,\"y\":20,"
            + "\"width\":80,\"height\":80,\"entry_frame\":\"f1\",\"frames\":[{\"id\":\"f1\",\"url\":\"{{BASE}}/page.html\"}]}},"
            + "{\"type\":\"float\",\"data\":{\"id\":\"gif-1\",\"url\":\"{{BASE}}/two-frames.gif\",\"width\":40,\"height\":40}},"
            + "{\"type\":\"float\",\"data\":{\"id\":\"broken-1\",\"url\":\"{{BASE}}/broken.gif\"}}]}";

    private void playFloats() throws Exception {
        // The real GIF comes from the test resources, while broken.gif gets plain text bytes so
        // that decoding it has to fail.
        Files.copy(getClass().getResourceAsStream("/two-frames.gif"), new File(mFolder, "two-frames.gif").toPath());
        Files.write(new File(mFolder, "broken.gif").toPath(), "not a gif".getBytes());
        play(FLOATS);
    }

    private Map<String, FloatUnitLayout> shownFloats() {
        Map<String, FloatUnitLayout> floats = new HashMap<>();
        collect(mGame.findViewById(android.R.id.content), floats);
        return floats;
    }

    /**
     * Walks the view tree depth first. A FloatUnitLayout is recorded under its unit id and is not
     * searched further. A later layout with the same id replaces an earlier one.
     */
    private static void collect(View view, Map<String, FloatUnitLayout> floats) {
        if (view instanceof FloatUnitLayout) {
            floats.put(((FloatUnitLayout) view).getUnitId(), (FloatUnitLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), floats);
            }
        }
    }

    @Test
    public void floatsAreShownSizedAndPlacedAndGifFramesAdvance() throws Exception {
        playFloats();
        Map<String, FloatUnitLayout> floats = shownFloats();

        FloatUnitLayout png = floats.get("float-1");
        assertTrue(png.getChildAt(0) instanceof GGImageView);
        // The size and margins are set on the float layout's parent, so the test reads that
        // parent's FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) png.getParent()).getLayoutParams();
        assertEquals(80, params.width);
        assertEquals(80, params.height);
        // Left margin traced: 80 percent of 320 is 256, and less half the 80-pixel width (40) that
        // gives 216. The top margin works the same way: 20 percent of 470 is 94, and less 40 that
        // gives 54.
        assertEquals(320 * 80 / 100 - 40, params.leftMargin);
        assertEquals(470 * 20 / 100 - 40, params.topMargin);

        // The undecodable GIF keeps its layout in the tree, but the layout has no image child.
        assertEquals(0, floats.get("broken-1").getChildCount());

        GGGifImageView gif = (GGGifImageView) floats.get("gif-1").getChildAt(0);
        Set<Integer> colours = new HashSet<>();
        // Samples the top-left pixel on each pass until two different colours have been seen or
        // 5000 ms have passed. The two frames must show as red and blue.
        ExampleRunner.runUntil(() -> {
            if (gif.getDrawable() instanceof BitmapDrawable) {
                colours.add(((BitmapDrawable) gif.getDrawable()).getBitmap().getPixel(0, 0));
            }
            return colours.size() >= 2;
        }, 5000);
        assertTrue(colours.contains(Color.RED) && colours.contains(Color.BLUE));

        // An id that is not in the campaign still gets a layout, and the test expects that layout
        // to stay empty after 200 ms.
        mGame.getAgent().showFloat(mGame, "unknown");
        ExampleRunner.runUntil(() -> false, 200);
        assertEquals(0, shownFloats().get("unknown").getChildCount());
    }

    @Test
    public void tapScalesTheFloatAndOpensItsEngagementScreen() throws Exception {
        playFloats();
        View image = shownFloats().get("float-1").getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Pressing the image starts a scale animation. The release 50 ms later must replace it
        // with a different animation.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Animation scaleDown = image.getAnimation();
        assertNotNull(scaleDown);
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotSame(scaleDown, image.getAnimation());

        // The tap sends one click signal naming the unit and starts the web engagement screen,
        // which is read from Robolectric's record of started activities.
        JSONObject click = new JSONObject(await("/signals/unit/click", 1).get(0).body);
        assertEquals("float-1", click.getString("unit_id"));
        assertEquals(GGWebActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removedFloatsLeaveAndComeBack() throws Exception {
        playFloats();
        // Removing one float leaves the other two in place. Each step lets the game run the full
        // 100 ms, because the condition never holds, so the change can take effect.
        mGame.getAgent().removeFloat("float-1");
        ExampleRunner.runUntil(() -> false, 100);
        assertEquals(new HashSet<>(java.util.Arrays.asList("gif-1", "broken-1")), shownFloats().keySet());

        mGame.getAgent().removeAllFloat();
        ExampleRunner.runUntil(() -> false, 100);
        assertTrue(shownFloats().isEmpty());

        // A float removed by removeAllFloat can be shown again and gets its image view back.
        mGame.getAgent().showFloat(mGame, "float-1");
        ExampleRunner.runUntil(() -> false, 100);
        assertTrue(shownFloats().get("float-1").getChildAt(0) instanceof GGImageView);
    }
}

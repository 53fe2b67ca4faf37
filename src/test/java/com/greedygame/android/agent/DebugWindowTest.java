/*
 * Robolectric tests of the debug window that the SDK adds to the game's content view. When the
 * game's log tag is loggable at DEBUG, playing the example campaign adds a window. It lists log
 * lines, is coloured for an active campaign, and has buttons that expand or collapse the list,
 * clear it and call refresh. Without that tag, no window is added.
 */
package com.greedygame.android.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.greedygame.android.R;
import com.greedygame.android.core.debugwindow.DebugWindow;
import com.greedygame.android.core.debugwindow.DebugWindowView;
import com.greedygame.example.ExampleRunner;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugWindowTest extends AgentTestBase {

    /**
     * Running both before and after each test, this sets the private static view in DebugWindow to
     * null by reflection, so no window from an earlier test carries over.
     */
    @Before
    @After
    public void dropWindow() throws Exception {
        Field view = DebugWindow.class.getDeclaredField("mDebugWindowView");
        view.setAccessible(true);
        view.set(null, null);
    }

    /**
     * The check matches a substring of each adapter item's string form, so a line still counts
     * when it has other text around the message.
     */
    private static boolean logged(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void windowShowsLogsStateAndItsControls() throws Exception {
        // Making this tag loggable at DEBUG is what makes the window appear; the last test leaves
        // it out and expects no window.
        ShadowLog.setLoggable("GG_example-game", Log.DEBUG);
        play(new File("example/campaign/campaign.json"));
        DebugWindowView window = find(mGame.findViewById(android.R.id.content), DebugWindowView.class);
        ListView list = window.findViewById(R.id.debugList);
        assertTrue(logged(list, "Campaign available: example-1700000000"));
        assertEquals(mGame.getColor(R.color.debug_campaign_active),
                ((ColorDrawable) window.findViewById(R.id.debugStatus).getBackground()).getColor());

        Button open = window.findViewById(R.id.openBtn);
        open.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(mGame.getString(R.string.collapse_txt), open.getText().toString());
        open.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(mGame.getString(R.string.expand_txt), open.getText().toString());

        // The list is cleared first, so the refresh message found afterwards must be new. That
        // message may arrive later, so the test waits up to 2000 ms and then asserts, which turns
        // a timeout into a failure.
        window.findViewById(R.id.clearBtn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        window.findViewById(R.id.refreshBtn).performClick();
        ExampleRunner.runUntil(() -> logged(list, "Called refresh too early"), 2000);
        assertTrue(logged(list, "Called refresh too early"));
    }

    @Test
    public void withoutTheLogTagNoWindowIsAdded() throws Exception {
        play(new File("example/campaign/campaign.json"));
        assertNull(find(mGame.findViewById(android.R.id.content), DebugWindowView.class));
    }
}

package com.greedygame.android.core.campaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WaitManagerTest {

    private final int[] mCalls = new int[3];

    private void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void pausingKeepsTheRemainingTime() {
        WaitManager.getInstance().startWait(3000, new CountDownListener() {
            @Override
            public void onFinished() {
                mCalls[0]++;
            }

            @Override
            public void onPaused() {
                mCalls[1]++;
            }

            @Override
            public void onResumed() {
                mCalls[2]++;
            }
        });
        advance(0);
        advance(1000);
        WaitManager.getInstance().pauseTimer();
        advance(10000);
        assertEquals(0, mCalls[0]);

        WaitManager.getInstance().resumeTimer();
        advance(1900);
        assertEquals(0, mCalls[0]);
        advance(200);
        assertEquals(1, mCalls[0]);
        assertEquals(1, mCalls[1]);
        assertEquals(1, mCalls[2]);
    }
}

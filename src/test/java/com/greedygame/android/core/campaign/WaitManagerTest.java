package com.greedygame.android.core.campaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WaitManagerTest {

    /**
     * Index 0 counts finishes, 1 pauses and 2 resumes.
     */
    private final AtomicIntegerArray mCalls = new AtomicIntegerArray(3);

    /**
     * Moves the clock, running the countdown threads' due messages before and after. Running them
     * first lets a tick that the test's thread posted run at the time it was posted, not while the
     * clock jumps. The main looper is left alone: a request that an earlier test left in flight
     * may be delivered there and start another wait.
     */
    private void advance(long millis) {
        idleCountdownThreads();
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idleCountdownThreads();
    }

    private static void idleCountdownThreads() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    private final CountDownListener mListener = new CountDownListener() {
        @Override
        public void onFinished() {
            mCalls.incrementAndGet(0);
        }

        @Override
        public void onPaused() {
            mCalls.incrementAndGet(1);
        }

        @Override
        public void onResumed() {
            mCalls.incrementAndGet(2);
        }
    };

    @Test
    public void pausingKeepsTheRemainingTime() throws InterruptedException {
        WaitManager.getInstance().startWait(3000, mListener);
        // Lets the countdown thread start the wait before any time passes.
        advance(0);
        // The game is in the foreground, whatever an earlier test left.
        WaitManager.getInstance().resumeTimer();
        // The resumeTimer call above may have counted a resume, so the count is reset.
        mCalls.set(2, 0);
        advance(1000);
        WaitManager.getInstance().pauseTimer();
        advance(10000);
        assertEquals(0, mCalls.get(0));

        WaitManager.getInstance().resumeTimer();
        // 1000 ms before the pause plus 1900 ms after it is 2900 ms, still short of 3000.
        advance(1900);
        assertEquals(0, mCalls.get(0));
        // 200 ms more brings the total to 3100 ms, so the wait finishes.
        advance(200);
        // The countdown's own thread may still be running the finish.
        for (int i = 0; i < 100 && mCalls.get(0) == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, mCalls.get(0));
        assertEquals(1, mCalls.get(1));
        assertEquals(1, mCalls.get(2));
    }

    private static Set<Thread> alive(String... names) {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.asList(names).contains(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void restartedCountdownsLeaveOneThreadEach() throws InterruptedException {
        // Threads left by earlier tests are taken off the count below.
        Set<Thread> before = alive("WaiterThread", "SampleThread");
        for (int i = 0; i < 3; i++) {
            // Each countdown is restarted three times. Only one WaiterThread and one SampleThread
            // may stay alive.
            WaitManager.getInstance().startWait(3000, mListener);
            LifecycleCountDownManager.getInstance().setRefreshInterval(60000, mListener);
        }
        Set<Thread> started = new HashSet<>();
        // Replaced threads may take a moment to end, so this polls for up to about a second.
        for (int i = 0; i < 100; i++) {
            started = alive("WaiterThread", "SampleThread");
            started.removeAll(before);
            if (started.size() <= 2) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(2, started.size());
    }
}

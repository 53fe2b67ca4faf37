/*
 * Animated image view for gif creatives. setImage reads the whole file into memory and hands the
 * bytes to GifDecoder. On a good status it starts a background thread running run(). That thread
 * loops over the frames, decodes each one, posts it to the main-thread handler to be shown, and
 * sleeps for the frame's delay. The animating flag and thread interruption stop the loop, and
 * clear() also posts cleanupRunnable to drop the decoder and bitmap on the main thread.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.greedygame.android.commons.utilities.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An ImageView that is capable of displaying gifs.
 * At runtime, it can also be used to play gifs instead of static pictures.
 */
public class GGGifImageView extends AbstractImageView implements Runnable {

    private static final String TAG = "GifImgV";
    /**
     * Frame updates and cleanup are posted here so they run on the UI thread, where the view must
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread animationThread;
    private boolean shouldClear;
    private GifDecoder gifDecoder;
    private Bitmap tmpBitmap;
    private boolean animating;

    private OnFrameAvailable frameCallback = null;

    // To set the duration of each frame , set this to the value in milliseconds
    // Set it to -1 to let the lib decide
    private long framesDisplayDuration = -1L;

    private String mUnitId;

    // Status code for successful gif decoding
    private static final int STATUS_OK = 0;

    // Default buffer size
    private static final int DEFAULT_BYTE_SIZE = 1024;

    public GGGifImageView(Context context, AttributeSet attrs, String path, String unitId) {
        super(context, attrs, path, unitId);

    }


    public GGGifImageView(Context context, String path, String unitId) {
        super(context, path, unitId);

    }

    @Override
    boolean setImage(String path) {
        boolean isSet = false;
        if (path != null) {
            // Any running animation is stopped before a new file is decoded into the gifDecoder
            // field.
            stopAnimation();
            try {
                // An IOException, such as a missing file, is logged and leaves isSet false, so the
                // view counts as not displayed.
                isSet = analyzeFile(path);
            } catch (IOException io) {
                Logger.d(TAG, "[ERROR] Error in calling setGif" + io.getMessage());
            }
        }
        return isSet;
    }

    /**
     * Reads the whole file into memory.
     */
    private boolean analyzeFile(String path) throws IOException {
        File file = new File(path);
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(DEFAULT_BYTE_SIZE);

        int len;
        byte[] buf = new byte[DEFAULT_BYTE_SIZE];
        try {
            // read returns -1 at end of file, which ends the loop. The buffer grows past its
            // initial 1024 bytes as needed.
            while ((len = inputStream.read(buf)) >= 0) {
                buffer.write(buf, 0, len);
            }
        } finally {
            // The stream is closed even when a read fails, and the exception still reaches
            // setImage.
            inputStream.close();
        }

        byte[] bytes = buffer.toByteArray();

        gifDecoder = new GifDecoder();


        try {
            // Any status other than STATUS_OK counts as failure, and nothing is shown.
            int status = gifDecoder.read(bytes);
            Logger.d(TAG, "Gif status: " + status);
            if (status != STATUS_OK) {
                Logger.d(TAG, "Gif decoding not success. So image will not be rendered");
                return false;
            }
        } catch (OutOfMemoryError oom) {
            // Out-of-memory and null-pointer failures during decoding drop the decoder and report
            // failure instead of propagating.
            gifDecoder = null;
            Logger.e(TAG, "GIFImageView is out of memory " + oom.toString());
            return false;
        } catch (NullPointerException npe) {
            gifDecoder = null;
            Logger.e(TAG, "GIFImageView is probably being given a corrupted gif " + npe.toString());
            return false;
        }

        // The decoder is advanced once before the thread starts. run() then decodes a frame and
        // advances after each one.
        gifDecoder.advance();

        // Sets animating and starts the thread only if canStart allows it.
        startAnimation();

        return true;
    }

    private void startAnimationThread(byte[] bytes) {
        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }


    public long getFramesDisplayDuration() {
        return framesDisplayDuration;
    }

    public void setFramesDisplayDuration(long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    private void startAnimation() {
        animating = true;
        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }


    private void stopAnimation() {
        animating = false;
        if (animationThread != null) {
            // interrupt wakes the thread from Thread.sleep, and the InterruptedException ends
            // run(). A thread busy decoding stops at its next animating check.
            animationThread.interrupt();
            animationThread = null;
        }
    }

    @Override
    public void clear() {
        animating = false;
        shouldClear = true;
        stopAnimation();
        // Cleanup is posted, not done inline, so the fields are nulled on the main thread after
        // any updateResults posts already queued.
        handler.post(cleanupRunnable);
    }

    private boolean canStart() {
        // Allows only one thread at a time: starting is refused while animationThread is still
        // set, and it needs both a decoder and the animating flag.
        return animating && gifDecoder != null && animationThread == null;
    }

    public int getGifWidth() {
        // Throws NullPointerException if no gif was decoded or if cleanup has already nulled the
        // decoder.
        return gifDecoder.getWidth();
    }

    public int getGifHeight() {
        return gifDecoder.getHeight();
    }

    @Override
    public void run() {

        // A thread that starts after clear() only reposts cleanup and exits.
        if (shouldClear) {
            handler.post(cleanupRunnable);
            return;
        }

        // Read once: clear() posts a cleanup that nulls the field while this thread may still run.
        final GifDecoder decoder = gifDecoder;
        try {
            int n = decoder.getFrameCount();

            do {
                // The for loop plays each frame once, and the surrounding do-while repeats it
                // while animating, so the gif loops.
                for (int i = 0; i < n; i++) {
                    if (!animating) {
                        break;
                    }
                    long decodeMillis = 0;
                    try {
                        long before = System.nanoTime();
                        tmpBitmap = decoder.getNextFrame();

                        long after = System.nanoTime();
                        // Decode time is subtracted from the frame delay so slow decoding does not
                        // stretch the animation. For example, a 100 ms delay with 30 ms of
                        // decoding gives a 70 ms sleep.
                        decodeMillis = (after - before) / 1000000L;

                        if (frameCallback != null) {
                            tmpBitmap = frameCallback.onFrameAvailable(tmpBitmap);
                        }

                        if (!animating || handler == null) {
                            break;
                        }

                        // Only the bitmap reference is shared. The main thread shows whatever
                        // tmpBitmap holds when updateResults runs, which may already be a later
                        // frame.
                        handler.post(updateResults);
                    } catch (ArrayIndexOutOfBoundsException aob) {
                        // A decode error on one frame is logged, and the loop moves on to the next
                        // frame.
                        Logger.d(TAG, "[ERROR] Exception while decoding gif" + aob.getMessage());
                    } catch (IllegalArgumentException e) {
                        Logger.d(TAG, "[ERROR] Illegal Argument while decoding gif" + e.getMessage());
                    }

                    if (!animating) {
                        break;
                    }

                    decoder.advance();

                    int delay = (int) (decoder.getNextDelay() - decodeMillis);
                    if (delay > 0) {

                        // A positive framesDisplayDuration overrides the gif's own timing. It
                        // applies only to frames whose computed delay is positive, so a frame that
                        // took longer to decode than its delay gets no sleep.
                        long duration = framesDisplayDuration > 0L ? framesDisplayDuration :
                                delay;

                        Thread.sleep(duration);
                    }
                }
            } while (animating);
        } catch (InterruptedException e) {
            Logger.d(TAG, "Thread interrupted to decode next Gif frame");
        }
    }

    /**
     * An interface that can be used to get callback when each frame of Gif is decoded.
     */

    public interface OnFrameAvailable {

        /**
         * @param bitmap The Bitmap which is decoded from the Gif.
         * @return The processed Bitmap that must be displayed after processing.
         */
        Bitmap onFrameAvailable(Bitmap bitmap);
    }

    private final Runnable updateResults = new Runnable() {
        public void run() {
            // Null or recycled bitmaps are skipped, since a recycled bitmap cannot be drawn.
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                GGGifImageView.this.setImageBitmap(tmpBitmap);
            }
        }
    };

    private final Runnable cleanupRunnable = new Runnable() {
        public void run() {
            // Drops the references so the decoder and last frame can be garbage collected.
            // shouldClear stays true afterwards.
            tmpBitmap = null;
            gifDecoder = null;
            animationThread = null;
            shouldClear = true;
        }
    };

    public OnFrameAvailable getOnFrameAvailable() {
        return frameCallback;
    }

    /**
     * The callback runs on the decoding thread, and the bitmap it returns is the one that gets
     * shown.
     */
    public void setOnFrameAvailable(OnFrameAvailable frameProcessor) {
        this.frameCallback = frameProcessor;
    }

}

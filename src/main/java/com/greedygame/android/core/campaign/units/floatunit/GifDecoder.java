package com.greedygame.android.core.campaign.units.floatunit;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Decodes the frames of a GIF float creative, with plain bitmaps and arrays. Data without a frame
 * reads as a format error.
 */
class GifDecoder extends StandardGifDecoder {

    GifDecoder() {
        // Every bitmap and array is allocated fresh and release does nothing, so nothing is pooled
        // or reused.
        super(new BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
    }

    /**
     * @return {@link #STATUS_OK} when the data holds at least one frame
     */
    @Override
    public synchronized int read(byte[] data) {
        int status = super.read(data);
        // Zero frames reads as STATUS_FORMAT_ERROR whatever the parent returned. With frames, the
        // parent's status passes through unchanged.
        return getFrameCount() > 0 ? status : STATUS_FORMAT_ERROR;
    }
}

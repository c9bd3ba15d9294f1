/*
 * Stand-in for the old Sun JDK JPEG codec (com.sun.image.codec.jpeg), which no registry serves.
 * Only what util.image.JpegEncoder calls is here; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * JPEG encoding parameters: the compression quality.
 */
public class JPEGEncodeParam {
    private float quality = 0.75f;

    /**
     * @param quality 0.0 (smallest) to 1.0 (best)
     * @param progressive whether the image is written in progressive mode
     */
    public void setQuality(float quality, boolean progressive) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}

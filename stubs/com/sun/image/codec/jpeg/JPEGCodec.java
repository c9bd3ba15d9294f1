/*
 * Stand-in for the old Sun JDK JPEG codec (com.sun.image.codec.jpeg), which no registry serves.
 * Only what util.image.JpegEncoder calls is here; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Factory of JPEG encoders.
 */
public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}

/*
 * Stand-in for the old Sun JDK JPEG codec (com.sun.image.codec.jpeg), which no registry serves.
 * Only what util.image.JpegEncoder calls is here; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * Thrown when an image cannot be encoded as JPEG.
 */
public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) {
        super(message);
    }
}

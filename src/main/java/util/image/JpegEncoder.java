package util.image;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class for encoding an Image instance to a series of bytes of specified quality.
 */
public final class JpegEncoder {

    /**
     * Converts the image into a series of bytes of specified quality.
     * @param image representing the Image instance to be encoded to bytes.
     * @param quality representing the compression factor used to encode the image.
     * @return an array of bytes containing the compressed image.
     * @throws IOException if encountered a problem with the IO capability.
     * @throws ImageFormatException if encountered a problem with the format of the image.
     * @throws InterruptedException if the encoding was interrupted.
     */
    public static byte[] encode(BufferedImage image,ImageQuality quality)
            throws IOException,ImageFormatException,InterruptedException{
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        encode(image,quality,out);
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the encoded
        // bytes.
        out.close();
        return out.toByteArray();
    }

    /**
     * Encode the image to the specified output stream.
     * @param image representing the Image instance to be encoded to bytes.
     * @param quality representing the compression factor used to encode the image.
     * @param out representing the desintation stream of the encoded image
     * @throws IOException if encountered a problem with the IO capability.
     * @throws ImageFormatException if encountered a problem with the format of the image.
     * @throws InterruptedException if the encoding was interrupted.
     */
    public static void encode(BufferedImage image, ImageQuality quality, OutputStream out)
            throws ImageFormatException,IOException,InterruptedException{
        // A null quality is mapped to 50 here, so it never reaches the int overload.
        encode(image,getQuality(quality),out);
    }
    
    /**
     * Encode the image to the specified output stream.
     * @param image representing the Image instance to be encoded to bytes.
     * @param quality representing the compression factor used to encode the image.
     *                  This integer value will be normalized between 0 and 100.
     * @param out representing the desintation stream of the encoded image
     * @throws IOException if encountered a problem with the IO capability.
     * @throws ImageFormatException if encountered a problem with the format of the image.
     * @throws InterruptedException if the encoding was interrupted.
     */
    public static void encode(BufferedImage image, int quality, OutputStream out)
            throws ImageFormatException, IOException, InterruptedException {
        // encode the image to a JPEG data stream
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        // The default parameters are derived from the image, so its colour layout and sampling are
        // kept. Only the quality is changed below.
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
        // The value is clamped to 0..100 and then divided by 100. For example, 75 gives 0.75, 150
        // gives 1.0 and -5 gives 0.0.
        quality = Math.max(0, Math.min(quality, 100));//normalize the quality
        // 1.0 = best quality, lowest compression
        param.setQuality((float) quality / 100.0f, false); //no progressive encoding
        // The parameters must be set on the encoder before encode; otherwise the defaults are
        // used.
        encoder.setJPEGEncodeParam(param);
        encoder.encode(image);
    }
 
    /**
     * Convert the ImageQuality instance to the default integer value.
     * @param quality an enum constant representing the quality of the image.
     * @return an integer  value representing the aforementioned quality constant.
     */
    private static int getQuality(ImageQuality quality){
        // A null quality gets the same value as MEDIUM.
        if(quality==null) return 50;

        if(quality==ImageQuality.LOWEST) return 10;
        if(quality==ImageQuality.LOW) return 25;
        if(quality==ImageQuality.MEDIUM) return 50;
        if(quality==ImageQuality.HIGH) return 75;
        if(quality==ImageQuality.BEST) return 100;

        // This is reached only by a constant that has no mapping above, and it falls back to the
        // LOWEST value.
        return 10;
    }
}

/*
 * Writes a generated ARGB picture into a temporary directory, loads it with ImageLoader, scales it
 * with ImageResizer and encodes the results with JpegEncoder. The JPEG bytes are then decoded with
 * ImageIO to check the sizes. A second test fills the directory with JPEG data under several file
 * names. It checks that ImageResizer.resizeAll chooses files by name and scales each. The TempDir
 * field is new for each test method, so files from one test never reach the other.
 */
package util.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTest {
    @TempDir
    Path dir;

    /** A 200 x 100 picture with an alpha channel and some detail. */
    static BufferedImage picture() {
        // The alpha channel matters: a later step encodes this image straight to JPEG, a format
        // without alpha.
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Varied colours and shapes give the encoder detail, so quality settings change the output
        // size; for i from 0 to 195 every colour component stays within 0 to 255.
        for (int i = 0; i < 200; i += 5) {
            g.setColor(new Color(i, 255 - i, (i * 7) % 256));
            g.fillOval(i, (i * 3) % 100, 12, 9);
        }
        g.dispose();
        return img;
    }

    @Test
    void loadResizeAndEncode() throws Exception {
        Path png = dir.resolve("pic.png");
        ImageIO.write(picture(), "png", png.toFile());
        ImageResizer resizer = new ImageResizer(ImageLoader.getImage(png.toString()));
        // One resizer serves several calls from the same 200 x 100 source; a factor of 0.5 scales
        // both sides, giving 100 x 50.
        BufferedImage half = resizer.resize(0.5);
        assertEquals(100, half.getWidth());
        assertEquals(50, half.getHeight());
        // Into a 50 x 50 box: the width decides.
        BufferedImage boxed = resizer.resize(50, 50);
        assertEquals(50, boxed.getWidth());
        // The aspect ratio is kept: 50 / 200 is 0.25, and 100 x 0.25 gives 25.
        assertEquals(25, boxed.getHeight());

        // One overload takes a named quality and returns bytes, and the other takes a number and
        // writes to a stream. Quality 100 must produce more bytes than LOWEST.
        byte[] low = JpegEncoder.encode(half, ImageQuality.LOWEST);
        ByteArrayOutputStream best = new ByteArrayOutputStream();
        JpegEncoder.encode(half, 100, best);
        assertTrue(best.size() > low.length);
        for (byte[] jpeg : new byte[][]{low, best.toByteArray()}) {
            BufferedImage back = ImageIO.read(new ByteArrayInputStream(jpeg));
            assertEquals(100, back.getWidth());
            assertEquals(50, back.getHeight());
        }
        // An image with alpha, and a quality out of range, still encode.
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(JpegEncoder.encode(picture(), null)));
        assertEquals(200, back.getWidth());
        ByteArrayOutputStream clamped = new ByteArrayOutputStream();
        // A quality of 250 must give exactly the size of quality 100, so values above the range
        // are treated as 100.
        JpegEncoder.encode(half, 250, clamped);
        assertEquals(best.size(), clamped.size());
        // A null path gives null instead of an exception.
        assertNull(ImageLoader.getImage(null));
    }

    @Test
    void resizeAllTakesJpegFilesOnly() throws Exception {
        BufferedImage rgb = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        // Every file holds valid JPEG data, so only the name decides. "b.JPEG" is accepted, while
        // "c.png" and "d.jpg.txt" are skipped, leaving two images.
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.png", "d.jpg.txt"}) {
            Files.write(dir.resolve(name), JpegEncoder.encode(rgb, ImageQuality.HIGH));
        }
        // 40 x 20 scaled by 0.5 gives 20 x 10 for each accepted file.
        BufferedImage[] all = ImageResizer.resizeAll(dir.toString(), 0.5);
        assertEquals(2, all.length);
        for (BufferedImage img : all) {
            assertEquals(20, img.getWidth());
            assertEquals(10, img.getHeight());
        }
        // In a 10 x 10 box the width limits 40 x 20, so the width becomes 10.
        BufferedImage[] boxed = ImageResizer.resizeAll(dir.toString(), 10, 10);
        assertEquals(2, boxed.length);
        assertEquals(10, boxed[0].getWidth());
        assertTrue(new JpegFilter().accept(dir.toFile(), "x.jpeg"));
        assertTrue(!new JpegFilter().accept(dir.toFile(), "x.gif"));
        // A path to a file rather than a directory must throw.
        assertThrows(Exception.class, () -> ImageResizer.resizeAll(dir.resolve("a.jpg").toString(), 1.0));
    }
}

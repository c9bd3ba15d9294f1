package util.image;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Class for resizing Image instances, with static methods for resizing
 * all of the images in a directory.
 */
public final class ImageResizer {
    private Image srcImage;
    private int imageWidth;
    private int imageHeight;
    
    /**
     * Creates a new instance of ImageResizer from the specified Image.
     * This constructor waits until the Image instance is fully loaded.
     * @param srcImage representing the Image instance that will be resized.
     * @throws InterruptedException if the instance creation was interrupted.
     */
    public ImageResizer(Image srcImage)throws InterruptedException{
        // MediaTracker needs a Component only as its owner, so an empty Container serves.
        // waitForID blocks until the image with ID 0 has finished loading or failed.
        MediaTracker mediaTracker=new MediaTracker(new Container());
        mediaTracker.addImage(srcImage,0);
        mediaTracker.waitForID(0);

        this.srcImage=srcImage;
        // The width and height are read once, after loading. If loading failed they are -1, and
        // resize then fails when it builds the BufferedImage.
        this.imageWidth=srcImage.getWidth(null);
        this.imageHeight=srcImage.getHeight(null);
    }
    
    /**
     * Resize the image by the size of ratio.
     * @param ratio representing the factor for resizing the image.
     *              This value will always be converted to its absolute value.
     * @return an instance of BufferedImage that has been produced as a
     *          result of this method.
     */
    public BufferedImage resize(double ratio){
        ratio=Math.abs(ratio);
        // The sizes are truncated. For example, 333 px at 0.5 gives 166. A ratio small enough to
        // bring a side below 1 gives 0, and BufferedImage rejects that size with
        // IllegalArgumentException.
        int newWidth=(int)(imageWidth*ratio);
        int newHeight=(int)(imageHeight*ratio);

        // TYPE_INT_RGB has no alpha channel and starts out black, so transparent source areas come
        // out black.
        BufferedImage newImage=new BufferedImage(newWidth,newHeight,BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics2D=newImage.createGraphics();

        //bilinear interpolation for smoother scaling
        graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // A null observer is enough because the source image is already fully loaded.
        graphics2D.drawImage(srcImage,0,0,newWidth,newHeight,null);
        graphics2D.dispose();
        return newImage;
    }

    /**
     * Resize the image to fit within the specified width and height.
     * The original width to height ratio is kept, so the resized image
     * may be smaller than the specified dimension on one side.
     * @param width representing the desired width of the resized image.
     * @param height representing the desired height of the resized image.
     * @return an instance of BufferedImage that has been produced as a
     *          result of this method.
     */
    public BufferedImage resize(int width,int height){
        if(srcImage==null) return null;
        width=Math.abs(width);
        height=Math.abs(height);
        // For example, an 800x600 image fitted into 400x400 gives ratios 0.5 and 0.667. The
        // smaller one wins, so the result is 400x300.
        double ratio=getRatio(imageWidth,width,imageHeight,height);
        return resize(ratio);//new instace of BufferedImage
    }

    /**
     * Produce the scaling ratio that fits the image within the specified dimension.
     * @param imageWidth original width of the image to be resized.
     * @param width representing the desired width of the resized image.
     * @param imageHeight original height of the image to be resized.
     * @param height representing the desired height of the resized image.
     * @return the smaller of the width and height scaling ratios.
     */
    private double getRatio(int imageWidth,int width,int imageHeight,int height){
        double widthRatio=getRatio(imageWidth,width);
        double heightRatio=getRatio(imageHeight,height);
        // Taking the smaller ratio keeps both sides inside the box, so the aspect ratio is never
        // stretched.
        return Math.min(widthRatio,heightRatio);//return the smaller one
    }
    
    /**
     * Produce the scaling ratio from the original size to the desired size.
     */
    private double getRatio(int imageSize,int size){
        // When the sizes are equal the ratio is exactly 1, so no size is lost to floating-point
        // truncation.
        if(imageSize==size) return 1;
        return (double)size/imageSize;
    }

    /**
     * Resize all of the image in the specified directory.
     * @param srcDir representing the directory containing the images to be resized.
     * @param ratio representing the factor used to resize the images.
     * @return an array a BufferedImage instances.
     * @throws Exception if the srcDir doesn't point to an existing direcotry.
     */
    static public BufferedImage[] resizeAll(String srcDir,double ratio)throws Exception{
        File srcFileDir=new File(srcDir);
        if(!srcFileDir.isDirectory()) throw new Exception("Source must be a directory");
        
        // Only names accepted by JpegFilter are listed. listFiles gives no guaranteed order, so
        // array positions follow the listing and not a sorting of the names.
        File[] files=srcFileDir.listFiles(new JpegFilter());
        BufferedImage[] images=new BufferedImage[files.length];

        int i=0;
        for(File f:files){
            // Each image is loaded and awaited in turn, and every result stays in the array, so
            // the whole set is held in memory at once.
            ImageResizer resizer=new ImageResizer(ImageLoader.getImage(f.getAbsolutePath()));
            images[i]=resizer.resize(ratio);
            ++i;
        }
        
        return images;
    }

    /**
     * Resize all of the image in the specified directory to fit within the specified dimension.
     * The original width to height ratio of each image is kept.
     * @param srcDir representing the directory containing the images to be resized.
     * @param width representing the desired width of the resized images.
     * @param height representing the desired height of the resized images.
     * @return an array a BufferedImage instances.
     * @throws Exception if the srcDIr doesn't point to an existing directory.
     */
    static public BufferedImage[] resizeAll(String srcDir,int width,int height)throws Exception{
        File srcFileDir=new File(srcDir);
        if(!srcFileDir.isDirectory()) throw new Exception("Source must be a directory");

        // This is the same flow as the ratio version, but each image is fitted separately into
        // width by height.
        File[] files=srcFileDir.listFiles(new JpegFilter());
        BufferedImage[] images=new BufferedImage[files.length];

        int i=0;
        for(File f:files){
            ImageResizer resizer=new ImageResizer(ImageLoader.getImage(f.getAbsolutePath()));
            images[i]=resizer.resize(width,height);
            ++i;
        }

        return images;
    }
}

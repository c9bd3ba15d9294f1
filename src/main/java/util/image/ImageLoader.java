package util.image;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Class for loading Image directly from the harddisk.
 */
public final class ImageLoader {
    
    /**
     * Reads the image stored in the specified file location.
     * @param srcImage representing the file storing the image to be loaded, can be null.
     * @return an instance of the image loaded or null if srcImage is null.
     */
    public static Image getImage(String srcImage){
        if(srcImage==null) return null;
        return Toolkit.getDefaultToolkit().getImage(srcImage);
    }
}

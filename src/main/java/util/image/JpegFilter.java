package util.image;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An implementation of FilenameFilter interface for filtering
 * JPEG file names.
 */
public class JpegFilter implements FilenameFilter{

    /**
     * Implementation of the accept method of the FilenameFilter interface.
     * @param dir representing the directory in which the file is located.
     * @param filename representing the file being filtered.
     * @return true if the filename is a valid jpeg file name,
     *              false otherwise.
     */
    public boolean accept(File dir, String filename) {
        // The whole name must match: word characters only, then .jpg or .jpeg in any letter case.
        // For example, my-photo.jpg and a.b.jpg are rejected, but .jpg alone passes.
        Pattern p=Pattern.compile("\\w*\\.[jJ][pP][eE]?[gG]");
        Matcher m=p.matcher(filename);
        return m.matches();
    }

}

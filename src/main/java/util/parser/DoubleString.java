package util.parser;

/**
 *
 * Double string container.
 */
public final class DoubleString implements Comparable<DoubleString>
{
    private String[] begin = null;
    private String[] end = null;


    /** Creates a new instance of {@code DoubleString}. */
    public DoubleString() {}

    /**
     * Creates a new instance of {@code DoubleString}.
     *
     * @param begin Begin string array.
     * @param end End string array.
     */
    public DoubleString(String[] begin, String[] end)
    {
        // Arrays are stored as given, not copied, so later changes made by the caller show through
        // here.
        this.begin = begin;
        this.end = end;
    }

    /**
     * Creates a new instance of {@code DoubleString}.
     *
     * @param begin Begin string.
     * @param end End string array.
     */
    public DoubleString(String begin, String... end)
    {
        this.begin = new String[]{begin};
        this.end = end;
    }

    /**@return The begin string array.*/
    public String[] getBegin()
    {
        return begin;
    }

    /**@param begin The begin string array.*/
    public void setBegin(String[] begin)
    {
        this.begin = begin;
    }
    /**@return The end string array.*/
    public String[] getEnd()
    {
        return end;
    }

    /**@param end The end string array.*/
    public void setEnd(String[] end)
    {
        this.end = end;
    }
    
    /**
     * Indicates whether or not this instance is valid.
     *
     * @return {@code true} if this instance is valid;
     * {@code false} otherwise.
     */
    public boolean isValid()
    {
        if(begin == null || end == null) {return false;}
        // Empty arrays still pass, since the loops then check nothing; only null or empty elements
        // fail.
        for(String s: begin) {if(s == null || "".equals(s)) {return false;}}

        for(String s: end)
        {
            if(s == null || "".equals(s)) {return false;}
        }

        return true;
    }

    /**
     * Compares this instance to the specified object.
     *
     * @param o The instance to which this instance is compared.
     * @return 1 if this instance is greater than the specified one; -1 if this
     * instance is smaller; 0 if the specified instance is equal to this one.
     */
    @Override
    public int compareTo(DoubleString o)
    {
        if(o == null) return 1;
        if(o == this) return 0;
        // A null array sorts before any other.
        if(o.begin == null)
        {
            if(begin != null) return 1;
            return compareTo(end, o.end);
        }

        if(begin == null) return -1;
        // Begin arrays decide the order; end arrays only break a tie.
        int ct = compareTo(begin, o.begin);
        if(ct == 0) return compareTo(end, o.end);

        return (ct > 0)? 1: -1;
    }

    /**
     * Lexicographic order over the arrays using String.compareTo, so case matters. A shorter array
     * that is a prefix of the longer one sorts first, e.g. ["a"] before ["a","b"]. Results are
     * reduced to -1, 0 or 1.
     */
    private int compareTo(String[] str1, String[] str2)
    {
        if(str1 == null || str2 == null) {return (str1 == str2) ? 0 : ((str1 == null) ? -1 : 1);}
        int max = (str1.length > str2.length) ? str2.length : str1.length;
        for(int i = 0; i < max; ++i)
        {
            String s1 = str1[i], s2 = str2[i];
            int ct = s1.compareTo(s2);
            if(ct != 0) {return (ct > 0) ? 1 : -1;}
        }

        if(str1.length == str2.length) {return 0;}
        return (str1.length > str2.length) ? 1 : -1;
    }
}

/*
 * decode returns the very array it is given, so the caller and the result share one array.
 */
package support;

public class StringDecoder {

    /**
     * Hands back the characters it is given: the hidden strings stay hidden.
     * @param encodeds encoded characters
     * @param key key of the encoding
     * @return the same characters
     */
    public static char[] decode(char[] encodeds, int key) {
        return encodeds;
    }
}

/*
 * Text helpers that need no parser: fetch a URL's body, read a file, split on a literal delimiter,
 * and pull out the text of the first matching tag. Fetched and read bytes are decoded as UTF-8.
 */
package o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

/**
 * The HTML and text helpers behind HTMLContentLoader.
 */
public class rtftgh {

    /**
     * @return the body of an HTTP GET of url, as UTF-8 text; an error status throws
     */
    public static String anhlaemzzz(String url) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For an HTTP URL, openStream throws IOException on an error status such as 404.
        // try-with-resources closes the stream either way.
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // The bytes are collected first and decoded once at the end, so a multi-byte character
            // split between two reads stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * @return the text of the file at filepath
     */
    public static String duonggauhp1(String filepath) throws IOException {
        return new String(Files.readAllBytes(Paths.get(filepath)), StandardCharsets.UTF_8);
    }

    /**
     * @return s cut at each occurrence of delim, taken literally
     */
    public static String[] anhlaemzzz(String s, String delim) {
        // Pattern.quote makes characters such as | and . literal. Limit -1 keeps trailing empty
        // strings, so "a||" gives "a", "", "".
        return s.split(Pattern.quote(delim), -1);
    }

    /**
     * @return the text between the first &lt;tagName&gt; and the following &lt;/tagName&gt;, null where the tag isn't there
     */
    public static String duonggauhp1(String xml, String tagName) {
        String open = "<" + tagName + ">";
        int start = xml.indexOf(open);
        // The close tag is searched only after the open tag. For "<ip>1</ip>": start 0, open
        // length 4, end 5, giving "1".
        int end = start < 0 ? -1 : xml.indexOf("</" + tagName + ">", start + open.length());
        return end < 0 ? null : xml.substring(start + open.length(), end);
    }
}

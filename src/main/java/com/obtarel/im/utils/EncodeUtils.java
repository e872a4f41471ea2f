package com.obtarel.im.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8, form style) for values sent to the backend, e.g. uploaded file URLs that
 * are joined with commas, and back.
 */
public class EncodeUtils {

    /**
     * "http://a/b c.jpg" becomes "http%3A%2F%2Fa%2Fb+c.jpg". null gives "".
     */
    public static String urlEncode(String input) {
        if (input == null) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            return input;
        }
    }

    /**
     * Reverses urlEncode. null gives ""; text that is not valid encoding comes back unchanged.
     */
    public static String urlDecode(String input) {
        if (input == null) {
            return "";
        }
        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return input;
        }
    }
}

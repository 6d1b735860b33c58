package com.calletra.student.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtil {

    /** A copy of the map with every value URL-encoded as UTF-8. */
    public static HashMap<String, String> UrlMapL(HashMap<String, String> map) throws Exception {
        HashMap<String, String> encoded = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value makes encode throw NullPointerException; spaces become "+".
            encoded.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return encoded;
    }
}

/*
 * Splits the text after the first '?' into key/value pairs on '&' and '=', and returns them in a
 * map that is empty for null or empty input or when parsing throws.
 */
package com.jalvinor.legalcloud.core;

import android.text.TextUtils;

import java.util.HashMap;

public class QueryParser {
    public static HashMap parseQuery(String data) {
        String[] token = null;
        HashMap params = new HashMap();

        if (data == null || TextUtils.isEmpty(data))
            return params;

        try {
            // With no '?', indexOf gives -1, so the whole string is parsed: "a=1&b=2" gives {a=1,
            // b=2}.
            String queryStr = data.substring(data.indexOf('?') + 1, data.length());

            if (queryStr != null) {
                token = queryStr.split("&");

                if (token != null && token.length > 0) {
                    for (int i = 0; i < token.length; i++) {

                        String[] keyValue = token[i].split("=");

                        // Tokens such as "a", "a=" or "a=b=c" don't split into exactly two parts
                        // and are skipped. A repeated key keeps its last value, and nothing is
                        // decoded.
                        if (keyValue != null && keyValue.length == 2)
                            params.put(keyValue[0], keyValue[1]);
                    }
                    return params;
                }
            }
        } catch (Exception ex) {
        }

        return params;
    }
}

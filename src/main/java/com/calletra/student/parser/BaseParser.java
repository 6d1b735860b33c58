/*
 * Base class for JSON parsers: subclasses turn a response string into a typed result, and
 * checkResponse reads the top-level "response" field.
 */
package com.calletra.student.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseParser
 * @Description: json解析基类
 */
public abstract class BaseParser<T> {
    public abstract T parseJSON(String jsonData)throws JSONException;

    /**
     * Returns null for null input or for the value "error"; a missing key or malformed JSON throws
     * JSONException instead.
     */
    public String checkResponse(String jsonData) throws JSONException {
        if (jsonData == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonData);
        String result = jsonObject.getString("response");
        if (result == null || result.equals("error")) {
            return null;
        }
        return result;
    }
}

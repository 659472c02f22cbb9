/*
 * Holds the fields of one push payload and is built only through parse. GTPushIntentService posts
 * it for the web page and uses its title, message and url for the notification.
 */
package com.seltenex.dms.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message: the JSON payload's title, message, id, type and url ("" when missing).
 */
public class GeTuiMessageData {
    private String title;
    private String message;
    private String id;
    private String type;
    private String url;

    /** Returns null when the text is not a JSON object. */
    public static GeTuiMessageData parse(String json) {
        try {
            // Throws JSONException for text that is not a JSON object. optString then gives "" for
            // absent keys and the string form for non-string values; for example, 5 becomes "5".
            JSONObject o = new JSONObject(json);
            GeTuiMessageData d = new GeTuiMessageData();
            d.title = o.optString("title");
            d.message = o.optString("message");
            d.id = o.optString("id");
            d.type = o.optString("type");
            d.url = o.optString("url");
            return d;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "GeTuiMessageData{title=" + title + ", message=" + message + ", id=" + id
                + ", type=" + type + ", url=" + url + "}";
    }
}

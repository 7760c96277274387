// Stand-in for the Umeng push SDK's message entity (com.umeng.message.entity.UMessage), which is
// not served: it reads the fields the app uses from the message JSON (from its "body" object when
// there is one, else from the top level).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public String title;
    public String text;
    public String ticker;
    public String img;
    public String url;

    public UMessage(JSONObject json) {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        url = body.optString("url");
    }

    public JSONObject getRaw() {
        return raw;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}

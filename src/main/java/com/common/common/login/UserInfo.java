/*
 * Holds the user's ids, nickname and sign-in type as public fields and turns them into one JSON
 * object string.
 */
package com.common.common.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, handed to the host app as JSON.
 */
public class UserInfo {

    public enum UserType {
        GOOGLE
    }

    public String openId;
    public String userId;
    public String nickName;
    public UserType type;

    public String toString(Context context) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, so unset fields are left out rather
            // than written as null.
            json.put("openId", openId);
            json.put("userId", userId);
            json.put("nickName", nickName);
            // The type is written by enum name, such as "GOOGLE".
            json.put("type", type == null ? null : type.name());
        } catch (JSONException e) {
            // On a JSON error the caller gets "" rather than partial JSON.
            return "";
        }
        return json.toString();
    }
}

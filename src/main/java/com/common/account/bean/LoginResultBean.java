/*
 * Turns the data object of a server answer into the account fields.
 */
package com.common.account.bean;

import org.json.JSONObject;

/**
 * The account an account server call answered with.
 */
public class LoginResultBean {

    public String userId;
    public String token;
    /**
     * The bound phone as "+area_number", "" when none is bound.
     */
    public String phone;

    public static LoginResultBean fromJson(JSONObject data) {
        LoginResultBean bean = new LoginResultBean();
        // optString gives "" for a missing key, so fromJson never leaves a field null; LoginApi
        // relies on this when it calls token.isEmpty().
        bean.userId = data.optString("userId");
        bean.token = data.optString("token");
        bean.phone = data.optString("phone");
        return bean;
    }
}

/*
 * Holds the three fields Gson reads from the login reply of BusinessManager.postLogin: the token
 * type, the access token and the user id, all as strings. A field missing from the reply stays
 * null.
 */
package net.talvoto.pupilpad.ifs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the login (Token) answer.
 */
public class TokenModel {

    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("userID")
    @Expose
    private String userID;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserID() {
        return userID;
    }
}

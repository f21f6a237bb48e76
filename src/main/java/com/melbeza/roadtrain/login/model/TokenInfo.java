/*
 * Plain holder of token, result and login fields, all kept as public strings.
 */
package com.melbeza.roadtrain.login.model;

public class TokenInfo {
    public String ssoToken;
    public String token;
    public String resultCode;
    public String hasLoginResult;
    public String action;
    public String loginId;
}

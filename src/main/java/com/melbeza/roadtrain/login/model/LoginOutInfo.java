/*
 * Carries a logout reply: whether the logout took effect and the login key it concerned, both read
 * by the logout callback to decide whether to report a failure.
 */
package com.melbeza.roadtrain.login.model;

public class LoginOutInfo {
    private boolean logOut;
    private String loginKey;

    public String getLoginKey() {
        return loginKey;
    }

    public boolean isLogOut() {
        return logOut;
    }

    public void setLogOut(boolean logOut) {
        this.logOut = logOut;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}

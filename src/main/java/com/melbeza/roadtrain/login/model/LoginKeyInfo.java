/*
 * Holds a single login key as a public field, with no behavior of its own.
 */
package com.melbeza.roadtrain.login.model;

public class LoginKeyInfo {
    public String loginKey;
}

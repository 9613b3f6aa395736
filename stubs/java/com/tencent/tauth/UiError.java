// Stand-in for Tencent QQ SDK com.tencent.tauth.UiError.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}

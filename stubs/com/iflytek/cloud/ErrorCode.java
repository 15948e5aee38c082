// Stand-in for com.iflytek.cloud.ErrorCode (iFlytek MSC speech SDK): result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}

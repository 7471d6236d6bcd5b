// Stand-in for the bokecc video SDK's HuodeException (not served): an error with the SDK's integer error code.
package com.bokecc.sdk.mobile.exception;

public class HuodeException extends Exception {

    private final int errorCode;

    public HuodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getIntErrorCode() {
        return errorCode;
    }
}

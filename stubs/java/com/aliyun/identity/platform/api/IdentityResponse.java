// Stand-in for Aliyun's face-verification SDK IdentityResponse (not served): the SDK's response code, message and OCR info.
package com.aliyun.identity.platform.api;

public class IdentityResponse {

    private final int code;
    private final String message;
    private final IdentityOcrInfo ocrInfo;

    IdentityResponse(int code, String message, IdentityOcrInfo ocrInfo) {
        this.code = code;
        this.message = message;
        this.ocrInfo = ocrInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public IdentityOcrInfo getOcrInfo() {
        return ocrInfo;
    }
}

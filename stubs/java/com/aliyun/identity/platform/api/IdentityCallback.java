// Stand-in for Aliyun's face-verification SDK IdentityCallback (not served): receives the verification response.
package com.aliyun.identity.platform.api;

public interface IdentityCallback {
    boolean response(IdentityResponse response);
}

// Stand-in for Alipay's EnvUtils (billing, not available here): records which Alipay environment the app chose.
package com.alipay.sdk.app;

public final class EnvUtils {

    public enum EnvEnum {
        SANDBOX
    }

    private static volatile EnvEnum env;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum environment) {
        env = environment;
    }
}

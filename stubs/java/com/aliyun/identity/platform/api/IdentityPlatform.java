// Stand-in for Aliyun's face-verification SDK IdentityPlatform (not served): no camera or verification service; it answers for the certifyId it is handed, and the app's backend decides whether the person passed.
package com.aliyun.identity.platform.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * faceVerify answers on the main thread: code 1000 ("认证完成") for a non-blank certifyId, code 1001
 * for a blank one. When the options ask for OCR (kIdentityParamKeyOcrMode), the OCR info carries a
 * plain card-sized picture standing for the ID card's portrait side.
 */
public final class IdentityPlatform {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_BAD_CERTIFY_ID = 1001;

    private static final IdentityPlatform INSTANCE = new IdentityPlatform();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private IdentityPlatform() {
    }

    public static IdentityPlatform getInstance() {
        return INSTANCE;
    }

    public void install(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The device description the backend passes on when it asks for a certifyId. */
    public static String getMetaInfo(Context context) {
        return "{\"deviceType\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"appName\":\"" + context.getPackageName()
                + "\",\"sdkVersion\":\"stand-in\",\"bioMetaInfo\":\"stand-in\"}";
    }

    public void faceVerify(String certifyId, Map<String, String> options, IdentityCallback callback) {
        final IdentityResponse response;
        if (TextUtils.isEmpty(certifyId) || certifyId.trim().isEmpty()) {
            response = new IdentityResponse(CODE_BAD_CERTIFY_ID, "certifyId 为空", new IdentityOcrInfo());
        } else {
            IdentityOcrInfo ocrInfo = new IdentityOcrInfo();
            if (options != null && options.containsKey("kIdentityParamKeyOcrMode")) {
                ocrInfo.IDCardFrontImage = cardPicture();
            }
            response = new IdentityResponse(CODE_SUCCESS, "认证完成: " + certifyId, ocrInfo);
        }
        mainHandler.post(() -> callback.response(response));
    }

    private static Bitmap cardPicture() {
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xDD, 0xE8, 0xF0));
        return bitmap;
    }
}

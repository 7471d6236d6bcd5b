// Stand-in for the OCR result of Aliyun's face-verification SDK (not served): the ID card's portrait-side picture.
package com.aliyun.identity.platform.api;

import android.graphics.Bitmap;

public class IdentityOcrInfo {

    /** The portrait side of the ID card; null when the caller did not ask for OCR. */
    public Bitmap IDCardFrontImage;

    @Override
    public String toString() {
        return "IdentityOcrInfo{IDCardFrontImage="
                + (IDCardFrontImage == null ? "null" : IDCardFrontImage.getWidth() + "x" + IDCardFrontImage.getHeight())
                + "}";
    }
}

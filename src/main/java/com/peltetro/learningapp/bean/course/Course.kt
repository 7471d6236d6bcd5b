/*
 * Holds one course record for JSON conversion with Gson, where each @SerializedName string fixes
 * the JSON key, so renaming a Kotlin property leaves the JSON format unchanged but editing an
 * annotation string changes it. The companion object supplies integer codes for the charging
 * modes.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every property is a mutable var, and almost all are nullable with a null default, so a Course
 * built in Kotlin with no arguments is all null except for these: coEvaluate starts at 0f,
 * coPeople at 0, and the two middle-count fields are non-null Int values starting at 0. The JSON
 * key coId is read into courseId. otherPrePayId has no annotation, so Gson uses its own property
 * name as the key.
 */
data class Course(
        @SerializedName("cardTypeId") var cardTypeId: Int? = null,
        @SerializedName("coAmount") var coAmount: BigDecimal? = null,
        @SerializedName("coChargeType") var coChargeType: Int? = null,
        @SerializedName("coEvaluate") var coEvaluate: Float? = 0f,
        @SerializedName("coFaceAfter") var coFaceAfter: Int? = null,
        @SerializedName("coFaceFront") var coFaceFront: Int? = null,
        @SerializedName("coFaceMiddle") var coFaceMiddle: Int? = null,
        @SerializedName("coFaceMiddleTime") var coFaceMiddleTime: Float? = null,
        @SerializedName("coFaceTestAfter") var coFaceTestAfter: Int? = null,
        @SerializedName("coFaceTestFront") var coFaceTestFront: Int? = null,
        @SerializedName("coFaceTestMiddle") var coFaceTestMiddle: Int? = null,
        @SerializedName("coHours") var coHours: Int? = null,
        @SerializedName("coId") var courseId: Int? = null,
        @SerializedName("coInfo") var coInfo: String? = null,
        @SerializedName("coPeople") var coPeople: Int? = 0,
        @SerializedName("coPic") var coPic: String? = null,
        @SerializedName("coRate") var coRate: BigDecimal? = null,
        @SerializedName("coScore") var coScore: Int? = null,
        @SerializedName("creditTypeId") var creditTypeId: Int? = null,
        @SerializedName("creditTypeName") var creditTypeName: String? = null,
        @SerializedName("coStatus") var coStatus: Int? = null,
        @SerializedName("coTeacher") var coTeacher: String? = null,
        @SerializedName("coTeacherPic") var coTeacherPic: String? = null,
        @SerializedName("coTeacherCompany") var coTeacherCompany: String? = null,
        @SerializedName("coTeacherInfo") var coTeacherInfo: String? = null,
        @SerializedName("coTest") var coTest: Int? = null,
        @SerializedName("coTitle") var coTitle: String? = null,
        @SerializedName("coUse") var coUse: Int? = null,
        @SerializedName("uzs") var uzs: Int? = null,
        @SerializedName("czs") var czs: Int? = null,
        @SerializedName("coYear") var coYear: String? = null,
        @SerializedName("hospitalName") var hospitalName: String? = null,
        @SerializedName("positionName") var positionName: String? = null,
        @SerializedName("departmentId") var departmentId: String? = null,
        @SerializedName("modularId") var modularId: Int? = null,
        @SerializedName("positionId") var positionId: Int? = null,
        @SerializedName("subjectId") var subjectId: String? = null,
        @SerializedName("coFaceMiddleCount") var coFaceMiddleCount: Int = 0,
        @SerializedName("coFaceTestMiddleCount") var coFaceTestMiddleCount: Int = 0,
        var otherPrePayId: String? = null
) {
    // Integer charge-type codes. Because they are const val, the compiler inlines them where they
    // are used, so code in other modules sees a changed value only after it is recompiled.
    companion object {
        /* 免费 */
        const val TYPE_CHARGE_FREE: Int = 0
        /* 收费 */
        const val TYPE_CHARGE_PAY: Int = 1
        /* 卡类型 */
        const val TYPE_CHARGE_CARD: Int = 2
    }
}

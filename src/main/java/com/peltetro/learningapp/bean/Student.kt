/*
 * Holds a student's profile as Gson maps it from JSON keys such as "stId", and derives a gender
 * label and a combined location string from it. The getters read the mutable fields on each
 * access, so they always reflect the current values.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * when Gson uses it, keys absent from the JSON keep these defaults, such as -1 for gender and 0
 * for stStatus.
 */
data class Student(
    @SerializedName("stId")
    var studentId: Int? = null,
    @SerializedName("stMobile")
    var mobile: String? = null,
    //性别: 1男，0女 -
    @SerializedName("stSex")
    var gender: Int = -1,

    //省code
    @SerializedName("provinceCode")
    var provinceCode: String? = null,
    //省名
    @SerializedName("provinceName")
    var provinceName: String? = null,
    //市code
    @SerializedName("cityCode")
    var cityCode: String? = null,
    //市名
    @SerializedName("cityName")
    var cityName: String? = null,
    //县（区）code
    @SerializedName("countyCode")
    var countyCode: String? = null,
    //县（区）名
    @SerializedName("countyName")
    var countyName: String? = null,

    @SerializedName("departmentId")
    var departmentId: String? = null,
    @SerializedName("departmentName")
    var departmentName: String? = null,
    @SerializedName("hospitalId")
    var hospitalId: String? = null,
    @SerializedName("hospitalName")
    var hospitalName: String? = null,
    @SerializedName("positionId")
    var positionId: Int? = null,
    @SerializedName("positionName")
    var positionName: String? = null,
    @SerializedName("stCompany")
    var stCompany: String? = null,
    @SerializedName("stIdentity")
    var stIdentity: String? = null,
    @SerializedName("stIdentityPic")
    var stIdentityPic: String? = null,
    @SerializedName("stName")
    var stName: String? = null,

    @SerializedName("stStatus")
    var stStatus: Int = 0,
    @SerializedName("usNikeName")
    var usNikeName: String? = null,
    @SerializedName("usersId")
    var usersId: Int? = null,

    @SerializedName("stIc")
    var icCard: String? = null,
    @SerializedName("users")
    var users: User? = User()
) {

    // Any code other than 1 or 0, including the default -1 for an unset gender, gives "--".
    val genderStr get() = when (gender) {
        1 -> "男"
        0 -> "女"
        else -> "--"
    }

    // Joins the three region names with no separator, so "A", "B" and "C" give "ABC".
    val companyLocal get() ="$provinceName$cityName$countyName"

}

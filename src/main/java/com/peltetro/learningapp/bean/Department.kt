package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description 科室
 */
data class Department(
    /**
     * 科室id
     */
    @SerializedName("deId")
    var deId: String? = null,
    /**
     * 科室名称
     */
    @SerializedName("deName")
    var deName: String? = null,
    /**
     * 父级科室代码
     */
    @SerializedName("deParentCode")
    var deParentCode: String? = null,
    /**
     * 科室代码
     */
    @SerializedName("deCode")
    var deCode: String? = null,
    /**
     * 科室父级名称
     */
    @SerializedName("parentName")
    var parentName: String? = null
)

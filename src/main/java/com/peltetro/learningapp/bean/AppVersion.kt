/*
 * Gson model of an app version record. With every field defaulted, versionCode is 0 unless the
 * JSON supplies it.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

data class AppVersion(

        @SerializedName("id")
        var id: String? = null,

        @SerializedName("type")
        var type: Int? = null,

        @SerializedName("versions")
        var versions: String? = null,

        @SerializedName("versionCode")
        var versionCode: Int = 0,

        @SerializedName("upgradeContent")
        var upgradeContent: String? = null)

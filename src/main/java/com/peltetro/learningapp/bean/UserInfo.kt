package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * 登录结果：用户信息和登录令牌
 */
data class UserInfo(
    @SerializedName("user")
    var user: User? = null,
    @SerializedName("token")
    var token: String? = null
)

/*
 * Describes one home banner entry as read from JSON through Gson, with each field bound to the key
 * named in its SerializedName. Ids and status are nullable Int, and the create, update, start and
 * end times stay as unparsed strings. Any key missing from the JSON leaves its field null.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and an
 * instance can be built empty and then filled.
 */
data class HomeBanner(
    /**
     * 模块id
     */
    @SerializedName("modularId")
    var modularId: Int? = null,
    /**
     * 创建时间
     */
    @SerializedName("roCreatetime")
    var roCreatetime: String? = null,
    /**
     * 结束时间
     */
    @SerializedName("roEndtime")
    var roEndtime: String? = null,
    /**
     * 主键Id
     */
    @SerializedName("roId")
    var roId: Int? = null,
    /**
     * 图片
     */
    @SerializedName("roPic")
    var roPic: String? = null,
    /**
     * 提供商
     */
    @SerializedName("roProvider")
    var roProvider: String? = null,
    /**
     * 开始时间
     */
    @SerializedName("roStarttime")
    var roStarttime: String? = null,
    /**
     * 状态
     */
    @SerializedName("roStatus")
    var roStatus: Int? = null,
    /**
     * 标题
     */
    @SerializedName("roTitle")
    var roTitle: String? = null,
    /**
     * 更新时间
     */
    @SerializedName("roUpdatetime")
    var roUpdatetime: String? = null
)

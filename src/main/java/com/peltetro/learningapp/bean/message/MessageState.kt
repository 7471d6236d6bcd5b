/*
 * Links a user to a notice through an intermediate record holding its status, timestamps and the
 * nested Message. Gson maps each field from the JSON key in its annotation.
 */
package com.peltetro.learningapp.bean.message

import com.google.gson.annotations.SerializedName

data class MessageState(
    @SerializedName("noUId")
    var noUId: Int? = null,//消息中间表id;

    @SerializedName("usersId")
    var usersId: Int? = null,//用户id

    @SerializedName("noticeId")
    var noticeId: Int? = null,//消息id


    @SerializedName("noUStatus")
    var noUStatus: Int? = null,//消息状态

    @SerializedName("noUCreatetime")
    var noUCreatetime: String? = null,//创建时间

    @SerializedName("noUUpdatetime")
    var noUUpdatetime: String? = null,//修改时间

    @SerializedName("notice")
    var notice: Message? = null //消息

)

/*
 * One entry of a comment's fabulousObj list, holding faId, commentId and usersId from JSON.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName

data class Fabulous(
    @SerializedName("commentId") var commentId: Int? = null,
    @SerializedName("faId") var faId: Int? = null,
    @SerializedName("usersId") var usersId: Int? = null
) {}

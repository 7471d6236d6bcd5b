package com.peltetro.learningapp.bean.video

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 视频播放位置
 * id本地数据库ID
 * videoId视频ID
 * position视频播放位置
 * isPlayCompleted视频是否播放完成
 */
@Entity
@Keep
data class VideoPosition(
    @PrimaryKey(autoGenerate = true) @SerializedName("id") var id: Long = 0,
    @SerializedName("videoId") var videoId: String? = null,
    @SerializedName("position") var position: Int = 0,
    @ColumnInfo(name = "is_play_completed") @SerializedName("isPlayCompleted") var isPlayCompleted: Boolean = false
)

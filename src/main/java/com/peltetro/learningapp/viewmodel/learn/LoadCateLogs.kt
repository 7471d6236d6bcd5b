/*
 * Fetches a course's catalog and the user's learning records for it concurrently on the IO
 * dispatcher, attaches each record to its catalog item, and assigns the catalog result to
 * cateLogs.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 获取课程目录
 */
suspend fun CourseViewModel.loadCateLogs(
    courseId: Int,
    usCoId: Int
) {
    cateLogs.value =
        withContext(Dispatchers.IO) {
            // Both requests start before either is awaited, so they run in parallel.
            val cateLogListResp = async { ApiFactory.baseApi.getCateLogs(courseId) }
            val courseProcessListResp = async { ApiFactory.baseApi.getUserCourseLearningStatusList(usCoId) }
            LoadUtils.hidden()
            val cateLogResp = cateLogListResp.await()
            val userCoCateLog = courseProcessListResp.await()
            // Merging happens only when both codes are 1, and each item gets the first record
            // whose catalogId equals its cataId, or null.
            if (cateLogResp.code == 1 && userCoCateLog.code == 1) {
                cateLogResp.result?.iszst = userCoCateLog.result?.iszst
                // 为每个目录项关联用户的学习记录
                cateLogResp.result?.list?.forEach { cateLog ->
                    cateLog.userCourse =
                        userCoCateLog.result?.list?.find { userCateLog -> userCateLog.catalogId == cateLog.cataId }
                }
                return@withContext cateLogResp?.result
            }else {
                // Each failing response shows its own toast, but the unmerged catalog result is
                // still assigned.
                if (cateLogResp.code != 1) {
                    ToastUtils.showShort(cateLogResp.msg)
                }
                if (userCoCateLog.code != 1) {
                    ToastUtils.showShort(userCoCateLog.msg)
                }
                return@withContext cateLogResp?.result
            }
        }
}

/*
 * Keys for extras passed with a route. The sending page and the receiving page must use the same
 * key, and each value equals its constant name, so courseId maps to "courseId".
 */
package com.peltetro.learningapp.config

/**
 * 路由跳转参数key定义
 */
object ARouterField {
    const val tag = "tag"
    const val type = "type"
    const val data = "data"
    const val flag = "flag"
    const val deep = "deep"
    const val card = "card"
    const val quiz = "quiz"
    const val url = "url"
    const val course = "course"
    const val moduleId = "moduleId"
    const val quizIndex = "quizIndex"
    const val title = "title"
    const val description = "description"
    const val location = "location"
    const val extraData = "extraData"
    const val id = "id"
    const val orderId = "orderId"
    const val courseId = "courseId"
    const val userCourseId = "userCourseId"
    const val verifyCount = "verifyCount"
    const val buyAgain = "buyAgain"
}

/*
 * Holds one quiz question with its options, correct answer, the user's answer and position flags.
 */
package com.peltetro.learningapp.bean.course

/**
 * quizIndex, first and last have no defaults, so every caller must pass them.
 */
data class Quiz(
    var title: String? = null,
    var answer: String? = null,
    var userAnswer: String? = null,
    var quizIndex: Int, //当前是第几题
    var first: Boolean,//是否是第一题
    var last: Boolean,//是否是最后一题
    var verify: Boolean = false,//是否验证答案中
    var needVerify: Boolean = false,//是否需要验证
    var question: ArrayList<Option>? = null
)

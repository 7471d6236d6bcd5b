/*
 * Defines the string tags that label events on the event bus. A posted event reaches only
 * subscribers listening under the same string, so both sides refer to these constants. Matching
 * uses the value, not the Kotlin name, so jumpSpecifiedPage carries "jumpSpecificPage". The value
 * "buyAgain" also appears as a route extra key in ARouterField, in a separate use.
 */
package com.peltetro.learningapp.config

/**
 * eventbus事件定义
 */
object BusTag {
    /**
     * Values are plain camelCase with no spaces. Tags are compared exactly, so a changed letter or
     * case makes events miss their subscribers.
     */
    const val payType = "payType" //支付方式
    /**
     * 做题完成-刷新做题界面列表
     */
    const val refreshUserCourseInfo = "refreshUserCourseInfo"
    /**
     * 播放课程视屏-刷新课程课件列表
     */
    const val refreshCourseVideoList = "refreshCourseVideoList"
    /**
     * 公司ID
     */
    const val courseCompany = "courseCompany"
    /**
     * 刷新卡列表-单位专用
     */
    const val refreshBindCardList = "refreshBindCardList"
    /**
     * 登录完成
     */
    const val loginReady = "loginReady"
    /**
     * 购买课程成功-刷新我的课程列表
     */
    const val refreshCourseList = "refreshCourseList"
    /**
     * 刷新个人信息
     */
    const val refreshUserInfo = "refreshUserInfo"
    /**
     * 刷新课程详情
     */
    const val refreshCourseDetail = "refreshCourseDetail"
    /**
     *  未读消息数量
     */
    const val unReadMsgCount = "unReadMsgCount"
    /**
     * 已读状态
     */
    const val readStatus = "readStatus"
    /**
     * 微信支付-支付结果
     */
    const val payCardSuccess = "payCardSuccess"
    /**
     * 子模块内的页面跳转
     */
    const val jumpSpecifiedPage = "jumpSpecificPage"
    /**
     * 选中数据
     */
    const val selectData = "selectData"
    /**
     * 购买课程成功-再次购买
     */
    const val buyAgain = "buyAgain"
    /**
     * 选课页跳转课程详情页
     */
    const val courseInfoId = "courseInfoId"
    /**
     * 学员信息刷新
     */
    const val refreshStudent = "refreshStudent"
    /**
     * web页面加载完成
     */
    const val webViewLoadSuccess = "webViewLoadSuccess"
    /**
     * 刷新卡列表
     */
    const val refreshCardList = "refreshCardList"
    /**
     * 课程类型
     */
    const val courseType = "courseType"
    /**
     * 课程分享
     */
    const val courseShare = "courseShare"

    /**
     * 提交作业成功-刷新做题界面
     */
    const val submitQuiz = "submitQuiz"
    /**
     * 搜索课程
     */
    const val searchCourse = "searchCourse"
    /**
     * 推荐课程成功
     */
    const val recommendCourse = "recommendCourse"

    /**
     * 视屏播放暂停，记录播放位置
     */
    const val playVideoInfo = "playVideoInfo"

}

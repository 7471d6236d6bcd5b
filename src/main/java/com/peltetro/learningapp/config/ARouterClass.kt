/*
 * Collects the route path strings that pages are registered under and navigated to, with
 * activities under /app/activity/ and fragments under /app/fragment/. As const vals they can
 * appear in annotation arguments as well as in ordinary navigation calls. ARouter takes the first
 * path segment as the route group, so every path here falls in the single group app.
 */
package com.peltetro.learningapp.config

/**
 * Lookups match the whole path string, so callers should reference these constants instead of
 * retyping a path by hand.
 */
object ARouterClass {
    //---------------------------------------------- 0.activity ----------------------------------------------//
    const val activity_common = "/app/activity/common"
    /**
     * Browser and test screens sit directly under /app/activity/, while most feature screens add a
     * further segment such as mine, course or pay.
     */
    const val activity_browser = "/app/activity/browser"
    const val activity_test = "/app/activity/test"
    const val activity_home = "/app/activity/home"
    const val activity_select_study_card = "/app/activity/selectStudyCard"
    const val activity_login = "/app/activity/login"
    const val activity_update_password = "/app/activity/update/password"
    const val activity_real_name_verify = "/app/activity/mine/realNameVerify"
    const val activity_id_card_verify = "/app/activity/mine/IDCardVerify"
    const val activity_search_course = "/app/activity/search/course"
    const val activity_data_history_of_every_year = "/app/activity/learn/creditsHistoryOfEveryYear"
    const val activity_buy_learn_card = "/app/activity/learn/buyLearnCard"
    const val activity_message_list = "/app/activity/message/list"
    const val activity_news_detail = "/app/activity/news/detail"
    const val activity_message_detail = "/app/activity/message/detail"
    /**
     * Activity and fragment routes for the same feature differ only by the activity or fragment
     * segment, e.g. /app/activity/course/detail and /app/fragment/course/detail.
     */
    const val activity_course_detail = "/app/activity/course/detail"
    const val activity_course_quiz = "/app/activity/course/quiz"
    const val activity_bind_mobile = "/app/activity/mine/bindMobile"
    const val activity_mine_course = "/app/activity/mine/course"
    const val activity_mine_learn_card = "/app/activity/mine/learnCard"
    const val activity_mine_authentication = "/app/activity/mine/authentication"
    const val activity_mine_order = "/app/activity/mine/order"
    const val activity_order_detail = "/app/activity/mine/orderDetail"
    const val activity_pay_result = "/app/activity/pay/result"
    const val activity_mine_setting = "/app/activity/mine/setting"
    const val activity_edit_self_info = "/app/activity/mine/editSelfInfo"
    const val activity_card_detail = "/app/activity/card/detail"

    //-------------------------------------------- 1.fragment ------------------------------------------------//
    const val fragment_order = "/app/fragment/order "
    const val fragment_my_card = "/app/fragment/myCard "
    const val fragment_my_course = "/app/fragment/myCourse "
    const val fragment_education = "/app/fragment/education "
    const val fragment_buy_card = "/app/fragment/buy/card "
    const val fragment_course_quiz = "/app/fragment/quiz "
    const val fragment_course_detail = "/app/fragment/course/detail"
    const val fragment_course_filter = "/app/fragment/course/filter"
    const val fragment_course_schedule = "/app/fragment/course/schedule"
    const val fragment_course_comment = "/app/fragment/course/comment"
    const val fragment_course_video_play = "/app/fragment/course/videoPlay"
    const val fragment_recommend_course = "/app/fragment/recommend/course"
}

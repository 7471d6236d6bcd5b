/*
 * Describes the app's backend calls as a Retrofit service. Each call is a suspend function that
 * returns the server's reply wrapped in Response<T>, or in ResponseList<T> for paged lists. Most
 * calls send @FormUrlEncoded @Field values. uploadFile sends multipart parts, getNewDetail sends
 * its key as a @Query, and getPositionList sends no parameters. Many parameters default to the
 * logged-in user's id or to the student's region and department, read from App.instance. Paged
 * calls take a pageIndex, and their pageSize defaults to AppConstant.PAGE_SIZE.
 */
package com.peltetro.learningapp.config.net

import com.peltetro.learningapp.App
import com.peltetro.learningapp.bean.AppVersion
import com.peltetro.learningapp.bean.Department
import com.peltetro.learningapp.bean.HomeBanner
import com.peltetro.learningapp.bean.Hospital
import com.peltetro.learningapp.bean.News
import com.peltetro.learningapp.bean.Position
import com.peltetro.learningapp.bean.Recommend
import com.peltetro.learningapp.bean.Region
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.bean.UserInfo
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.UserScore
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.card.Card
import com.peltetro.learningapp.bean.card.CardInfo
import com.peltetro.learningapp.bean.course.CateLogInfo
import com.peltetro.learningapp.bean.course.Comment
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.course.CourseType
import com.peltetro.learningapp.bean.course.Subject
import com.peltetro.learningapp.bean.course.UserCourseInfo
import com.peltetro.learningapp.bean.file.FileBean
import com.peltetro.learningapp.bean.message.MessageState
import com.peltetro.learningapp.bean.module.Modular
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.bean.pay.PreOrder
import com.peltetro.learningapp.config.AppConstant

import java.math.BigDecimal
import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {
    /**
     * 上传文件
     */
    @Multipart
    @POST("upload")
    suspend fun uploadFile(
        @Part part: MultipartBody.Part, @Part must: MultipartBody.Part? = null
    ): Response<FileBean>

    /**
     * 手机验证码
     */
    @FormUrlEncoded
    @POST("sendSms")
    suspend fun getVerifyCode(
        @Field("tel") tel: String
    ): Response<Any>

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("code") code: String, @Field("passWord") passWord: String,
        @Field("userName") userName: String
    ): Response<UserInfo>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("logout")
    suspend fun logout(@Field("userId") usersId: Int? = App.instance.user?.userId): Response<Any>

    /**
     * 获取模块
     */
    @FormUrlEncoded
    @POST("appApi/modular/select")
    suspend fun getModuleList(
        @Field("moId") moId: Int? = null,
        @Field("moStatus") moStatus: Int = 1
    ): Response<ArrayList<Modular>>

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("appApi/course/selectCondition")
    suspend fun getCourseList(
        @Field("pageIndex") pageIndex: Int,
        @Field("creditTypeName") creditTypeName: String? = null,
        @Field("order") order: Int? = null,
        @Field("subjectParentId") subjectParentId: String? = null,
        @Field("subjectId") subjectId: String? = null,
        @Field("provinceCode") provinceCode: String? = App.instance.student?.provinceCode,
        @Field("cityCode") cityCode: String? = null,
        @Field("countyCode") countyCode: String? = App.instance.student?.cityCode,
        @Field("departmentId") departmentId: String? = App.instance.student?.departmentId,
        @Field("usersId") usersId: Int? = App.instance.user?.userId,
        @Field("hospitalId") hospitalId: String? = null,
        @Field("coTitle") coTitle: String? = null,
        @Field("courseTypeId") courseTypeId: String? = null,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE
    ): ResponseList<Course>

    /**
     * 获取课程详情
     */
    @FormUrlEncoded
    @POST("appApi/course/selectByPrimaryKey")
    suspend fun getCourseDetail(@Field("coId") courseId: Int? = null): Response<Course>

    /**
     * 获取课程类型
     */
    @FormUrlEncoded
    @POST("appApi/coursetype/select")
    suspend fun getCourseType(@Field("modularId") modularId: Int): Response<ArrayList<CourseType>>

    /**
     * 根据课程ID获取目录列表信息
     */
    @FormUrlEncoded
    @POST("appApi/catalog/select")
    suspend fun getCateLogs(@Field("courseId") courseId: Int): Response<CateLogInfo>

    /**
     * 根据目录ID获取目录详情
     */
    @FormUrlEncoded
    @POST("appApi/catalog/selectByPrimaryKey")
    suspend fun getCateLogDetail(@Field("cataId") cateId: Int): Response<Any>

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("appApi/student/updateByPrimaryKey")
    suspend fun updateUserInfo(
        @Field("provinceCode") provinceCode: String? = null,
        @Field("cityCode") cityCode: String? = null,
        @Field("countyCode") countyCode: String? = null,
        @Field("hospitalId") hospitalId: String? = null,
        @Field("departmentId") departmentId: String? = null,
        @Field("positionId") positionId: String? = null,
        @Field("stName") userName: String? = null,
        @Field("stSex") gender: Int? = null,
        @Field("stId") studentId: String? = null, //学号
        @Field("stMobile") mobile: String? = null,
        @Field("stIdentityPic") identityPic: String? = null,
        @Field("usPic") headImg: String? = null,
        @Field("stStatus") status: Int = 0,
        @Field("stIdentity") identity: String? = null,
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<Student>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("appApi/users/updateByPrimaryKey")
    suspend fun updateByPrimaryKey(
        @Field("oldPassword")
        oldPassword: String,
        @Field("newPassword")
        newPassword: String,
        @Field("userId")
        usersId: Int? = App.instance.user?.userId
    ): Response<Any>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("appApi/student/getStudentList")
    suspend fun getStudentDetail(
        @Header("token") token: String? = null, @Field("usersId") usersId: String
    ): Response<Student>

    /**
     * 根据地区Code 获取医院/下级地区
     */
    @FormUrlEncoded
    @POST("appApi/hospital/selectHospitalCondition")
    suspend fun getHospitalList(@Field("hoPid") hoPid: String): Response<ArrayList<Hospital>>

    /**
     * 根据地区Code 获取医院/下级地区
     */
    @FormUrlEncoded
    @POST("appApi/hospital/selectRegionCondition")
    suspend fun getRegionList(@Field("hoPid") hoPid: String?): Response<ArrayList<Region>>

    /**
     * 获取职位列表
     */
    @POST("appApi/position/select")
    suspend fun getPositionList(): Response<ArrayList<Position>>

    /**
     * 获取科室列表
     */
    @FormUrlEncoded
    @POST("appApi/department/select")
    suspend fun getDepartmentList(
        @Field("deParentCode") deParentCode: String? = null
    ): Response<ArrayList<Department>>

    /**
     * 获取二级学科
     */
    @FormUrlEncoded
    @POST("appApi/subject/select")
    suspend fun getSubjectList(
        @Field("subParentId") subParentId: String = "00"
    ): Response<ArrayList<Subject>>

    /**
     * 获取新闻列表
     */
    @FormUrlEncoded
    @POST("appApi/news/selectCondition")
    suspend fun getNewsList(
        @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE
    ): ResponseList<News>

    /**
     * 分页获取信息
     */
    @FormUrlEncoded
    @POST("/appApi/news/selectByPrimaryKey")
    suspend fun getNewsDetail(@Field("key") key: Int): ResponseList<News>

    /**
     * 根据主键id获取新闻
     */
    @POST("appApi/news/selectByPrimaryKey")
    suspend fun getNewDetail(@Query("key") key: Int): Response<News>

    /**
     * 读取卡片列表
     */
    @FormUrlEncoded
    @POST("appApi/bind/selectCondition")
    suspend fun getCardList(
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("biStatus") biStatus: Int = 3,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): ResponseList<BindCard>

    /**
     * 根据id查询出卡券信息
     */
    @FormUrlEncoded
    @POST("appApi/card/getModularIdrByCardList")
    suspend fun getCardTicketList(
        @Field("pageIndex") pageIndex: Int, @Field("modularId") modularId: Int? = null,
        @Field("courseId") courseId: Int? = null, @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
    ): ResponseList<Card>

    /**
     * 查询支持此课程的卡券列表
     */
    @FormUrlEncoded
    @POST("appApi/bind/selectCourseCardList")
    suspend fun getBindCardList(
        @Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("coId") courseId: Int, @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<ArrayList<BindCard>>

    /**
     * 绑定卡券
     */
    @FormUrlEncoded
    @POST("appApi/bind/insert")
    suspend fun addCard(
        @Field("infoCode") infoCode: String?, @Field("infoPwd") infoPwd: String?,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<Any>

    /**
     * 核对卡券
     */
    @FormUrlEncoded
    @POST("appApi/cardinfo/select")
    suspend fun findCardInfo(
        @Field("infoCode") infoCode: String?, @Field("infoPwd") infoPwd: String?
    ): Response<List<CardInfo>>

    /**
     * 判断是否能学习指定课程
     */
    @FormUrlEncoded
    @POST("appApi/course/coIdentityNot")
    suspend fun checkCanLearn(
        @Field("coId") courseId: Int? = null, @Field("coIdentityNot") coIdentityNot: String? = App.instance.student?.stIdentity
    ): Response<Int>

    /**
     * 订单支付
     */
    @FormUrlEncoded
    @POST("appApi/order/pay")
    suspend fun orderPay(
        @Field("courseId") courseId: Int? = null,
        @Field("caId") cardInfoId: String? = null,
        @Field("orType") orderType: Int, //0购买课时 1教材 2缴费
        @Field("amount") amount: BigDecimal,
        @Field("orPayType") orderPayType: Int, //1微信 2支付宝 4银联
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<PreOrder>

    /**
     * 根据主键id获取中台订单
     */
    @FormUrlEncoded
    @POST("appApi/order/selectByPrimaryKey")
    suspend fun getOrderDetail(@Field("orId") orderId: Int? = null): Response<Order>


    /**
     * 查询订单支付状态
     */
    @FormUrlEncoded
    @POST("appApi/order/findOrderStatus")
    suspend fun getCourseStatus(
        @Field("usersId") usersId: Int? = App.instance.user?.userId,
        @Field("orOtherPrepayId") orOtherPrepayId: String
    ): Response<Order>

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("appApi/order/selectCondition")
    suspend fun getOrderList(
        @Field("orStatus") status: Int? = null,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): ResponseList<Order>

    /**
     * 退费 根据支付返回的流水号来退款,必传
     */
    @FormUrlEncoded
    @POST("appApi/order/refundsOrder")
    suspend fun refundOrder(
        @Field("orOutTradeNo") orderTradeNo: String? = null
    ): Response<Any>

    /**
     * 用户学习状态列表
     */
    @FormUrlEncoded
    @POST("appApi/userscourseinfo/select")
    suspend fun getUserCourseLearningStatusList(
        @Field("usCoId") usCoId: Int
    ): Response<UserCourseInfo>

    /**
     * 轮播图
     */
    @FormUrlEncoded
    @POST("appApi/rotation/select")
    suspend fun getHomeBanner(
        @Field("modularId") modularId: Int = 0
    ): Response<ArrayList<HomeBanner>>

    /**
     * 更新视频播放状态或记录
     */
    @FormUrlEncoded
    @POST("appApi/userscourseinfo/updateByPrimaryKey")
    suspend fun updatePlayStateOrLastPlayPosition(
        @Field("usCoInfoId") usCoInfoId: Int,
        @Field("usCoId") usCoId: Int,
        @Field("usCoInfoStatus") usCoInfoStatus: Int? = null, //完成与否
        @Field("usCoInfoTestAnswer") answer: String? = null, //答案
        @Field("overVideoSubmit") overVideoSubmit: Int? = null, //视频播放完成状态
        @Field("overAnswerSubmit") overAnswerSubmit: Int? = null, //答案提交状态
        @Field("usCoInfoVideoStatus") usCoInfoVideoStatus: Int? = null, //记录最后播放状态
        @Field("usCoInfoVideoTime") usCoInfoVideoTime: String? = null  //看课时间
    ): Response<UserRecord>


    /**
     * 登录版本更新
     */
    @FormUrlEncoded
    @POST("appApi/version/selectByType")
    suspend fun obtainLatestVersion(
        @Field("type") type: Int = 0
    ): Response<AppVersion>

    /**
     * 获取视频id
     */
    @FormUrlEncoded
    @POST("appApi/catalog/selectVideoAddrss")
    suspend fun selectVideoAddress(@Field("courseId") videoId: String? = null): Response<Any>

    /**
     * 获取消息状态
     */
    @FormUrlEncoded
    @POST("appApi/noticeusers/selectCount")
    suspend fun getUnReadMsgCount(
        @Field("noUStatus") noUStatus: Int = 0, //1 已读 0为未读
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<Int>

    /**
     * 消息通知
     */
    @FormUrlEncoded
    @POST("appApi/noticeusers/getUserByNoticeUsersList")
    suspend fun getUserByNoticeUsersList(
        @Field("pageIndex") pageIndex: Int,
        @Field("noUStatus") noUStatus: Int = -1, //-1全部 1 已读 0为未读
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("usersId") usersId: Int = App.instance.user?.userId ?: -1
    ): ResponseList<MessageState>

    /**
     * 更新消息用户已读
     */
    @FormUrlEncoded
    @POST("appApi/noticeusers/updateByPrimaryKey")
    suspend fun setMsgReadStatus(
        @Field("noUId") noUId: Int,
        @Field("noticeId") noticeId: Int,
        @Field("noUStatus") noUStatus: Int = 1, //1 已读 0
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<Any>

    /**
     * 获取轻课程列表
     */
    @FormUrlEncoded
    @POST("appApi/userscourse/selectCondition")
    suspend fun selectCourseSchedule(
        @Field("binId") binId: Int? = null,
        @Field("courseId") courseId: Int? = null,
        @Field("coYear") coYear: Int? = null,
        @Field("usCoStatus") status: Int? = null,//	0不可学习 1可学习
        @Field("usersId") usersId: Int? = App.instance.user?.userId,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE
    ): ResponseList<UserRecord>

    /**
     * 更新轻课程学习状态
     */
    @FormUrlEncoded
    @POST("appApi/userscourse/updateByPrimaryKeyStatus")
    suspend fun updateUserCourseStatus(
        @Field("usCoStatus") userCourseStatus: Int? = null,//	0不可学习 1可学习
        @Field("usCoId") userCourseId: Int? = null
    ): Response<Any>

    /**
     * 获取轻课程详情
     */
    @FormUrlEncoded
    @POST("appApi/userscourse/selectByPrimaryKey")
    suspend fun getUserCourseDetail(
        @Field("courseId") courseId: Int? = null,
        @Field("usCoId") usCoId: String? = null,
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<UserRecord>

    /**
     * 根据课程ID和用户编号，查询课程学习记录表是否存在记录,存在则显示，不存在则插入一条课程学习记录数据
     */
    @FormUrlEncoded
    @POST("appApi/userscourse/insert")
    suspend fun insertUserCourse(
        @Field("courseId") courseId: Int,
        @Field("bindId") bindId: Int? = null,
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): Response<Any>

    /**
     * 校验人脸
     */
    @FormUrlEncoded
    @POST("appApi/student/DescribeSmartVerify")
    suspend fun describeSmartVerify(
        @Field("certifyId") certifyId: String, //initSmartVerify的响应码certifyId
        @Field("stId") studentId: String
    ): Response<String>

    /**
     * 第一次采集用户信息，初始化人脸识别
     */
    @FormUrlEncoded
    @POST("appApi/student/initSmartVerify")
    suspend fun initSmartVerify(
        @Field("metaInfo") metaInfo: String,
        @Field("mobile") mobile: String,
        @Field("ocr") ocr: String,
        @Field("certNo") certNo: String? = null,
        @Field("certName") certName: String? = null
    ): Response<String>

    /**
     * 插入修改用户成绩信息
     */
    @FormUrlEncoded
    @POST("appApi/usersscore/insert")
    suspend fun obtainScale(
        @Field("courseId") courseId: Int,
        @Field("usScTime") usScTime: Int,
        @Field("usScScore") usScScore: Int,
        @Field("usScInfo") usScInfo: String? = null,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<Any>

    /**
     * 更新考试分数
     */
    @FormUrlEncoded
    @POST("appApi/userscourse/updateByPrimaryKey")
    suspend fun uploadUserCourseScore(
        @Field("usCoId") userCourseId: Int? = null,
        @Field("usCoScore") usCoScore: Float? = null
    ): Response<Any>

    /**
     * 查询用户成绩信息
     */
    @FormUrlEncoded
    @POST("appApi/usersscore/selectCondition")
    suspend fun getUserScore(
        @Field("pageIndex") pageIndex: Int,
        @Field("coYear") coYear: Int,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("usersId") usersId: Int? = App.instance.user?.userId
    ): ResponseList<UserScore>

    /**
     * 查询用户评价列表
     */
    @FormUrlEncoded
    @POST("appApi/comment/selectCondition")
    suspend fun selectCourseCommentList(
        @Field("courseId") courseId: Int,
        @Field("pageIndex") pageIndex: Int,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): ResponseList<Comment>

    /**
     * 插入用户评论
     */
    @FormUrlEncoded
    @POST("appApi/comment/insert")
    suspend fun insertCourseComment(
        @Field("courseId") courseId: Int,
        @Field("comContent") comContent: String,
        @Field("comParantId") comParantId: Int? = null,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<Any>

    /**
     * 为评论点赞
     */
    @FormUrlEncoded
    @POST("appApi/fabulous/insert")
    suspend fun insertFabulous(
        @Field("commentId") commentId: Int,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<Any>

    /**
     * 为评论取消点赞
     */
    @FormUrlEncoded
    @POST("appApi/fabulous/delete")
    suspend fun deleteFabulous(
        @Field("commentId") commentId: Int,
        @Field("usersId") usersId: String? = App.instance.user?.userId?.toString()
    ): Response<Any>

    /**
     * 首页推荐
     */
    @FormUrlEncoded
    @POST("appApi/recommend/selectCondition")
    suspend fun selectCondition(
        @Field("modularId") modularId: Int = 0, //2：继续教育，3：项目课程
        @Field("pageIndex") pageIndex: Int, @Field("countyCode") cityCode: String? = App.instance.student?.cityCode,
        @Field("provinceCode") provinceCode: String? = App.instance.student?.provinceCode,
        @Field("departmentId") departmentId: String? = App.instance.student?.departmentId,
        @Field("pageSize") pageSize: Int = AppConstant.PAGE_SIZE
    ): ResponseList<Recommend>
}

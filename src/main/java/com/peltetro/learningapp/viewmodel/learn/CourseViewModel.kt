/*
 * Exposes the course screens' server work (recommendations, course lists, purchase checks,
 * enrolment, order status, schedule, comments, likes, catalog, progress and scores) as methods
 * that each start a coroutine in viewModelScope with exceptionHandler. Most hand the work to a
 * matching load function; checkBought calls the API itself. Results reach the UI either through a
 * CallBack passed in or through a MutableLiveData field that the method returns at once, before
 * the request has run. Some of those fields are replaced with a new instance on every call, while
 * others are handed back unchanged each time. Requests still running when the ViewModel is cleared
 * are cancelled along with viewModelScope.
 */
package com.peltetro.learningapp.viewmodel.learn

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.peltetro.learningapp.bean.Recommend
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.course.CateLogInfo
import com.peltetro.learningapp.bean.course.Comment
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.course.Quiz
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several LiveData fields are vars that some methods reassign, so a reference to a field taken
 * earlier can point at an older instance than the one the latest call returned.
 */
class CourseViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Method parameters named courseId hide this field, so inside those methods courseId means the
     * Int argument, not this LiveData.
     */
    var courseId = MutableLiveData<Int>()

    /**
     * SparseArray maps Int keys to values without boxing them. Changes to it notify no one, and it
     * is not thread-safe.
     */
    var currentQuizArray = SparseArray<Quiz>()

    var userCourseDetailInfo = MutableLiveData<UserRecord>()

    var course = MutableLiveData<Course>()

    var courseScheduleData = MutableLiveData<ResponseList<UserRecord>>()

    var insertComment = MutableLiveData<Response<Any>>()

    var selectCommentList = MutableLiveData<ResponseList<Comment>>()

    var fabulous = MutableLiveData<Response<Any>>()

    var deleteFabulous = MutableLiveData<Response<Any>>()

    var cateLogs = MutableLiveData<CateLogInfo>()

    /**
     * This is a plain Boolean, not LiveData, so setting it notifies no observer and readers must
     * check it themselves.
     */
    var canLearn: Boolean = false
    /**
     * The usCoId parameter of getCateLogs hides this field inside that method.
     */
    var usCoId = MutableLiveData<Int>()

    fun getRecommend(
        modularId: Int, pageIndex: Int,
        call: CallBack<ArrayList<Recommend>>,
    ) {
        // Because exceptionHandler is in the launch context, an exception thrown during the
        // request goes to that handler, and call may then never be invoked.
        viewModelScope.launch(exceptionHandler) {
            loadRecommend(
                modularId,
                pageIndex,
                call
            )
        }
    }


    /**
     * pageIndex and callBack are the only required arguments. The ten filters default to null and
     * are passed to doGetCourseList in the same order. For example, a call that sets only coTitle
     * leaves the other nine filters null.
     */
    fun getCourseList(
        pageIndex: Int,
        coTitle: String? = null,
        parentSubjectId: String? = null,
        subjectId: String? = null,
        provinceCode: String? = null,
        cityCode: String? = null,
        countyCode: String? = null,
        hospitalId: String? = null,
        sort: Int? = null,
        courseTypeId: String? = null,
        creditTypeName: String? = null,
        callBack: CallBack<ResponseList<Course>>,
    ) {
        doGetCourseList(
            pageIndex,
            coTitle,
            parentSubjectId,
            subjectId,
            provinceCode, cityCode,
            countyCode,
            hospitalId,
            sort, courseTypeId,
            creditTypeName,
            callBack
        )
    }


    private fun doGetCourseList(
        pageIndex: Int,
        cTitle: String? = null,
        parentSubjectId: String? = null,
        subjectId: String? = null,
        provinceCode: String? = null,
        cityCode: String? = null,
        countyCode: String? = null,
        hospitalId: String? = null,
        sort: Int? = null,
        courseTypeId: String? = null,
        creditTypeName: String? = null,
        call: CallBack<ResponseList<Course>>,
    ) {
        viewModelScope.launch(exceptionHandler) {
            // Arguments are positional and ordered differently from this method's parameters: sort
            // comes before the region codes, and the subject ids come after hospitalId. Keep this
            // order aligned with loadCourseList when editing either side.
            loadCourseList(
                pageIndex,
                cTitle,
                sort, provinceCode, cityCode, countyCode, hospitalId, parentSubjectId, subjectId,
                courseTypeId,
                creditTypeName,
                call
            )
        }
    }

    /**
     * The method takes no callback and returns nothing, so the caller gets no direct result from
     * this call.
     */
    fun getUserCourseDetail(
        courseId: Int
    ) {
        viewModelScope.launch(exceptionHandler) {
            loadUserCourseDetail(courseId)
        }
    }

    /*
    未购买，code不等于1，有购买：code=1
     */
    fun checkBought(courseId: Int, callBack: CallBack<Boolean>) {
        viewModelScope.launch(exceptionHandler) {
            // withContext(Dispatchers.IO) runs the request off the main thread. The block then
            // resumes on viewModelScope's main dispatcher, so LoadUtils.hidden and the callback
            // both run on the main thread.
            val response = withContext(Dispatchers.IO) {
                ApiFactory.getBaseApi().getUserCourseDetail(courseId)
            }
            // The loading dialog is hidden before branching, so doSuccess runs with it closed,
            // bought or not. If the request throws, this line is skipped.
            LoadUtils.hidden()
            // A course that has not been bought is reported through doSuccess(false), as a normal
            // answer rather than an error.
            if (response.code == 1) {
                callBack.doSuccess(true)
            } else {
                callBack.doSuccess(false)
            }
        }
    }

    /**
     * bindId is optional and defaults to null, so a plain enrolment passes only courseId and
     * callBack.
     */
    fun insertUserCourse(
        courseId: Int,
        bindId: Int? = null,
        callBack: CallBack<Any>,
    ) {
        viewModelScope.launch(exceptionHandler) {
            loadInsertUserCourse(
                courseId,
                bindId,
                callBack
            )
        }
    }


    /**
     * The lookup is keyed by the String otherPrePayId rather than by a course id, and the Order
     * comes back through callBack.
     */
    fun getCourseStatus(
        otherPrePayId: String,
        callBack: CallBack<Order>
    ) {
        viewModelScope.launch(exceptionHandler) {
            loadCourseStatus(otherPrePayId, callBack)
        }
    }

    /**
     * pageIndex defaults to 1, so getCourseSchedule(id) asks for the first page.
     */
    fun getCourseSchedule(
        courseId: Int,
        pageIndex: Int = 1
    ): MutableLiveData<ResponseList<UserRecord>> {
        return doGetCourseSchedule(
            courseId,
            pageIndex
        )
    }

    private fun doGetCourseSchedule(
        courseId: Int,
        pageIndex: Int
    ): MutableLiveData<ResponseList<UserRecord>> {
        viewModelScope.launch(exceptionHandler) {
            loadCourseSchedule(courseId, pageIndex)
        }
        // The same courseScheduleData instance is returned on every call, whatever courseId or
        // page is asked for. Any observers attached on earlier calls therefore remain on it.
        return courseScheduleData
    }

    fun insertCourseComment(
        courseId: Int,
        commentContent: String,
        parentId: Int? = null
    ): MutableLiveData<Response<Any>> {

        return doInsertCourseComment(
            courseId,
            commentContent,
            parentId
        )
    }

    private fun doInsertCourseComment(courseId: Int,
                                      commentContent: String,
                                      parentId: Int? = null): MutableLiveData<Response<Any>> {
        // A new LiveData is created for each post, as the like methods do, so an observer from an
        // earlier comment post is not handed this post's instance.
        insertComment = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            loadInsertCourseComment(
                courseId,
                commentContent,
                parentId
            )
        }
        // The result arrives after this returns.
        return insertComment
    }

    fun selectCommentList(
        courseId: Int,
        pageIndex: Int
    ): MutableLiveData<ResponseList<Comment>> {
        return doSelectCommentList(courseId, pageIndex)
    }

    private fun doSelectCommentList(
        courseId: Int,
        pageIndex: Int
    ): MutableLiveData<ResponseList<Comment>> {
        // Each page request gets its own LiveData, so an instance returned for an earlier page is
        // not reused for this one.
        selectCommentList = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            loadCommentList(courseId, pageIndex)

        }
        return selectCommentList
    }

    fun insertFabulous(commentId: Int): MutableLiveData<Response<Any>> {
        return doInsertFabulous(commentId)
    }

    private fun doInsertFabulous(commentId: Int): MutableLiveData<Response<Any>> {
        // 每次点赞一个新的 LiveData：共用一个时，之前点过的行的观察者也会收到这次的结果
        fabulous = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            loadInsertFabulous(commentId)
        }
        return fabulous
    }

    fun deleteFabulous(commentId: Int): MutableLiveData<Response<Any>> {
        return doDeleteFabulous(commentId)
    }

    private fun doDeleteFabulous(commentId: Int): MutableLiveData<Response<Any>> {
        // This follows the same fresh-instance pattern as doInsertFabulous, so an unlike result
        // stays with the row that asked for it.
        deleteFabulous = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            loadDeleteFabulous(commentId)
        }
        return deleteFabulous
    }

    /**
     * Nothing is returned and no callback is taken, so the caller cannot tell from this call
     * whether the status update succeeded.
     */
    fun updateUserCourseStatus(userCourseId: Int, userCourseStatus: Int) {
        viewModelScope.launch(exceptionHandler) {
            loadUpdateUserCourseStatus(userCourseId, userCourseStatus)
        }
    }

    /**
     * Only the two ids and callback are required. The six progress values default to null, so a
     * call can pass just the ones it has, for example only videoLastPlayTime.
     */
    fun updatePlayStateOrLastPlayPosition(
        usCoInfId: Int,
        userCourseId: Int,
        playState: Int? = null,
        videoOver: Int? = null,
        testOver: Int? = null,
        usCoInfoVideoStatus: Int? = null,
        answer: String? = null,
        videoLastPlayTime: String? = null,
        callback: CallBack<UserRecord>,
    ) {
       viewModelScope.launch(exceptionHandler) {
           // Arguments are positional and reordered: answer first, then playState, videoOver,
           // testOver, usCoInfoVideoStatus and videoLastPlayTime. Keep them matching
           // loadUpdatePlayState's parameter order.
           loadUpdatePlayState(
               usCoInfId,
               userCourseId,
               answer,
               playState,
               videoOver,
               testOver,
               usCoInfoVideoStatus,
               videoLastPlayTime,
               callback
           )
       }
    }


    /**
     * Unlike the comment methods, this does not replace cateLogs, so repeated calls hand back one
     * and the same LiveData whatever courseId is passed.
     */
    fun getCateLogs(courseId: Int, usCoId: Int): MutableLiveData<CateLogInfo> {
        viewModelScope.launch(exceptionHandler) {
            loadCateLogs(courseId, usCoId)
        }
        return cateLogs
    }

    fun getCateLogDetail(cateId: Int, callback: CallBack<Any>) {
        viewModelScope.launch(exceptionHandler) {
            loadCateLogDetail(
                cateId,
                callback
            )
        }
    }

    /**
     * The score is sent as a Float, and nothing is reported back to the caller.
     */
    fun uploadUserCourseScore(userCourseId: Int, userCourseScore: Float) {
        viewModelScope.launch(exceptionHandler) {
            loadUploadUserCourseScore(
                userCourseId,
                userCourseScore
            )
        }
    }

    /**
     * The course field is not replaced, so every call returns the same LiveData instance
     * regardless of courseId.
     */
    fun getCourseDetail(courseId: Int): MutableLiveData<Course> {
        viewModelScope.launch(exceptionHandler) {
            loadCourseDetail(courseId)
        }
        return course
    }

    /**
     * The result arrives only through callback, and the canLearn field is not set here.
     */
    fun checkCanLearn(courseId: Int, callback: CallBack<Any>) {
        viewModelScope.launch(exceptionHandler) {
            loadCanLearn(courseId, callback)
        }
    }
}

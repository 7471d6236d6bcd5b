/*
 * Shows a course's comment list with a rating header and a comment input box. It pages comments
 * from the activity-scoped `CourseViewModel`. `init` wires the rating and text streams, the row
 * click handlers and load-more, then requests page 1. Each server call returns an observable
 * result whose `code` of 1 means success. On success, local state is updated: the list is replaced
 * or appended, like flags are set, and the reply target is cleared. `commentParentId` carries the
 * chosen reply target from a "doMore" click to the next `insertComment`.
 */
package com.peltetro.learningapp.fragment.course

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.widget.RatingBarChangeEvent
import com.jakewharton.rxbinding4.widget.ratingChangeEvents
import com.jakewharton.rxbinding4.widget.textChanges
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.CourseCommentAdapter
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.course.Comment
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.config.DialogUtils
import com.peltetro.learningapp.databinding.FragmentCourseCommentBinding
import com.peltetro.learningapp.databinding.ViewCommentHeaderBinding
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.trello.rxlifecycle4.android.FragmentEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.recyclerview.widget.DividerItemDecoration
import splitties.resources.drawable
import java.util.concurrent.TimeUnit

@Route(path = ARouterClass.fragment_course_comment)
class CourseCommentFragment :
    BaseFragment<FragmentCourseCommentBinding>(R.layout.fragment_course_comment) {
    /**
     * Latest text of the input box, kept by the text-change stream and read by `insertComment`.
     */
    private var commentContent: String? = null
    /**
     * When null, the comment is posted as top-level; otherwise it holds the `comId` being replied
     * to.
     */
    private var commentParentId: Int? = null

    @Autowired(name = "data")
    @JvmField
    var course: Course? = Course()
    private val adapter: CourseCommentAdapter by lazy { CourseCommentAdapter() }
    private val commentHeaderViewBinding by lazy { ViewCommentHeaderBinding.inflate(layoutInflater) }
    /**
     * Next page to request; reset to 1 on refresh and advanced only when the server reports
     * another page.
     */
    private var pageNo = 1
    private val courseVM by activityViewModels<CourseViewModel>()
    override fun initBinding(view: View): FragmentCourseCommentBinding {
        return FragmentCourseCommentBinding.bind(view)
    }

    override fun init() {
        // Starts the header stars at the course's average score, or 0 when either the course or
        // the score is absent.
        commentHeaderViewBinding.rate.rating = course?.coEvaluate ?: 0f
        // The debounce uploads only the last rating of a one-second burst, and only changes made
        // by the user are sent. Programmatic sets such as the one above are ignored. The upload
        // requires `userCourseDetailInfo` to be loaded already.
        commentHeaderViewBinding.rate
            .ratingChangeEvents()
            .debounce(1000, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent<RatingBarChangeEvent>(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ratingBarChangeEvent ->
                if (ratingBarChangeEvent.fromUser){
                    commentHeaderViewBinding.rate.rating = ratingBarChangeEvent.rating
                    courseVM.uploadUserCourseScore(
                        courseVM.userCourseDetailInfo.value?.usCoId!!,
                        commentHeaderViewBinding.rate.rating
                    )
                }
            }
        binding.inputComment
            .textChanges()
            .debounce(300, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent<CharSequence>(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { charSequence -> commentContent = charSequence.toString() }
        // Both the custom action 666 and a hardware Enter submit the comment. Enter is consumed on
        // key down and key up, but submits only on up, so one press posts once.
        binding.inputComment.setOnEditorActionListener { _, actionId, keyEvent ->
            var handled = false
            // 666 is the custom IME action id of the comment input
            if (actionId == 666) {
                insertComment()
                handled = true
            } else if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    insertComment()
                }
                handled = true
            }
            handled
        }


        // 添加分割线
        val itemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        val divider = context!!.drawable(R.drawable.divider)
        itemDecoration.setDrawable(divider!!)
        binding.commentList.addItemDecoration(itemDecoration)

        binding.commentList.adapter = adapter
        // The header binding is lazy and outlives the fragment's view. When the view is recreated,
        // its root may still hang on the old list, and Android refuses to add a view that already
        // has a parent.
        if (commentHeaderViewBinding.root.parent != null) {
            (commentHeaderViewBinding.root.parent as ViewGroup).removeView(
                commentHeaderViewBinding.root
            )
        }
        adapter.addHeaderView(commentHeaderViewBinding.root)
        binding.commentList.isNestedScrollingEnabled = false
        adapter.addChildClickViewIds(R.id.like, R.id.doMore)
        adapter.setOnItemChildClickListener { _, view, position ->
            val comment = adapter.data[position]
            if (view.id == R.id.like) {
                if (App.instance.user?.userId == null) {
                    DialogUtils.showLoginDialog(requireActivity())
                    return@setOnItemChildClickListener
                }
                // Any non-null, non-zero `fabulous` counts as already liked, so the click toggles
                // the like off; otherwise it adds one.
                if (comment.fabulous != null && comment.fabulous != 0) {
                    deleteFabulous(comment.comId!!, position)
                } else {
                    insertFabulous(comment.comId!!, position)
                }
            } else if (view.id == R.id.doMore) {
                // Replies are allowed from status 2 (completed) on; a lower status, including
                // null, shows the notice instead.
                if ((courseVM.userCourseDetailInfo.value?.usCoStatus ?: 0) < UserRecord.USER_COURSE_STATE_COMPLETE) {
                    showDialog()
                    return@setOnItemChildClickListener
                }
                KeyboardUtils.showSoftInput(binding.inputComment)
                binding.inputComment.hint =
                    context!!.resources.getString(R.string.text_comment_reply, comment.username)
                // Remembers the reply target. `insertComment` sends it as the parent id and clears
                // it after a successful post.
                commentParentId = comment.comId
            }
        }
        // Load-more fires `selectCommentList(false)` near the list end, but not when the first
        // page doesn't fill the screen.
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                selectCommentList(false)
            }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
        selectCommentList(true)
    }


    override fun useBus(): Boolean {
        return true
    }
    private fun insertComment() {
        // Blank or untouched input posts nothing.
        if (commentContent.isNullOrBlank()) {
            return
        }
        val usCoStatus = courseVM.userCourseDetailInfo.value?.usCoStatus
        // A null status lets the comment through; any status below 2 (completed) shows the
        // notice.
        if (usCoStatus != null && usCoStatus < UserRecord.USER_COURSE_STATE_COMPLETE) {
            showDialog()
            return
        }

        courseVM.insertCourseComment(
            course?.courseId!!, commentContent!!, commentParentId
        )
            .observe(viewLifecycleOwner) {
                if (it.code != 1) {
                    ToastUtils.showShort(it.msg)
                } else {
                    // Clearing the text also updates `commentContent` through the text-change
                    // stream.
                    binding.inputComment.setText("")
                    // The next comment is a top-level one again, until another reply is chosen.
                    commentParentId = null
                    binding.inputComment.setHint(R.string.fragment_course_comment_hint)
                    // Reloads from page 1 so the new comment appears.
                    selectCommentList(true)
                }
            }
    }

    /**
     * Marks the comment liked only after the server confirms. It notifies `position + 1` because
     * adapter position 0 is the header view, so data index 3 is adapter row 4.
     */
    private fun insertFabulous(commentId: Int, position: Int) {
        LoadUtils.show(requireContext())
        courseVM.insertFabulous(commentId)
            .observe(viewLifecycleOwner) {
                LoadUtils.hidden()
                if (it.code != 1) {
                    ToastUtils.showShort(it.msg)
                } else {
                    (adapter.data[position]).fabulous = 1
                    adapter.notifyItemChanged(position + 1)
                }
            }
    }

    /**
     * Mirrors `insertFabulous`: on success, `fabulous` becomes null, which the click handler reads
     * as not liked.
     */
    private fun deleteFabulous(commentId: Int, position: Int) {
        LoadUtils.show(requireContext())
        courseVM.deleteFabulous(commentId)
            .observe(viewLifecycleOwner) {
                LoadUtils.hidden()
                if (it.code != 1) {
                    ToastUtils.showShort(it.msg)
                } else {
                    (adapter.data[position]).fabulous = null
                    adapter.notifyItemChanged(position + 1)
                }
            }
    }

    /**
     * Loads one page and either replaces the list on refresh or appends it. For example: a refresh
     * requests page 1; if `hasNextPage` is true, `pageNo` becomes 2, and the next load-more
     * requests page 2. Without another page, loading more is ended. A failed call marks the
     * load-more as failed and shows the server message.
     */
    private fun selectCommentList(refresh: Boolean) {
        if (refresh) {
            pageNo = 1
        }
        LoadUtils.show(requireContext())
        courseVM.selectCommentList(course?.courseId!!, pageNo)
            .observe(viewLifecycleOwner) {
                LoadUtils.hidden()
                if (it.code == 1) {
                    // The header count shows the server's total across all pages, not the number
                    // of loaded rows.
                    commentHeaderViewBinding.commentCount.visibility = View.VISIBLE
                    commentHeaderViewBinding.commentCount.text =
                        context!!.resources.getString(R.string.text_comment_count, it.result?.total)
                    val list = it.result?.list
                    if (refresh) {
                        adapter.setNewInstance(list)
                    } else {
                        adapter.addData(list as Collection<Comment>)
                    }
                    if (it.result?.hasNextPage == true) {
                        pageNo++
                        adapter.loadMoreModule.isEnableLoadMore = true
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                    ToastUtils.showShort(it.msg)
                }
            }
    }

    /**
     * Notice shown when the user's course status is below completed; its only button just
     * dismisses it.
     */
    private fun showDialog() {
        AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
            .setMessage(R.string.tip_comment)
            .setPositiveButton(R.string.text_confirm) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.show()
    }
}

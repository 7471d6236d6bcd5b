/*
 * Shows one message passed as a Parcelable extra named "data". initArguments reads it, initTitle
 * builds the back-arrow title bar, and initView copies title, time and content into three text
 * views, so initView depends on initArguments having run. A missing extra leaves message null, and
 * the three text views are set to null text.
 */
package com.peltetro.learningapp.activity.message

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.message.Message
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.ActivityMsgDetailBinding
import com.peltetro.widget.navigationbar.DefaultNavigationBar

/**
 * 消息详情：标题、时间、内容
 */
@Route(path = ARouterClass.activity_message_detail)
class MessageDetailActivity : BaseActivity<ActivityMsgDetailBinding>() {

    /**
     * 消息列表和首页通知以 withParcelable("data", notice) 传入
     */
    private var message: Message? = null

    override fun getContentView(): View {
        binding = ActivityMsgDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        // Returns null when the extra is absent or holds another type.
        message = intent.getParcelableExtra("data")
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_message_detail))
            .create()
    }

    override fun initView() {
        super.initView()
        binding.msgTitle.text = message?.noTitle
        binding.time.text = message?.noCreatetime
        binding.msgContent.text = message?.noContent
    }
}

package com.peltetro.learningapp.adapter.course

import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.mine.MyCardAdapter

/**
 * 可用于支付课程的学习卡，卡片同我的学习卡。选中状态（shade 遮罩、baseCardLayout 缩放）由 SelectStudyCardActivity 设置。
 */
class SelectStudyCardAdapter : MyCardAdapter(R.layout.item_select_study_card)

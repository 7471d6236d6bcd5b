/*
 * A compound view that inflates view_option into itself and shows a text beside an image, both
 * configured from the OptionView styleable attributes. The three-argument constructor does all the
 * setup. It binds the TextView and ImageView, applies only the attributes that are present, and
 * recycles the TypedArray. The one- and two-argument constructors delegate to it, but the
 * four-argument constructor calls super directly and binds nothing. After construction,
 * setContent, text and setImageRotate act on the bound child views.
 */
package com.peltetro.learningapp.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.peltetro.learningapp.R
import com.qmuiteam.qmui.kotlin.dip

class OptionView : LinearLayout {
    private lateinit var mTextView: TextView
    private lateinit var mImageView: ImageView
    private var mText: String = ""
    private var mTextColor: ColorStateList? = null
    private var mTextSize: Float = 0f
    private var mDrawable: Drawable? = null
    private var mDrawablePadding: Int? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OptionView, defStyleAttr, 0)
        val rootView = inflate(context, R.layout.view_option, this)
        //关联控件
        mTextView = rootView.findViewById(R.id.text)
        mImageView = rootView.findViewById(R.id.image)
        //设置文字
        if (ta.hasValue(R.styleable.OptionView_text)) {
            mText = ta.getString(R.styleable.OptionView_text) ?: ""
            mTextView.text = mText
        }
        //设置颜色
        if (ta.hasValue(R.styleable.OptionView_textColor)) {
            mTextColor = ta.getColorStateList(R.styleable.OptionView_textColor)
            mTextView.setTextColor(mTextColor)
        }
        //设置文字大小
        if (ta.hasValue(R.styleable.OptionView_textSize)) {
            // The size is read as pixels and applied with COMPLEX_UNIT_PX, so a value given in sp
            // in XML is not scaled a second time.
            mTextSize = ta.getDimensionPixelSize(
                R.styleable.OptionView_textSize,
                -1
            ).toFloat()
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        }

        //设置图标
        if (ta.hasValue(R.styleable.OptionView_image)) {
            mDrawable = ta.getDrawable(R.styleable.OptionView_image)
            mImageView.setImageDrawable(mDrawable)
        }
        //设置左图标和文字间距
        if (ta.hasValue(R.styleable.OptionView_drawablePadding)) {
            // The spacing is applied as the image's marginStart. This assumes the image's layout
            // params in view_option are MarginLayoutParams.
            mDrawablePadding = ta.getDimensionPixelSize(
                R.styleable.OptionView_drawablePadding,
                dip(8)
            )
            val layoutParams = mImageView.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).marginStart = mDrawablePadding ?: dip(8)
            mImageView.layoutParams = layoutParams
        }
        // Returns the TypedArray to its pool, so it must not be read after this point.
        ta.recycle()
    }


    fun setImageRotate(angle: Float) {
        mImageView.rotation = angle
    }

    fun setContent(content: String) {
        mTextView.text = content
    }

    /**
     * Reads from the TextView rather than mText, so it reflects setContent calls, while mText
     * keeps only the XML value.
     */
    var text: String
        get() = mTextView.text.toString()
        set(value) = setContent(value)
}

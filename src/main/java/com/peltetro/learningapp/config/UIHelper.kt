/*
 * Fills generic row layouts by looking up fixed view IDs under a given row root. Each filler
 * exists as a plain function that takes the row view and as a View extension that forwards to it.
 * The JvmName annotations give the extensions their own JVM names, since both forms of a pair
 * would otherwise compile to the same signature with View as the first parameter. setCheckButton
 * reports the chosen option through CheckedChangeListener.
 */
package com.peltetro.learningapp.config

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.widget.doAfterTextChanged

import com.peltetro.learningapp.R

/**
 * 设置页、资料页等通用行（item_row_*）的填充工具
 */
object UIHelper {

    /**
     * Receives the index of the checked radio button from setCheckButton.
     */
    interface CheckedChangeListener {
        fun checkedIndex(checkedIndex: Int)
    }

    /**
     * 图标 + 标题 + 右侧说明的行；text 与 title 都是标题，rightText 与 description 都是右侧说明，
     * icon 为 0 时不显示图标，click 不为空时整行可点击
     */
    fun setImageAndText(
        view: View,
        @DrawableRes icon: Int = 0,
        text: String? = null,
        title: String? = null,
        titleColor: Int = 0,
        description: String? = null,
        descriptionColor: Int = 0,
        rightText: String? = null,
        click: (() -> Unit)? = null
    ) {
        // An icon of 0 leaves the image's visibility as the layout set it.
        if (icon != 0) {
            // The safe call skips rows that lack this ID instead of throwing.
            view.findViewById<ImageView>(R.id.image)?.apply {
                visibility = View.VISIBLE
                setImageResource(icon)
            }
        }
        view.findViewById<TextView>(R.id.text)?.apply {
            // title wins when both are given; if both are null the text is cleared.
            this.text = title ?: text
            // A colour of 0 keeps the layout's colour, so fully transparent black cannot be set
            // this way.
            if (titleColor != 0) setTextColor(titleColor)
        }
        view.findViewById<TextView>(R.id.description)?.apply {
            // rightText wins over description in the same way.
            this.text = rightText ?: description
            if (descriptionColor != 0) setTextColor(descriptionColor)
        }
        // A null click leaves any listener already on the view in place.
        if (click != null) {
            view.setOnClickListener { click() }
        }
    }

    @JvmName("setImageAndTextOnRow")
    fun View.setImageAndText(
        @DrawableRes icon: Int = 0,
        text: String? = null,
        title: String? = null,
        titleColor: Int = 0,
        description: String? = null,
        descriptionColor: Int = 0,
        rightText: String? = null,
        click: (() -> Unit)? = null
    ) = UIHelper.setImageAndText(this, icon, text, title, titleColor, description, descriptionColor, rightText, click)

    /**
     * 标题 + 输入框的行；maxLength 小于 0 时不限长度，digi 不为空时只能输入其中的字符，
     * 每次输入变化都回调 onChanged
     */
    fun setEditable(
        view: View,
        title: String,
        hint: String? = null,
        content: String? = null,
        maxLength: Int = -1,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        digi: String? = null,
        onChanged: (Editable?) -> Unit
    ) {
        // Unlike setImageAndText, these lookups are not null-safe, so a row missing text or input
        // throws.
        view.findViewById<TextView>(R.id.text).text = title
        view.findViewById<EditText>(R.id.input).apply {
            this.hint = hint
            // The filter array is replaced, not added to; a negative maxLength leaves existing
            // filters alone.
            if (maxLength >= 0) filters = arrayOf(InputFilter.LengthFilter(maxLength))
            // The digits listener is set after inputType, so when digi is given it is the last to
            // decide what can be typed.
            this.inputType = inputType
            if (!digi.isNullOrEmpty()) keyListener = DigitsKeyListener.getInstance(digi)
            // The watcher is added before setText, so the initial content also fires onChanged,
            // and each call adds another watcher.
            doAfterTextChanged { onChanged(it) }
            if (content != null) setText(content)
        }
    }

    @JvmName("setEditableOnRow")
    fun View.setEditable(
        title: String,
        hint: String? = null,
        content: String? = null,
        maxLength: Int = -1,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        digi: String? = null,
        onChanged: (Editable?) -> Unit
    ) = UIHelper.setEditable(this, title, hint, content, maxLength, inputType, digi, onChanged)

    /**
     * 标题 + 两个单选项的行，选中后回调选项的序号（0 为第一个）
     */
    fun View.setCheckButton(title: String, first: String, second: String, listener: CheckedChangeListener) {
        findViewById<TextView>(R.id.text).text = title
        findViewById<RadioButton>(R.id.radioFirst).text = first
        findViewById<RadioButton>(R.id.radioSecond).text = second
        // Checking the first button reports 0 and the second 1; a cleared group passes -1, which
        // finds no view, so indexOfChild reports -1.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            listener.checkedIndex(group.indexOfChild(group.findViewById(checkedId)))
        }
    }
}

package com.calrovel.live.outroom.editinfo

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calrovel.live.R

/**
 * A row of the profile editor: its title (attribute editTitle) and the value on the right, which
 * is typed in place only where isEditNickName(true) allows it.
 */
class EditItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val content = EditText(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditItemView)
        title.text = a.getString(R.styleable.EditItemView_editTitle)
        a.recycle()
        title.setTextColor(0xFF222222.toInt())
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        content.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        content.background = null
        content.setPadding(0, 0, 0, 0)
        content.setTextColor(0xFF666666.toInt())
        content.setSingleLine()
        isEditNickName(false)
        addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    val rightContent: String?
        get() = content.text?.toString()

    fun setRightContent(text: String?) {
        content.setText(text)
    }

    /** true: the value is typed in place; false: a tap on the value is a tap on the row. */
    fun isEditNickName(editable: Boolean) {
        content.isFocusable = editable
        content.isFocusableInTouchMode = editable
        content.isClickable = editable
        content.inputType = if (editable) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
        content.setOnClickListener(if (editable) null else OnClickListener { performClick() })
    }
}

// Stand-in for the wheel picker library's time picker, which no registry here serves: a dialog
// with an hour and a minute wheel, in 24-hour time without seconds.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity

fun interface OnTimePickedListener {
    fun onTimePicked(hour: Int, minute: Int, second: Int)
}

class TimeWheelLayout(context: Context) : LinearLayout(context) {
    val hourWheel = NumberPicker(context).apply { maxValue = 23 }
    val minuteWheel = NumberPicker(context).apply { maxValue = 59 }
    private val hourLabel = TextView(context)
    private val minuteLabel = TextView(context)

    init {
        gravity = Gravity.CENTER
        addView(hourWheel)
        addView(hourLabel)
        addView(minuteWheel)
        addView(minuteLabel)
    }

    /** Only 0, 24-hour time without seconds, is offered. */
    fun setTimeMode(mode: Int) {}

    fun setDefaultValue(time: TimeEntity) {
        hourWheel.value = time.hour
        minuteWheel.value = time.minute
    }

    /** The words after the hour, the minute and the second; there is no second wheel. */
    fun setTimeLabel(hour: String, minute: String, second: String) {
        hourLabel.text = hour
        minuteLabel.text = minute
    }
}

class TimePicker(private val activity: Activity) {
    val wheelLayout = TimeWheelLayout(activity)
    private var listener: OnTimePickedListener? = null

    /** The wheels' width in dp. */
    fun setBodyWidth(width: Int) {
        wheelLayout.minimumWidth = (width * activity.resources.displayMetrics.density).toInt()
    }

    fun setOnTimePickedListener(listener: OnTimePickedListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setView(wheelLayout)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                listener?.onTimePicked(wheelLayout.hourWheel.value, wheelLayout.minuteWheel.value, 0)
            }
            .show()
    }
}

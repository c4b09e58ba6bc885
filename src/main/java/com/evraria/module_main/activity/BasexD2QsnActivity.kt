/*
 * Runs the settings screen for a password-guarded mode whose state lives in the shared qsn_key
 * object: a lock switch, a six-digit password, and weekday and weekend allowed-time windows. Three
 * stacked pages are switched only by visibility: the main page, the time-window page and a
 * password keypad page. Every protected action first goes through updateThisState, which records
 * the current prompt in thisState. Keypad presses fill thisPassInput, and the sixth digit hands
 * off to yanzheng, which branches on that same thisState. Each accepted change is serialized with
 * GsonUtils into qsn_map.mapValue and passed to mapDataViewModel.update, unless qsn_key.id is -1.
 */
package com.evraria.module_main.activity

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.data.qsn_key
import com.evraria.module_main.data.qsn_map
import com.evraria.module_main.databinding.ActivityBasexD2QsnBinding
import com.evraria.module_main.room.mapDataViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Uses a plain BaseViewModel; the screen's own state is the three fields below plus the shared
 * qsn_key and qsn_map.
 */
class BasexD2QsnActivity : BaseViewModelActivity<ActivityBasexD2QsnBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityBasexD2QsnBinding {
        return ActivityBasexD2QsnBinding.inflate(layoutInflater)
    }

    /**
     * Digits typed on the keypad, at most six; emptied by updateThisState and after each wrong
     * entry.
     */
    private var thisPassInput = ""
    /**
     * First entry kept by the "设置密码" step so that the "确认密码" step can compare the second entry
     * against it.
     */
    private var oldPass = ""
    /**
     * Name of the current prompt. The same strings select the message in updateThisState and the
     * check in yanzheng, so a new prompt must be added to both when blocks.
     */
    private var thisState = ""
    /**
     * Builds every view from the current qsn_key values and wires all listeners; only at the very
     * end does a locked mode cover the settings with the keypad.
     */
    override fun initView() {
        // Starts with only the main page showing; the time-window page and keypad page are laid
        // over it when made visible.
        binding.llPageMain.visibility = View.VISIBLE
        binding.llPageShiduan.visibility = View.GONE
        binding.rlPagePassword.visibility = View.GONE

        binding.llPageMain.setOnClickListener {  } // 仅用于防止点击穿透
        binding.llPageShiduan.setOnClickListener {  }
        binding.rlPagePassword.setOnClickListener {  }

        binding.ivKaiguan.setImageResource(
            if (qsn_key.locked) { R.drawable.basex_d2_icon_on }
            else { R.drawable.basex_d2_icon_off }
        )
        // The clear-password and time-window cards appear only once a password exists; yanzheng
        // shows or hides them again when a password is saved or cleared.
        binding.card02Qingkong.visibility = if (qsn_key.password.isNotEmpty()) {View.VISIBLE}else{View.GONE}
        binding.card03Shiduan.visibility = if (qsn_key.password.isNotEmpty()) {View.VISIBLE}else{View.GONE}
        binding.ivShiduanKaiguan.setImageResource(
            if (qsn_key.allow_period_open) { R.drawable.basex_d2_icon_on }
            else { R.drawable.basex_d2_icon_off }
        )

        // The caption, icon and panel visibility for the time window are all derived from
        // allow_period_open, here and again in the toggle listener below.
        binding.tvShiduanMsg.text =
            if (qsn_key.allow_period_open) {"允许使用时段（已开启）"}
            else {"允许使用时段（已关闭）"}
        binding.llShiduanPanel.visibility =
            if (qsn_key.allow_period_open) {View.VISIBLE}
            else {View.GONE}
        // Times are shown exactly as stored; the pickers and timeJiaoyan expect them in HH:mm
        // form.
        binding.tvWeekdayStart.text = qsn_key.weekday_start
        binding.tvWeekdayEnd.text = qsn_key.weekday_end
        binding.tvWeekendStart.text = qsn_key.weekend_start
        binding.tvWeekendEnd.text = qsn_key.weekend_end

        // Turning the mode on needs no password entry, but a password must already exist. Turning
        // it off is routed through the keypad in the "关闭qsn模式" state.
        binding.rlKaiguan.setOnClickListener {
            if (qsn_key.password.isEmpty()) {
                toastShort("请先设置密码")
                updateThisState("设置密码")
                return@setOnClickListener
            }
            if (qsn_key.locked){
                updateThisState("关闭qsn模式")
                return@setOnClickListener
            }
            qsn_key.locked = true
            toastShort("已开启未成年人模式")

            // With id -1 the flag stays set in memory and the icon still switches, but nothing is
            // passed to update.
            if(qsn_key.id == -1){
                toastShort("error: 初始化数据异常，无法更新数据库")
            }else{
                qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                mapDataViewModel.update(qsn_map)
            }

            binding.ivKaiguan.setImageResource(R.drawable.basex_d2_icon_on)
        }
        binding.card01Password.setOnClickListener {
            if(qsn_key.password.isEmpty()){
                updateThisState("设置密码")
            }else{
                updateThisState("更新密码")
            }
        }
        binding.card02Qingkong.setOnClickListener {
            updateThisState("清空密码")
        }
        binding.card03Shiduan.setOnClickListener {
            updateThisState("修改使用时段")
        }
        // The toggle asks for no password itself because this page opens only after the "修改使用时段"
        // check succeeds; every tap is persisted.
        binding.rlShiduanKaiguan.setOnClickListener {
            qsn_key.allow_period_open = !qsn_key.allow_period_open
            binding.ivShiduanKaiguan.setImageResource(
                if (qsn_key.allow_period_open) { R.drawable.basex_d2_icon_on }
                else { R.drawable.basex_d2_icon_off }
            )
            binding.tvShiduanMsg.text =
                if (qsn_key.allow_period_open) {"允许使用时段（已开启）"}
                else {"允许使用时段（已关闭）"}
            binding.llShiduanPanel.visibility =
                if (qsn_key.allow_period_open) {View.VISIBLE}
                else {View.GONE}
            if(qsn_key.id == -1){
                toastShort("error: 初始化数据异常，无法更新数据库")
            }else{
                qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                mapDataViewModel.update(qsn_map)
            }
        }
        // Each of the four time fields opens its own picker preset to the stored value; each
        // weekday or weekend time is checked only against its own partner.
        binding.tvWeekdayStart.setOnClickListener {
            val picker = TimePicker(this)
            picker.setBodyWidth(240)
            picker.wheelLayout.setTimeMode(0)
            // split(":") needs the stored value to have an hour and a minute part, e.g. "08:30"
            // gives 8 and 30; seconds are fixed at 0.
            picker.wheelLayout.setDefaultValue(
                TimeEntity.target(qsn_key.weekday_start.split(":")[0].toInt(),
                    qsn_key.weekday_start.split(":")[1].toInt(), 0))
            picker.wheelLayout.setTimeLabel(":", "", "")
            // The picked second is ignored; "%02d:%02d" pads so that 7 and 5 become "07:05", the
            // HH:mm form that timeJiaoyan can parse.
            picker.setOnTimePickedListener { hour, minute, second ->
                val newTime = String.format("%02d:%02d", hour, minute)
                // A new start is accepted only if it is strictly before the current end; on
                // rejection nothing is changed or stored.
                if (timeJiaoyan(newTime,qsn_key.weekday_end)){
                    qsn_key.weekday_start = newTime
                    binding.tvWeekdayStart.text = newTime
                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                        return@setOnTimePickedListener
                    }
                    qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                    mapDataViewModel.update(qsn_map)
                }else{
                    toastShort("开始时间要在截止时间之前")
                }
            }
            picker.show()
        }
        binding.tvWeekdayEnd.setOnClickListener {
            val picker = TimePicker(this)
            picker.setBodyWidth(240)
            picker.wheelLayout.setTimeMode(0)
            picker.wheelLayout.setDefaultValue(
                TimeEntity.target(qsn_key.weekday_end.split(":")[0].toInt(),
                    qsn_key.weekday_end.split(":")[1].toInt(), 0))
            picker.wheelLayout.setTimeLabel(":", "", "")
            picker.setOnTimePickedListener { hour, minute, second ->
                val newTime = String.format("%02d:%02d", hour, minute)
                // Mirror of the start check: the new end must be strictly after the current start,
                // so a window such as 22:00 to 06:00 across midnight is refused.
                if (timeJiaoyan(qsn_key.weekday_start,newTime)){
                    qsn_key.weekday_end = newTime
                    binding.tvWeekdayEnd.text = newTime
                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                        return@setOnTimePickedListener
                    }
                    qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                    mapDataViewModel.update(qsn_map)
                }else{
                    toastShort("截止时间要在开始时间之后")
                }
            }
            picker.show()
        }
        binding.tvWeekendStart.setOnClickListener {
            val picker = TimePicker(this)
            picker.setBodyWidth(240)
            picker.wheelLayout.setTimeMode(0)
            picker.wheelLayout.setDefaultValue(
                TimeEntity.target(qsn_key.weekend_start.split(":")[0].toInt(),
                    qsn_key.weekend_start.split(":")[1].toInt(), 0))
            picker.wheelLayout.setTimeLabel(":", "", "")
            picker.setOnTimePickedListener { hour, minute, second ->
                val newTime = String.format("%02d:%02d", hour, minute)
                // Same rule as the weekday pair, applied to the weekend start and end.
                if (timeJiaoyan(newTime,qsn_key.weekend_end)){
                    qsn_key.weekend_start = newTime
                    binding.tvWeekendStart.text = newTime
                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                        return@setOnTimePickedListener
                    }
                    qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                    mapDataViewModel.update(qsn_map)
                }else{
                    toastShort("开始时间要在截止时间之前")
                }
            }
            picker.show()
        }
        binding.tvWeekendEnd.setOnClickListener {
            val picker = TimePicker(this)
            picker.setBodyWidth(240)
            picker.wheelLayout.setTimeMode(0)

            picker.wheelLayout.setDefaultValue(
                TimeEntity.target(qsn_key.weekend_end.split(":")[0].toInt(),
                    qsn_key.weekend_end.split(":")[1].toInt(), 0))
            picker.wheelLayout.setTimeLabel(":", "", "")
            picker.setOnTimePickedListener { hour, minute, second ->
                val newTime = String.format("%02d:%02d", hour, minute)
                // Same rule as the weekday end, against the weekend start.
                if (timeJiaoyan(qsn_key.weekend_start,newTime)){
                    qsn_key.weekend_end = newTime
                    binding.tvWeekendEnd.text = newTime
                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                        return@setOnTimePickedListener
                    }
                    qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                    mapDataViewModel.update(qsn_map)
                }else{
                    toastShort("截止时间要在开始时间之后")
                }
            }
            picker.show()
        }

        // Each key appends its digit through anjianNumber; string concatenation turns the Int into
        // its decimal character.
        binding.rlKeyNum0.setOnClickListener { anjianNumber(0) }
        binding.rlKeyNum1.setOnClickListener { anjianNumber(1) }
        binding.rlKeyNum2.setOnClickListener { anjianNumber(2) }
        binding.rlKeyNum3.setOnClickListener { anjianNumber(3) }
        binding.rlKeyNum4.setOnClickListener { anjianNumber(4) }
        binding.rlKeyNum5.setOnClickListener { anjianNumber(5) }
        binding.rlKeyNum6.setOnClickListener { anjianNumber(6) }
        binding.rlKeyNum7.setOnClickListener { anjianNumber(7) }
        binding.rlKeyNum8.setOnClickListener { anjianNumber(8) }
        binding.rlKeyNum9.setOnClickListener { anjianNumber(9) }
        // Removes the last digit and redraws the indicators; on empty input it does nothing.
        binding.rlKeyBackspace.setOnClickListener {
            if (thisPassInput != ""){
                thisPassInput = thisPassInput.dropLast(1)
                updatePassView()
            }
        }
        // In the "访问验证" state the keypad guards the whole screen, so leaving closes the activity
        // instead of just hiding the keypad.
        binding.viewTitlebarPassword.leftView.setOnClickListener {
            if (thisState == "访问验证" ){
                finish()
                return@setOnClickListener
            }
            binding.rlPagePassword.visibility = View.GONE
        }
        binding.viewTitlebarShiduan.leftView.setOnClickListener {
            binding.llPageShiduan.visibility = View.GONE
        }

        // While the mode is on, the settings are reached only with the password.
        if (qsn_key.locked) updateThisState("访问验证")
    }

    /**
     * Parses both strings with the HH:mm pattern and returns true only for strict order: "08:00"
     * against "09:00" is true, while "08:00" against "08:00" is false. A string not in that form
     * makes LocalTime.parse throw DateTimeParseException.
     */
    private fun timeJiaoyan(timeStart: String, timeEnd: String):Boolean {
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        // 将时间字符串转换为 LocalTime 对象
        val time1 = LocalTime.parse(timeStart, formatter)
        val time2 = LocalTime.parse(timeEnd, formatter)
        return time1.isBefore(time2)
    }

    /**
     * Switches the keypad to a new prompt. It always empties the input and indicators first, so
     * each prompt starts from zero digits, and only then sets thisState, the title and the
     * message.
     */
    private fun updateThisState(state:String){
        thisPassInput = ""
        updatePassView()

        thisState = state
        binding.viewTitlebarPassword.setLeftTitle(state)

        when(state){
            "访问验证" ->{
                binding.tvMessage.text = "请输入未成年人模式密码"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "设置密码" ->{
                binding.tvMessage.text = "输入新密码"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "确认密码" ->{
                binding.tvMessage.text = "请再输一遍以确认密码"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "更新密码" ->{
                binding.tvMessage.text = "输入原密码"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "清空密码" ->{
                binding.tvMessage.text = "请输入密码以确认操作"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "修改使用时段" ->{
                binding.tvMessage.text = "请输入未成年人模式密码"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            "关闭qsn模式" ->{
                binding.tvMessage.text = "请输入密码以关闭未成年人模式"
                binding.rlPagePassword.visibility = View.VISIBLE
            }
            else -> {
                // An unknown name still becomes thisState and the title, but the keypad page's
                // visibility is left as it was.
                toastShort("error: 指定类型\"${state}\"不存在")
            }
        }
    }
    /**
     * Appends only while there are fewer than six digits, and the sixth digit triggers yanzheng at
     * once. The second test is >= 6, so while the input stays full, any further key reruns the
     * check without adding a digit.
     */
    private fun anjianNumber(num: Int){
        if (thisPassInput.length < 6){
            thisPassInput += num
            updatePassView()
        }
        if(thisPassInput.length >= 6){
            yanzheng(thisState)
        }
    }
    /**
     * Acts on the full six-digit input according to the prompt. A wrong entry clears the input and
     * stays on the same prompt for a retry. A right entry moves to the next prompt, hides the
     * keypad, or opens the time-window page.
     */
    private fun yanzheng(yanzhengState:String){
        when (yanzhengState){
            "访问验证" ->{
                if (qsn_key.password == ""){
                    toastShort("error: 验证失败，未设置访问密码")
                    return
                }
                // On success the input is left full and thisState stays "访问验证"; only the keypad is
                // hidden.
                if(thisPassInput == qsn_key.password){
                    binding.rlPagePassword.visibility = View.GONE
                    return
                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("密码错误，请重新输入")
                    return
                }
            }
            "设置密码" ->{
                // Stores the entry and moves to "确认密码"; updateThisState then clears the input for
                // the second entry.
                oldPass = thisPassInput
                updateThisState("确认密码")
            }
            "确认密码" ->{
                if(thisPassInput == oldPass){
                    // The password is replaced only when both entries match, e.g. 123456 then
                    // 123456; 123456 then 123457 clears the input and asks again.
                    qsn_key.password = thisPassInput
                    toastShort("未成年人模式（应用锁）密码已更新")

                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                    }else{
                        qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                        mapDataViewModel.update(qsn_map)
                    }

                    binding.card02Qingkong.visibility = View.VISIBLE
                    binding.card03Shiduan.visibility = View.VISIBLE
                    binding.rlPagePassword.visibility = View.GONE
                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("两次输入的密码不一致，请重新输入")
                    return
                }
            }
            "更新密码" ->{
                if (qsn_key.password == ""){
                    toastShort("error: 验证失败，未设置访问密码")
                    return
                }
                // Changing a password runs "更新密码", then "设置密码", then "确认密码": the old password must
                // match, then the new one must be typed the same way twice.
                if(thisPassInput == qsn_key.password){
                    updateThisState("设置密码")
                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("密码错误，请重新输入")
                    return
                }
            }
            "清空密码" ->{
                if (qsn_key.password == ""){
                    toastShort("error: 验证失败，未设置访问密码")
                    return
                }
                if(thisPassInput == qsn_key.password){
                    // Clearing the password also turns locking off, matching the switch handler,
                    // which refuses to lock without a password.
                    qsn_key.password = ""
                    qsn_key.locked = false

                    toastShort("已清空未成年人模式密码")

                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                    }else{
                        qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                        mapDataViewModel.update(qsn_map)
                    }

                    binding.ivKaiguan.setImageResource(R.drawable.basex_d2_icon_off)
                    binding.card02Qingkong.visibility = View.GONE
                    binding.card03Shiduan.visibility = View.GONE
                    binding.rlPagePassword.visibility = View.GONE

                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("密码错误，请重新输入")
                    return
                }
            }
            "修改使用时段" ->{
                if (qsn_key.password == ""){
                    toastShort("error: 未设置访问密码")
                    return
                }
                if(thisPassInput == qsn_key.password){
                    binding.rlPagePassword.visibility = View.GONE
                    // Opens the time-window page over the main page once the password matches.
                    binding.llPageShiduan.visibility = View.VISIBLE
                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("密码错误，请重新输入")
                    return
                }
            }
            "关闭qsn模式" ->{
                if (qsn_key.password == ""){
                    toastShort("error: 关闭qsn模式失败，未设置访问密码")
                    return
                }
                if(thisPassInput == qsn_key.password){
                    // Only locked and the switch icon change here; the password is kept, unlike in
                    // "清空密码".
                    qsn_key.locked = false
                    toastShort("已关闭未成年人模式")
                    if(qsn_key.id == -1){
                        toastShort("error: 初始化数据异常，无法更新数据库")
                    }else{
                        qsn_map.mapValue = GsonUtils.toJson(qsn_key)
                        mapDataViewModel.update(qsn_map)
                    }
                    binding.ivKaiguan.setImageResource(R.drawable.basex_d2_icon_off)
                    binding.rlPagePassword.visibility = View.GONE
                }else{
                    thisPassInput = ""
                    updatePassView()
                    toastShort("密码错误，请重新输入")
                    return
                }
            }
            else -> {
                toastShort("error: 指定类型\"${yanzhengState}\"不存在")
            }
        }
    }
    /**
     * Indicator n shows the filled drawable once the input has at least n digits: with "123" the
     * first three are filled and the last three empty.
     */
    private fun updatePassView(){
        binding.ivYuan01.setImageResource(
            if (      thisPassInput == "" ) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
        binding.ivYuan02.setImageResource(
            if (thisPassInput.length < 2) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
        binding.ivYuan03.setImageResource(
            if (thisPassInput.length < 3) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
        binding.ivYuan04.setImageResource(
            if (thisPassInput.length < 4) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
        binding.ivYuan05.setImageResource(
            if (thisPassInput.length < 5) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
        binding.ivYuan06.setImageResource(
            if (thisPassInput.length < 6) { R.drawable.basex_d2_icon_yuan }
            else { R.drawable.basex_d2_icon_dian }
        )
    }

    /**
     * Back closes the keypad first unless it is guarding access, then the time-window page, and
     * only then falls through to the default handling.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the keypad is open in the "访问验证" state this test fails, so back goes on to the
        // default handling, just as the title bar calls finish().
        if(binding.rlPagePassword.visibility == View.VISIBLE && thisState != "访问验证"){
            binding.rlPagePassword.visibility = View.GONE
            return
        }
        if(binding.llPageShiduan.visibility == View.VISIBLE){
            binding.llPageShiduan.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }
}

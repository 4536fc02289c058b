package com.cymevel.meter

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.IntervalCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val MANAGER_REQUEST = 17
const val METER_DETAILS_RESULT = 2
const val METER_DETAILS_REQUEST = 101
const val LOG_RECALL_REQUEST = 3
const val METER_INFO_RESULT = 12
const val METER_HISTORY_RESULT = 14
const val LOG_HISTORY_REQUEST = 15
const val LOG_INFO_REQUEST = 6
const val METER_HELP_RESULT = 13
const val LOG_HELP_REQUEST = 16
const val HELP_RESULT_OK = 5
const val METER_RECALL_RESULT = 11
const val METER_INFO_RESULT_OK = 4

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int) {
    supportFragmentManager.transact {
        // Every fragment placed here gets the same tag, so a lookup by "LogRecallFragment" returns
        // whichever fragment was put in this frame last.
        replace(frameId, fragment, "LogRecallFragment")
    }
}

private fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        // commit() only schedules the transaction; the fragment is attached on a later main-thread
        // pass, not before this returns.
        action()
    }.commit()
}

fun AppCompatActivity.setupActionBar(toolbarId: Int, action: ActionBar.() -> Unit) {
    setSupportActionBar(findViewById<Toolbar>(toolbarId))
    // The action runs only if an action bar was installed; otherwise it is skipped without error.
    supportActionBar?.run {
        action()
    }
}

/*
Toast a string resource to make life simple
usage: toast(R.string.toasthello)
usage: toast(R.string.toasthello, Toast.LENGTH_LONG)
 */
fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resources.getText(resId), duration).show()
}

/**
 * A method to convert second to Hours:Minutes:Seconds
 * @return String hh:mm:ss format
 */
fun String.getSeconds(): String {
    // The string must be whole seconds, or toLong throws. Example: "3725" gives 01:02:05. Hours
    // wrap at 24, so "90000" gives 01:00:00.
    val seconds: Long = this.toLong() % 60
    val minutes: Long = this.toLong() / 60 % 60
    val hours: Long = this.toLong() / (60 * 60) % 24
    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

fun String.displayEnabledParams():String{
    // Takes the text before the first "], ". Example: "[PH, DO_SATURATION], x" gives the key "ph,
    // do saturation" and then the words "Ph" and "Do saturation".
    val key = this.split("], ")[0].removePrefix("[").replace("_"," ").toLowerCase()
    val params = key.split(", ").map { it.capitalize()}.toString()
    return params.removeSurrounding("[", "]]")
}

fun String.displayEnabledParameters(enablePARAMS:String):String{
    val temperatureUnit = "Temperature"
    val phMV = "mVpH"
    val pH = "pH"
    val orp = "mVORP"
    val rDO = "DO Saturation"
    val c = "Conductivity"
    val absc = "Absolute Conductivity"
    val res = "Resistivity"
    val tds = "TDS"
    val s = "Salinity"
    val seaWater = "Seawater"
    val rDOC = "DO Concentration"
    val atmP = "Pressure"
    val enableParamArray = mutableListOf<String>()
    val newParameters = this.split(",")
    // The names, whole: a substring test would take "ACTUAL_CONDUCTIVITY" for "CONDUCTIVITY" too.
    val enablePARAMS = enablePARAMS.split(",").map { it.trim() }
    // Needs at least 13 comma-separated fields or indexing throws, and "10" means the channel is
    // off. Output order follows these checks, not the field order.
    if (newParameters[8] != "10" && ("MV" in enablePARAMS)) { enableParamArray.add(phMV) }
    if (newParameters[7] != "10" && ("PH" in enablePARAMS)) { enableParamArray.add(pH) }
    if (newParameters[9] != "10" && ("ORP" in enablePARAMS)) { enableParamArray.add(orp) }
    if (newParameters[12] != "10" && ("DO_SATURATION" in enablePARAMS)) { enableParamArray.add(rDO) }
    if (newParameters[5] != "10" && ("DO_CONCENRATION" in enablePARAMS)) { enableParamArray.add(rDOC) }
    if (newParameters[1] != "10" && ("CONDUCTIVITY" in enablePARAMS)) { enableParamArray.add(c) }
    if (newParameters[11] != "10" && ("ACTUAL_CONDUCTIVITY" in enablePARAMS)) { enableParamArray.add(absc) }
    if (newParameters[3] != "10" && ("RESISTIVITY" in enablePARAMS)) {  enableParamArray.add(res) }
    if (newParameters[2] != "10" && ("TDS" in enablePARAMS)) { enableParamArray.add(tds) }
    if (newParameters[10] != "10" && ("SALINITY" in enablePARAMS)) { enableParamArray.add(s) }
    if (newParameters[4] != "10" && ("SEAWATER" in enablePARAMS)) {  enableParamArray.add( seaWater) }
    if (newParameters[0] != "10" && ("TEMP" in enablePARAMS)) {  enableParamArray.add(temperatureUnit) }
    if (newParameters[6] != "10" && ("ATM_PRESSURE" in enablePARAMS)) { enableParamArray.add(atmP) }
    return enableParamArray.joinToString()
}

/**
 * Used to trim trailing "00" pairs from a string i.e. 1.000000 will be trimmed to 1.
 * @return updated string of numbers
 */
fun String.trimEndUpdate(): String {
    var endIndex = this.lastIndex
    // Only whole "00" pairs are removed. "1.000000" gives "1.", but "1.000" gives "1.0" and "1000"
    // gives "10".
    while (endIndex >= 1 && this.substring(endIndex - 1, endIndex + 1) == "00") {
        endIndex -= 2
    }
    val strNew: String = substring(0, endIndex + 1)
    // A string that was empty or made only of "00" pairs becomes "----".
    return  if (strNew == "") "----" else strNew}

fun String.toFloatKt(): Float{
    // Accepts a comma decimal separator; any other bad input throws NumberFormatException.
    return this.replace(",", ".").toFloat()
}

fun String.toDoubleKt(): Double{
    return this.replace(",", ".").toDouble()
}

/**
 * navigate to desired activity is different from the current activity and yields a result
 * @param callingActivityName canonical name of calling activity for comparison
 * @param className desired activity actual class name
 * @param reqCode used for registering an activity result
 * @param resultCode code to return to calling activity
 */
fun <T> AppCompatActivity.whereToGo(callingActivityName: String?, className: Class<T>,  reqCode: Int = -1, resultCode: Int = -1){
        val desiredActivityName = className.canonicalName
        // Branch order matters: going back to the caller wins. Log recall is started only from
        // ManagerActivity; any other activity finishes with resultCode instead.
        if (callingActivityName == desiredActivityName){
            setResult(resultCode)
            finish()
        } else if (javaClass.canonicalName == desiredActivityName)
        {
            // same do nothing
        } else if (className.simpleName != "LogRecallActivity"){
            startActivityForResult(Intent(this, className), reqCode)
        } else if(javaClass.simpleName != "ManagerActivity"){
            setResult(resultCode)
            finish()
        } else {
            startActivityForResult(Intent(this, className), reqCode)
        }
}

/**
 * Converts a date string to time stamp
 * @return  get time string
 */
fun String.getTimeStampWithDate(): String {
    // Parses in the device locale; text not matching DATABASE_DATE_FORMAT throws ParseException.
    val dtSTR: Date = SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault()).parse(this) as Date
    return IntervalCalculator.lstCalibrationTimeInSeconds(dtSTR).toString()
}

package com.cymevel.meter.share

import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData

/**
 * Every property is a var, so logs and lists can be swapped after construction.
 */
class ShareData constructor(
    var logs: Logs,
    var meterInfo: MeterInfo,
    var phGlpInfo: List<GLPInfo.PHGlpInfo>,
    var tempGlpInfo: List<GLPInfo.TempGlpInfo>,
    var orpGlpInfo: List<GLPInfo.ORPGlpInfo>,
    var doGlpInfo: List<GLPInfo.DOGlpInfo>,
    var atmPrGlpInfo: List<GLPInfo.AtmPrGlpInfo>,
    var conductivityGlpInfo: List<GLPInfo.ConductivityGlpInfo>,
    var lotRecords: List<MeterLogData>
) {

    val NEW_LINE = "\n"
    /**
     * Unlike NEW_LINE, SEPARATOR is mutable, so one instance can replace the default comma.
     */
    var SEPARATOR = ","

}

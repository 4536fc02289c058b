/*
 * Groups the list types that can be delivered as a single Glps value, so a `when` over the sealed
 * subclasses tells the receiver which list it holds.
 */
package com.cymevel.meter.models

/**
 * Each subclass carries exactly one list, and callers pick it by subclass rather than by a tag.
 */
sealed class Glps {
    class PHGlp(@JvmField val phGLP: List<GLPInfo.PHGlpInfo>) : Glps()
    class ORPGlp(@JvmField val orpGLP: List<GLPInfo.ORPGlpInfo>) : Glps()
    class DOGlp(@JvmField val doGLP: List<GLPInfo.DOGlpInfo>) : Glps()
    class ECGlp(@JvmField val ecGLP: List<GLPInfo.ConductivityGlpInfo>) : Glps()
    class TEMPGlp(@JvmField val tempGLP: List<GLPInfo.TempGlpInfo>) : Glps()
    class ATMGlp(@JvmField val atmGLP: List<GLPInfo.AtmPrGlpInfo>) : Glps()
    class MeterLogsData(@JvmField val meterLogs: List<MeterLogData>) : Glps()
    class MeterInfoData(@JvmField val meterInfo: List<MeterInfo>) : Glps()
}

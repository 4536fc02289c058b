/*
 * Holds one logged set of meter readings as a mutable data class, where every measurement, probe,
 * meter and GLP field is stored as a string, alongside three integer identifiers.
 */
package com.cymevel.meter.models

data class MeterLogData(
    var fileID: Int = 0,
    var dateTime: String = "",
    var ph: String = "",
    var mv_ph: String = "",
    var orp: String = "",
    var disO: String = "",
    var absEC: String = "",
    var temp: String = "",
    var pressure: String = "",
    var pressureReference: String = "",
    var resistivity: String = "",
    var tds: String = "",
    var salinity: String = "",
    var seawater: String = "",
    var ec: String = "",
    var doSat: String = "",
    var ecRefTemp: String = "0.0",
    var ecTempCoefficient: String = "0.0",
    var tdsFactor: String = "0.0",
    var recordID: Int = 0,
    var meterID: String = "",
    var probeType: String = "",
    var probeID: String = "",
    var probeSN: String = "",
    var probeFW: String = "",
    var doInfo: String = "",
    var remark: String = "",
    var phGLP: String = "",
    var orpGLP: String = "",
    var doGLP: String = "",
    var ecGLP: String = "",
    var tempGLP: String = "",
    var pressGLP: String = "",
    var enabledParams: String = "",
    var odocapmodel: String = "",
    var odocapsn: String = "",
    var odocapstartdate: String = "",
    var id: Int = 0
)

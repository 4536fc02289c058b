/*
 * Carries one meter's identity, probe and ODO details and its settings, with every value held as a
 * string.
 */
package com.cymevel.meter.models

/**
 * All properties are var, and fileID and id default to 0 when omitted. Both still count in the
 * generated equals and hashCode.
 */
data class MeterInfo(
    var meterName: String,
    var meterID: String,
    var meterSN: String,
    var meterFW: String,
    var meterProbeName: String,
    var meterProbeID: String,
    var meterProbeSN: String,
    var meterProbeFW: String,
    var meterODOSensonSN: String,
    var meterODOCapSN: String,
    var meterODOCapStartDate: String,
    var meterLotName: String,
    var meterInterval: String,
    var meterECRefTemp: String,
    var meterECTempCoff: String,
    var meterTDSFactor: String,
    var meterRemark: String,
    var meterParamEnabled: String,
    var fileID: Int = 0,
    var id: Int = 0
) {

}

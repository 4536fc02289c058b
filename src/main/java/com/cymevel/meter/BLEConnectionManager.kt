package com.cymevel.meter

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import java.util.UUID

/**
 * Owns the Bluetooth LE link to the meter and to the text-command devices in slots 1 and 2. Each
 * link is one service with a write characteristic for the UTF-8 commands and a notify
 * characteristic for the replies; every notification is handed on, on the main thread, to
 * LogRecallViewModel.meterResponseData (meter) or to the OtherDevicesViewModel parsers (slots).
 */
@SuppressLint("MissingPermission")
object BLEConnectionManager {

    const val PREFS_METER = "METER_PREFS"

    /** No parameter on a graph axis; differs from every PARAMS ordinal and from -1. */
    const val NONE = 100

    /** Slot of the meter; the other devices use 1 and 2. */
    const val METER = 0

    /** The meter's file listing command. */
    const val LIST_COMMAND = "ls G:/"

    val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    val WRITE_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    val NOTIFY_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** The stored axis values and Logs.enabledParams depend on these names and this order. */
    enum class PARAMS {
        TEMP, MV, PH, ORP, CONDUCTIVITY, ACTUAL_CONDUCTIVITY, RESISTIVITY, TDS, SALINITY, SEAWATER,
        ATM_PRESSURE, DO_CONCENRATION, DO_SATURATION
    }

    /** Pending reply kinds: "info" to the meter or slot 1, "get glp" to slot 1, and for slot 2. */
    var is_info_command = false
    var is_info_command2 = false
    var is_get_glp_command = false
    var is_get_glp_command2 = false

    @Volatile private var meterCommand = ""
    @Volatile private var headerDone = false
    private val gatts = arrayOfNulls<BluetoothGatt>(3)
    private val pending = Array(3) { ArrayDeque<String>() }
    private val writing = BooleanArray(3)
    private val main = Handler(Looper.getMainLooper())

    fun is_head_command(): Boolean = meterCommand.startsWith("head") && !headerDone

    fun is_cat_command(): Boolean = meterCommand.startsWith("cat")

    fun set_header_done(done: Boolean) {
        headerDone = done
    }

    /**
     * Sends a text command to the meter (deviceCount METER) or to the device of slot 1 or 2 and
     * records which reply is awaited.
     */
    fun getFileList(command: String = LIST_COMMAND, deviceCount: Int = METER) {
        if (deviceCount == METER) {
            meterCommand = command
            headerDone = false
            // The reply to the ping ("cat G:/####.LOG") is not parsed.
            GlobalData.isPing = command.endsWith("####.LOG")
            is_info_command = command == "info"
        } else if (command == "info" || command == "get glp") {
            if (deviceCount == 1) {
                if (command == "info") is_info_command = true else is_get_glp_command = true
            } else {
                if (command == "info") is_info_command2 = true else is_get_glp_command2 = true
            }
        }
        write(deviceCount, command)
    }

    /** Opens the link to address in slot deviceCount (METER, 1 or 2). */
    fun connect(context: Context, address: String, deviceCount: Int = METER) {
        gatts[deviceCount]?.close()
        pending[deviceCount].clear()
        writing[deviceCount] = false
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        gatts[deviceCount] = device.connectGatt(context, false, Callback(deviceCount))
    }

    fun disconnect(deviceCount: Int = METER) {
        gatts[deviceCount]?.disconnect()
        gatts[deviceCount]?.close()
        gatts[deviceCount] = null
        onLinkChanged(deviceCount, false)
    }

    @Synchronized
    private fun write(slot: Int, command: String) {
        val gatt = gatts[slot] ?: return
        if (writing[slot]) {
            pending[slot].addLast(command)
            return
        }
        val characteristic = gatt.getService(SERVICE_UUID)?.getCharacteristic(WRITE_UUID) ?: return
        characteristic.value = command.toByteArray(Charsets.UTF_8)
        // Set first: the write's callback may come before writeCharacteristic returns.
        writing[slot] = true
        if (!gatt.writeCharacteristic(characteristic)) writing[slot] = false
    }

    @Synchronized
    private fun writeNext(slot: Int) {
        writing[slot] = false
        pending[slot].removeFirstOrNull()?.let { write(slot, it) }
    }

    private fun onLinkChanged(slot: Int, up: Boolean) = main.post {
        val host = ManagerActivity.instance()
        if (slot == METER) {
            GlobalData.isMeterConnected = up
            GlobalData.isMeterChanelFree = up
            host.logRecallViewModel.isMeterConnected.value = up
        } else {
            val vm = host.otherDevicesViewModel
            if (slot == 1) vm.isOtherDeviceConnected.value = up else vm.isOtherDeviceConnected2.value = up
            if (up) vm.processInitialCommands(slot)
        }
    }

    private fun onReply(slot: Int, data: ByteArray) = main.post {
        val host = ManagerActivity.instance()
        if (slot == METER) {
            if (!GlobalData.isPing) host.logRecallViewModel.meterResponseData(data)
            return@post
        }
        val vm = host.otherDevicesViewModel
        val line = String(data, Charsets.UTF_8).trim()
        when {
            line.startsWith("I,") -> {
                if (slot == 1) {
                    is_info_command = false
                    vm.infoResponse.value = vm.parseInfoCommandResponse(line, slot)
                } else {
                    is_info_command2 = false
                    vm.infoResponse2.value = vm.parseInfoCommandResponse(line, slot)
                }
            }
            line.startsWith("GS,") -> vm.parseSetupResponse(line, slot)
            line.startsWith("GB,") -> {
                val level = vm.parseBatteryCommandResponse(line, slot)
                if (slot == 1) vm.batteryResponse.value = level else vm.batteryResponse2.value = level
            }
            line.startsWith("GG,") -> if (slot == 1) {
                vm.parseGetGLPResponse(line)
                if (vm.isGetGLPDoneData) {
                    vm.isGetGLPDoneData = false
                    is_get_glp_command = false
                    vm.isGetGLPDone.value = true
                }
            } else {
                vm.parseGetGLPResponse2(line)
                if (vm.isGetGLPDoneData2) {
                    vm.isGetGLPDoneData2 = false
                    is_get_glp_command2 = false
                    vm.isGetGLPDone2.value = true
                }
            }
            else -> vm.updateOtherDeviceReadings(line, slot)
        }
    }

    private class Callback(val slot: Int) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close()
                if (gatts[slot] === gatt) gatts[slot] = null
                onLinkChanged(slot, false)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A file head arrives as one 128-byte notification.
            if (!gatt.requestMtu(247)) onMtuChanged(gatt, 23, BluetoothGatt.GATT_SUCCESS)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            val characteristic = gatt.getService(SERVICE_UUID)?.getCharacteristic(NOTIFY_UUID) ?: return
            gatt.setCharacteristicNotification(characteristic, true)
            val descriptor = characteristic.getDescriptor(CCCD_UUID) ?: return
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            onLinkChanged(slot, status == BluetoothGatt.GATT_SUCCESS)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            writeNext(slot)
        }

        @Deprecated("Android 12 and lower")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            onReply(slot, characteristic.value.copyOf())
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            onReply(slot, value)
        }
    }

    /**
     * One display row per record, in the units of logs.units (13 unit codes; code 10 = not
     * recorded, shown "NR"), for the parameters in enabledParams (a LOD file shows every
     * parameter). Raw readings go through the MeterCalculations converters: an invalid reading
     * gives "-", one out of range its limit followed by "!".
     */
    fun displayLogDetailsData(
        list: List<MeterLogData>,
        context: Application,
        logs: Logs,
        enabledParams: List<String> = PARAMS.values().map { it.name }
    ): List<MeterLogData> {
        val units = logs.units.ifBlank { MeterCalculations.getUnits(context) }.split(",")
        fun unit(slot: Int, param: PARAMS): Int =
            if (logs.isLotFile && !enabledParams.contains(param.name)) 10
            else units.getOrNull(slot)?.trim()?.toIntOrNull() ?: 10
        val calc = MeterCalculations(context, logs.ecRefTemp.toFloatOrNull() ?: 0f,
            logs.ecTempCoefficient.toFloatOrNull() ?: 0f, logs.tdsFactor.toFloatOrNull() ?: 0f)
        return list.map { r ->
            val psi = (r.pressure.toLong() * 0.001).toString()
            r.copy(
                temp = calc.getTempData(r.temp, unit(0, PARAMS.TEMP)),
                ph = calc.getPH(calc.getPHData(r.ph), unit(7, PARAMS.PH)),
                mv_ph = calc.getMV(calc.getMVData(r.mv_ph), unit(8, PARAMS.MV)),
                orp = calc.getORP(calc.getORPData(r.orp), unit(9, PARAMS.ORP)),
                ec = calc.getConductivity(r.absEC, r.temp, unit(1, PARAMS.CONDUCTIVITY)),
                absEC = calc.getActualConductivity(r.absEC, unit(11, PARAMS.ACTUAL_CONDUCTIVITY)),
                resistivity = calc.getResistivity(r.absEC, r.temp.toFloat(), unit(3, PARAMS.RESISTIVITY)),
                tds = calc.getTDS(r.absEC, r.temp, unit(2, PARAMS.TDS)),
                salinity = calc.getSalinity(r.temp, r.absEC, unit(10, PARAMS.SALINITY)),
                seawater = calc.getSW(r.absEC, r.temp, unit(4, PARAMS.SEAWATER)),
                pressure = calc.getPressureData(r.pressure, unit(6, PARAMS.ATM_PRESSURE)),
                disO = calc.getDO(r.disO, r.temp, r.absEC, r.pressure, unit(5, PARAMS.DO_CONCENRATION)),
                doSat = calc.getDoPer(calc.getDOPercentageValue(r.pressureReference, psi, r.disO),
                    unit(12, PARAMS.DO_SATURATION))
            )
        }
    }

    /**
     * Column header for param ("Temp", "pH", "mV pH", "ORP", "EC", "Absolute conductivity", "Res.",
     * "TDS", "Salinity", "SW", "Pressure", "DO", "%DO") in the units of the 13-field units string;
     * "NR" when its unit code is 10.
     */
    fun getHeaderUnits(param: String, context: Application, units: String): String {
        val codes = units.ifBlank { MeterCalculations.getUnits(context) }.split(",")
        val slot = when (param) {
            "Temp" -> 0
            "EC" -> 1
            "TDS" -> 2
            "Res." -> 3
            "SW" -> 4
            "DO" -> 5
            "Pressure" -> 6
            "pH" -> 7
            "mV pH" -> 8
            "ORP" -> 9
            "Salinity" -> 10
            "Absolute conductivity" -> 11
            "%DO" -> 12
            else -> return param
        }
        val code = codes.getOrNull(slot)?.trim()?.toIntOrNull() ?: 10
        if (code == 10) return "NR"
        val text = when (slot) {
            0 -> listOf(context.getString(R.string.celcius), context.getString(R.string.faheranhit), "K")
            1 -> listOf(context.getString(R.string.microsiemens), context.getString(R.string.millisiemens))
            2 -> listOf(R.string.ppm, R.string.ppt, R.string.mgl, R.string.gl).map { context.getString(it).trim() }
            3 -> listOf(R.string.ohm, R.string.kohm, R.string.mohm).map { context.getString(it) }
            4 -> listOf("\u03C3\u03C4", "\u03C30", "\u03C315")
            5 -> listOf(R.string.ppm, R.string.mgl).map { context.getString(it).trim() }
            6 -> listOf(R.string.psi, R.string.mmhg, R.string.inhg, R.string.mbar, R.string.atm, R.string.kpa)
                .map { context.getString(it) }
            8, 9 -> listOf("mV", "mV")
            10 -> listOf("PSU", "PSU")
            11 -> listOf(context.getString(R.string.abs_microsiemens), context.getString(R.string.abs_millisiemens))
            else -> emptyList()
        }.getOrNull(code) ?: return param
        return "$param ($text)"
    }
}

// Stand-in for the other device of type 981032 (a device, not rebuilt): advertising, its text-command link, replies, settings, in-device calibration and measurement lines through Robolectric's Bluetooth shadows.
package com.cymevel.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.cymevel.meter.BLEConnectionManager;
import com.cymevel.otherdevices.HBPCommands;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The device as the app's BLEConnectionManager meets it (commands as HBPCommands and the app's
 * callers send them, replies as OtherDevicesViewModel parses them). advertise() hands
 * one advertisement to every running legacy LE scan; its bytes 5..8 are the identification
 * DiscoverActivity checks. A connectGatt to its address finds one service with a write and a
 * notify characteristic. Each command written is answered with text lines: "Ack"/"NAck", the "I",
 * "GS", "GB" and "GG" replies; settings sent ("set setup ...") stay and shape the lines; "set cal
 * start|confirm|clear|exit" run a calibration on the buffers the readings come near. sendReading()
 * sends a measurement line of the current mode (M, S or C) built from setReading. Like a radio
 * link, every answer reaches the app later, through the main looper.
 */
public class OtherDeviceStandIn extends BluetoothStandIn {

    private static final double SLOPE_25 = 59.16, KELVIN0 = 273.15, KELVIN25 = 298.15;
    private static final double[] BUFFERS = {4.01, 6.86, 7.01, 9.18, 10.01};
    private static final int STABLE = 0x1 | 0x4; // pH stable, temperature stable

    private final BluetoothGattCharacteristic notify;

    private double pH = 7, mV = 0, celsius = 25, manualCelsius = 25;
    private int battery = 80;
    private String mode = "M";
    // GS order: unit, view, auto-off, buffer set, pH resolution, mV resolution, stability, ATC, BLE range, BLE
    private final String[] setup = {"Celsius", "pH", HBPCommands.SETUP_AOFF_8_MIN, HBPCommands.SETUP_BUFFER_NIST,
            "0.01pH", "0.1mV", HBPCommands.SETUP_STABILITY_MED, HBPCommands.SETUP_ATC, "5", "BLE ON"};
    // points: buffer, pH, mV, C, and their time; the session's while calibrating, else the stored ones
    private final List<double[]> points = new ArrayList<>(), calibration = new ArrayList<>();
    private final List<String> pointTimes = new ArrayList<>(), calibrationTimes = new ArrayList<>();

    public OtherDeviceStandIn(String address, String name) {
        // advertised: flags | manufacturer data 8F 07 01 00 (record bytes 5..8) | complete name
        super(address, name, new byte[]{5, (byte) 0xFF, (byte) 0x8F, 0x07, 0x01, 0x00});
        BluetoothGattService service = new BluetoothGattService(BLEConnectionManager.INSTANCE.getSERVICE_UUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
        service.addCharacteristic(new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getWRITE_UUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, permissions));
        notify = new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getNOTIFY_UUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, permissions);
        notify.addDescriptor(new BluetoothGattDescriptor(BLEConnectionManager.INSTANCE.getCCCD_UUID(),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        services.add(service);
    }

    public void setReading(double pH, double mV, double celsius) {
        this.pH = pH;
        this.mV = mV;
        this.celsius = celsius;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    // a setting changed on the device itself, e.g. "Fahrenheit" or "mV"
    public void set(String setting) {
        setting(setting);
    }

    public String mode() {
        return mode;
    }

    // the setup as a "GS" reply lists it
    public String setup() {
        return String.join(",", setup);
    }

    /**
     * "&lt;mode&gt;,&lt;T|-&gt;,&lt;status&gt;,&lt;pH&gt;,_,&lt;mV&gt;,_,&lt;temperature&gt;,&lt;unit&gt;", in calibration followed by
     * recognised buffer, title and message (1-based), point index (1 + points taken) and 1 if the
     * buffer can be confirmed.
     */
    public void sendReading() {
        boolean fahrenheit = setup[0].equals("Fahrenheit");
        double t = setup[7].equals(HBPCommands.SETUP_ATC) ? celsius : manualCelsius;
        String line = mode + ",T," + STABLE + "," + format(setup[4].replace("pH", ""), pH) + ",_," + format(setup[5].replace("mV", ""), mV)
                + ",_," + String.format(Locale.US, "%.1f", fahrenheit ? t * 9 / 5 + 32 : t) + "," + (fahrenheit ? "\u2109" : "\u2103");
        if (mode.equals("C")) {
            double buffer = buffer();
            boolean found = buffer > 0;
            line += "," + String.format(Locale.US, "%.2f", buffer) + "," + (found ? 4 : 3) + "," + (found ? 4 : points.isEmpty() ? 1 : 2)
                    + "," + (points.size() + 1) + "," + (found ? 1 : 0);
        }
        send(line);
    }

    // the unused buffer nearest the reading, within 0.3 pH, or 0
    private double buffer() {
        double found = 0;
        for (double buffer : BUFFERS) {
            boolean used = false;
            for (double[] point : points) {
                used |= point[0] == buffer;
            }
            if (!used && Math.abs(pH - buffer) < Math.min(0.3, Math.abs(pH - found))) {
                found = buffer;
            }
        }
        return found;
    }

    private static String format(String step, double value) {
        int decimals = step.contains(".") ? step.length() - step.indexOf('.') - 1 : 0;
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    // a command: the write is acknowledged, then answered
    @Override
    void command(String text) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        if (text.equals("info")) {
            send("I,PH-METER,SN-0042,_,v112,_,PROBE,_,SN-0815,20230615093000");
        } else if (text.equals("get setup")) {
            send("GS," + setup());
        } else if (text.equals("get battery")) {
            send("GB," + battery);
        } else if (text.equals("get glp")) {
            glp();
        } else if (text.equals("set setup start")) {
            mode = "S";
            send("Ack");
        } else if (text.equals("set setup exit") && mode.equals("S")) {
            mode = "M";
            send("Ack");
        } else if (text.startsWith("set setup ") && !text.endsWith(" exit")) {
            send(setting(text.substring("set setup ".length())) ? "Ack" : "NAck");
        } else if (text.equals("set cal start")) {
            mode = "C";
            points.clear();
            pointTimes.clear();
            send("Ack");
        } else if (text.equals("set cal confirm") && mode.equals("C") && buffer() > 0) {
            points.add(new double[]{buffer(), pH, mV, celsius});
            pointTimes.add(now);
            send("Ack");
        } else if (text.equals("set cal clear")) {
            points.clear();
            pointTimes.clear();
            calibration.clear();
            calibrationTimes.clear();
            send("Ack");
        } else if (text.equals("set cal exit") && mode.equals("C")) {
            // points taken are kept; none taken leaves the stored calibration
            if (!points.isEmpty()) {
                calibration.clear();
                calibration.addAll(points);
                calibrationTimes.clear();
                calibrationTimes.addAll(pointTimes);
            }
            mode = "M";
            send("Ack");
        } else {
            send("NAck");
        }
    }

    private boolean setting(String value) {
        int group;
        if (value.equals("Celsius") || value.equals("Fahrenheit")) {
            group = 0;
        } else if (value.equals("pH") || value.equals("mV")) {
            group = 1;
        } else if (value.startsWith("Aoff ")) {
            group = 2;
        } else if (value.startsWith("Buffer ")) {
            group = 3;
        } else if (value.matches("0\\.0*1pH")) {
            group = 4;
        } else if (value.matches("(0\\.)?1mV")) {
            group = 5;
        } else if (value.startsWith("Stability ")) {
            group = 6;
        } else if (value.equals(HBPCommands.SETUP_ATC) || value.startsWith("MTC,")) {
            group = 7;
            if (value.startsWith("MTC,")) {
                manualCelsius = Double.parseDouble(value.substring(4));
                value = "MTC";
            }
        } else {
            return false;
        }
        setup[group] = value;
        return true;
    }

    /**
     * No calibration: "GG,-,-,-". Otherwise a header "GG,&lt;points&gt;,&lt;time&gt;,&lt;offset mV&gt;,_,&lt;average
     * slope %&gt;,_,&lt;condition %&gt;,_" and five lines "GG,&lt;i&gt;,&lt;buffer&gt;,&lt;pH&gt;,&lt;buffer&gt;,_,&lt;mV&gt;,_,&lt;C&gt;,_,&lt;slope
     * %&gt;,_,&lt;time&gt;,_" ("-" where no point). During a calibration the session's points.
     */
    private void glp() {
        List<double[]> shown = mode.equals("C") ? points : calibration;
        List<String> times = mode.equals("C") ? pointTimes : calibrationTimes;
        if (shown.isEmpty()) {
            send("GG,-,-,-");
            return;
        }
        double[] first = shown.get(0);
        double offset = first[2] - (7 - first[0]) * slope(first[3]);
        double slopes = 0;
        String[] lines = new String[5];
        for (int i = 0; i < 5; i++) {
            if (i >= shown.size()) {
                lines[i] = "GG," + (i + 1) + ",-,-,-,_,-,_,-,_,-,_,-,_";
                continue;
            }
            double[] point = shown.get(i);
            String slope = "-";
            if (i > 0) {
                double[] last = shown.get(i - 1);
                double percent = 100 * (last[2] - point[2]) / ((point[0] - last[0]) * slope(point[3]));
                slopes += percent;
                slope = String.format(Locale.US, "%.1f", percent);
            }
            lines[i] = String.format(Locale.US, "GG,%d,%.2f,%.2f,%.2f,_,%.1f,_,%.1f,_,%s,_,%s,_", i + 1, point[0], point[1], point[0],
                    point[2], point[3], slope, times.get(i));
        }
        double average = shown.size() > 1 ? slopes / (shown.size() - 1) : 100;
        send(String.format(Locale.US, "GG,%d,%s,%.1f,_,%.1f,_,95,_", shown.size(), times.get(times.size() - 1), offset, average));
        for (String line : lines) {
            send(line);
        }
    }

    // mV per pH at a temperature
    private static double slope(double celsius) {
        return SLOPE_25 * (celsius + KELVIN0) / KELVIN25;
    }

    // one notification, if the app has enabled them on this link
    private void send(String line) {
        notifyApp(notify, line.getBytes(StandardCharsets.UTF_8));
    }
}

package com.cymevel.hannalab.calculations;

import com.cymevel.hannalab.IntervalCalculator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Turns a probe's raw packet into mV, temperature and pH, and runs the buffer calibration.
 * CalBuffer holds the UserCalibration units: mV in 1/100 mV, Buff and Buff25 in 1/1000 pH
 * (Buff at the calibration temperature, Buff25 at 25 C), T_k in 1/100 C, Time in seconds since
 * 2000-01-01. Only buffers with a non-zero Status count as calibration points.
 */
public class MeasurementCalculations implements Calculations {

    // mV channel without two usable factory records: counts per mV
    private static final float COUNTS_PER_MV = 64f;
    // No thermistor table is in the code: Beta model of an NTC, 100 kOhm at 25 C, B = 3950 K
    private static final double NTC_R25 = 100000.0;
    private static final double NTC_BETA = 3950.0;
    // largest distance, 1/1000 pH, between a reading and the buffer it is recognised as
    private static final int RECOGNITION_WINDOW = 1500;
    // accepted slope between two calibration points, percent
    private static final float SLOPE_MIN = 80f;
    private static final float SLOPE_MAX = 110f;
    // pH beyond the outer calibration buffers before MSRPHOUTOFCALRANGE
    private static final float CAL_RANGE_MARGIN = 1f;

    // the default buffers in BufferMap order: 1.68 4.01 6.86 7.01 9.18 10.01 12.45
    private static final int[][] BUFFER_TABLES = {CALBUFFER_1_68, CALBUFFER_4_01, CALBUFFER_6_86,
            CALBUFFER_7_01, CALBUFFER_9_18, CALBUFFER_10_01, CALBUFFER_12_45};
    // indexes of BUFFER_TABLES per buffer group: BUFFER_GROUP_HANNA, BUFFER_GROUP_NIST
    private static final int[][] BUFFER_GROUPS = {{0, 1, 3, 5, 6}, {0, 1, 2, 4, 6}};
    // Message.tableMsg1 and tableMsg2 entries of CAL_STATE_INIT .. CAL_STATE_DONE, and of the CAL*
    // bits updateView sets by bit number (CALTEMPOVERCALRANGE 1 .. CALSLOPEUNDERRANGE 5)
    private static final int[] STATE_TITLES = {MessageIdx1.eCALTITLE_1, MessageIdx1.eCALTITLE_3, MessageIdx1.eCALTITLE_5,
            MessageIdx1.eCALTITLE_12, MessageIdx1.eCALTITLE_6, MessageIdx1.eCALTITLE_7, MessageIdx1.eCALTITLE_19};
    private static final int[] STATE_MESSAGES = {MessageIdx2.eCALMSG_1, MessageIdx2.eCALMSG_1, MessageIdx2.eCALMSG_3,
            MessageIdx2.eCALMSG_9, MessageIdx2.eCALMSG_4, MessageIdx2.eCALMSG_15, MessageIdx2.eCALMSG_17};
    private static final int[] BIT_MESSAGES = {0, MessageIdx2.eCALMSG_13, MessageIdx2.eCALMSG_5, MessageIdx2.eCALMSG_8,
            MessageIdx2.eCALMSG_12, MessageIdx2.eCALMSG_10};
    private static final Comparator<CalBuffer> BY_BUFFER = (a, b) -> Float.compare(a.getBuff25(), b.getBuff25());

    @Override
    public CalculatedReading calculateValues(MeasurementPacket measurement, ProbeConfiguration probeConfiguration,
                                             UserCalibration[] userCalibrations, FactoryCalibration[] factoryCalibrations, Memento memento) {
        CalculatedReading reading = new CalculatedReading();
        int status = 0;
        float mV = countsToMv(measurement.getmCount(), factoryCalibrations);
        if (mV > HIGH_LIMIT_MV) {
            status |= MSRMVOVERRANGE;
        } else if (mV < LOW_LIMIT_MV) {
            status |= MSRMVUNDERRANGE;
        }
        reading.setmV(mV);

        // MTC: the manual value; ATC: the probe's sensor, 25 C for the pH when it is broken
        float temperature = probeConfiguration.getMtcValue();
        if (!probeConfiguration.isMtcEnabled()) {
            temperature = countsToTemp(measurement.gettCount(), measurement.gettRefCount(), factoryCalibrations);
            ProbeRangeLimits limits = probeConfiguration.getRangeLimits();
            boolean own = limits != null && limits.getTemperatureMaximum() > limits.getTemperatureMinimum();
            float low = own ? limits.getTemperatureMinimum() / 10f : LOW_LIMIT_TEMP;
            float high = own ? limits.getTemperatureMaximum() / 10f : HIGH_LIMIT_TEMP;
            if (!(temperature >= LOW_LIMIT_TEMP_INTERRUPT && temperature <= HIGH_LIMIT_TEMP_SHORT)) {
                status |= MSRTEMPBROKENSENSOR;
                temperature = DEFAULT_TEMP_4_COMPENSATION;
            } else {
                if (temperature > high) {
                    status |= MSRTEMPOVERRANGE;
                } else if (temperature < low) {
                    status |= MSRTEMPUNDERRANGE;
                }
                if (temperature > HIGH_LIMIT_TEMP_COMPENS) {
                    status |= MSRTEMPOVERCOMPRANGE;
                } else if (temperature < LOW_LIMIT_TEMP_COMPENS) {
                    status |= MSRTEMPUNDERCOMPRANGE;
                }
            }
        }
        reading.setTemperature(temperature);
        reading.setMsrStatusWord(status);

        // A calibration session starts from the saved points and ends with the configuration's flag.
        if (probeConfiguration.isCalibrating() != memento.isCalibrating()) {
            if (probeConfiguration.isCalibrating()) {
                startCalibration(userCalibrations, memento);
            } else {
                memento.setCalibrating(false);
            }
        }
        CalibrationData saved = UpdatePXfromCalStructPtr(userCalibrations, new PXStructure()).getCal_data();
        PXStructure pH = memento.getPH();
        pH.setCal_data(memento.isCalibrating() ? memento.getPX().getCal_data() : saved);
        pH_Compute(probeConfiguration, reading, pH);
        reading.setCondition(pH_GetElectrodeCondition(saved));

        memento.setReadBuffer(memento.getHistoryIndex(), measurement);
        memento.setCalcBuffer(memento.getHistoryIndex(), reading);
        memento.setHistoryIndex((short) ((memento.getHistoryIndex() + 1) % Memento.HISTORY_SIZE));
        memento.setHistoryLen((short) Math.min(memento.getHistoryLen() + 1, Memento.HISTORY_SIZE));
        setStability(probeConfiguration, reading, memento);
        memento.setLastMV(mV);
        memento.setMsrStatusWord(reading.getMsrStatusWord());

        if (memento.isCalibrating()) {
            updateView(probeConfiguration, memento, reading);
        }
        return reading;
    }

    /**
     * Calibration step for the latest reading: recognises the buffer, checks it, stores it once the
     * user has confirmed it (CalibrationProcessData.buffer_confirmed) and fills
     * CalibrationProcessData. message1Idx is the title of the CalState; message2Idx the text of the
     * lowest CAL* bit found, else of the CalState, also given as the reading's messageIdx.
     */
    @Override
    public void updateView(ProbeConfiguration probeConfiguration, Memento memento, CalculatedReading reading) {
        CalibrationProcessData process = CalibrationProcessData.getInstance();
        PXStructure current = memento.getPH();
        float t = current.getT_k() - KELVIN0;
        int[] group = BUFFER_GROUPS[probeConfiguration.getBufferGroup() == BUFFER_GROUP_NIST ? 1 : 0];
        int[] buffers = new int[group.length];
        for (int i = 0; i < group.length; i++) {
            buffers[i] = bufferAt(group[i], t);
        }
        // recognition uses the ideal electrode (offset 0, slope 100 %)
        float ideal = 7 + current.getmV() * KELVIN25 / current.getT_k() / HANNA_PHPROBE_SLOPE_25;
        int found = PH_FindBuffers(memento.getPX().getCal_data(), buffers, (int) Round(ideal * 1000));

        int bits = 0;
        int state;
        if (found < 0) {
            bits = CALPHWRONGBUFFER;
            state = CAL_STATE_RECOGNIZING;
            process.buffer_confirmed = false;
            process.recBuffer25 = 0;
        } else {
            int standard = group[found];
            process.recBuffer25 = BufferMap(standard) / 1000.0;
            if (memento.getCalState() == CAL_STATE_CONFIRMED && memento.getCalStandardIndex() == standard
                    && process.buffer_confirmed) {
                state = CAL_STATE_CONFIRMED;
            } else {
                if (memento.getCalState() == CAL_STATE_CONFIRMED) {
                    process.buffer_confirmed = false;
                }
                CalBuffer point = memento.getpHlocalBuffer();
                point.setmV(Round(current.getmV() * 100));
                point.setBuff(buffers[found]);
                point.setBuff25(BufferMap(standard));
                point.setT_k(Round(t * 100));
                point.setTime(IntervalCalculator.lstCalibrationTimeInSeconds(new Date()));
                point.setStatus((short) (STATUS_CALIBRATED | STATUS_NEW));
                point.setIsMarked(true);
                // the buffer tables cover 0..95 C
                if (t < 0 || t > 95) {
                    bits |= CALTEMPOVERCALRANGE;
                }
                // check the calibration as it would be with this point
                CalibrationData trial = new CalibrationData();
                CalBuffer[] stored = memento.getPX().getCal_data().getBuf();
                int n = memento.getCalPointIndex();
                int slot = slotFor(stored, n, point);
                int k = 0;
                for (int i = 0; i < n; i++) {
                    if (i != slot) {
                        copy(stored[i], trial.getBuf()[k++]);
                    }
                }
                copy(point, trial.getBuf()[k]);
                switch (pH_GetConditionalSlopeAndOffset(trial, k)) {
                    case WRONG_NEW_OFFSET:
                        bits |= CALOUTOFMVINTERVAL;
                        break;
                    case WRONG_NEW_SLOPE:
                        bits |= CALSLOPEUNDERRANGE;
                        break;
                    case WRONG_OLD_SLOPE:
                        bits |= CALPHWRONGOLD;
                        break;
                }
                state = bits != 0 ? CAL_STATE_WRONG
                        : reading.getStability() == 100 ? CAL_STATE_STABLE : CAL_STATE_UNSTABLE;
                if (process.buffer_confirmed) {
                    if (state == CAL_STATE_STABLE) {
                        addPoint(memento, point);
                        state = CAL_STATE_CONFIRMED;
                    } else {
                        process.buffer_confirmed = false;
                    }
                }
            }
            memento.setCalStandardIndex((short) standard);
        }
        memento.setCalState((short) state);
        memento.setCalStatusWord(bits);
        process.buffer_can_be_confirmed = state == CAL_STATE_STABLE;
        process.message1Idx = (short) STATE_TITLES[state - 1];
        process.message2Idx = (short) (bits == 0 ? STATE_MESSAGES[state - 1] : BIT_MESSAGES[Integer.numberOfTrailingZeros(bits)]);
        process.pointIdx = memento.getCalPointIndex();
        reading.setMessageIdx(process.message2Idx);
    }

    /**
     * Index of the entry of Buffer (1/1000 pH) nearest to ph (1/1000 pH), or -1 when none lies
     * within RECOGNITION_WINDOW. pCal is not needed for this.
     */
    @Override
    public int PH_FindBuffers(CalibrationData pCal, int[] Buffer, int ph) {
        int found = -1;
        for (int i = 0; i < Buffer.length; i++) {
            int distance = Math.abs(Buffer[i] - ph);
            if (distance <= RECOGNITION_WINDOW && (found < 0 || distance < Math.abs(Buffer[found] - ph))) {
                found = i;
            }
        }
        return found;
    }

    /**
     * Checks point Autorecognition of pCal against the others: WRONG_NEW_OFFSET when its offset at
     * 100 % slope exceeds LIMIT_OFFSET_70 mV, WRONG_NEW_SLOPE / WRONG_OLD_SLOPE when the slope to a
     * new (marked) / saved point is outside SLOPE_MIN..SLOPE_MAX %, else 0.
     */
    @Override
    public int pH_GetConditionalSlopeAndOffset(CalibrationData pCal, int Autorecognition) {
        CalBuffer[] buf = pCal.getBuf();
        float ph = buf[Autorecognition].getBuff() / 1000f;
        float e = normalised(buf[Autorecognition]);
        if (Math.abs(e + HANNA_PHPROBE_SLOPE_25 * (7 - ph)) > LIMIT_OFFSET_70) {
            return WRONG_NEW_OFFSET;
        }
        for (int i = 0; i < buf.length; i++) {
            float d = buf[i].getBuff() / 1000f - ph;
            if (i == Autorecognition || buf[i].getStatus() == 0 || Math.abs(d) <= MAX_NEAR_DIFFERENCE) {
                continue;
            }
            float slope = (normalised(buf[i]) - e) / d / HANNA_PHPROBE_SLOPE_25 * 100;
            if (slope < SLOPE_MIN || slope > SLOPE_MAX) {
                return buf[i].isMarked() ? WRONG_NEW_SLOPE : WRONG_OLD_SLOPE;
            }
        }
        return 0;
    }

    @Override
    public GlpData calculateGlp(ProbeConfiguration probeConfiguration, UserCalibration[] userCalibrations, FactoryCalibration[] factoryCalibrations) {
        GlpData glp = new GlpData();
        int length = factoryCalibrations == null ? 0 : factoryCalibrations.length;
        glp.setFactCalValid(mvPoints(factoryCalibrations, new float[length], new float[length]) >= 2);
        pH_calc_glp(UpdatePXfromCalStructPtr(userCalibrations, new PXStructure()), glp);
        return glp;
    }

    /**
     * Offset (mV at pH 7, 25 C), average slope (%) and slope[i] (%) between points i and i + 1 in
     * pH order, -1 where there is no such pair.
     */
    @Override
    public void pH_calc_glp(PXStructure pX, GlpData glp) {
        CalibrationData cal = pX_CalcAverageOffsetAndSlope(pX.getCal_data());
        float[] ph = new float[MAX_BUFFERS];
        float[] e = new float[MAX_BUFFERS];
        int n = sortPairs(ph, e, points(cal, ph, e));
        for (int i = 0; i < glp.getSlope().length; i++) {
            glp.setSlope(i, i < n - 1 ? segmentSlope(ph, e, i) : -1);
        }
        glp.setUserCalValid(n > 0);
        glp.setOffset(cal.getOffset());
        glp.setAverageSlope(cal.getSlope());
    }

    /**
     * Copies the valid user calibrations into pX's buffers (sorted by buffer, the rest emptied) and
     * sets cals, offset and slope.
     */
    @Override
    public PXStructure UpdatePXfromCalStructPtr(UserCalibration[] userCalibrations, PXStructure pX) {
        CalibrationData cal = pX.getCal_data();
        CalBuffer[] buf = cal.getBuf();
        int n = 0;
        for (UserCalibration u : userCalibrations) {
            if (u == null || !u.isValid() || n == MAX_BUFFERS) {
                continue;
            }
            CalBuffer b = buf[n++];
            b.setStatus(u.getStatus());
            b.setmV(u.getCalMv());
            b.setBuff(u.getBufferTemp());
            b.setBuff25(u.getBuffer());
            b.setT_k(u.getCalTemp());
            b.setTime(u.getPerformedAt());
            b.setIsMarked(false);
        }
        for (int i = n; i < MAX_BUFFERS; i++) {
            copy(new CalBuffer(), buf[i]);
        }
        Arrays.sort(buf, 0, n, BY_BUFFER);
        cal.setCals((short) n);
        pX_CalcAverageOffsetAndSlope(cal);
        return pX;
    }

    /**
     * offset = mV at pH 7 normalised to 25 C; slope = mean segment slope in % of -59.16 mV/pH.
     * One point: 100 % through it; none: offset 0, slope 100.
     */
    @Override
    public CalibrationData pX_CalcAverageOffsetAndSlope(CalibrationData pX_Cal) {
        float[] ph = new float[MAX_BUFFERS];
        float[] e = new float[MAX_BUFFERS];
        int n = sortPairs(ph, e, points(pX_Cal, ph, e));
        float offset = 0;
        float slope = 100;
        if (n == 1) {
            offset = e[0] + HANNA_PHPROBE_SLOPE_25 * (7 - ph[0]);
        }
        if (n >= 2) {
            offset = interpolate(7, ph, e, n);
            slope = 0;
            for (int i = 0; i < n - 1; i++) {
                slope += segmentSlope(ph, e, i) / (n - 1);
            }
        }
        pX_Cal.setOffset(offset);
        pX_Cal.setSlope(slope);
        return pX_Cal;
    }

    /**
     * pX from pX.mV at pX.t_k (K): the mV is normalised to 25 C (x 298.15 / T) and mapped through
     * the calibration points segment by segment; one point uses 100 % slope, none the ideal
     * electrode pH = 7 + mV25 / -59.16.
     */
    @Override
    public PXStructure pX_calc(PXStructure pX) {
        float e = pX.getmV() * KELVIN25 / pX.getT_k();
        float[] ph = new float[MAX_BUFFERS];
        float[] mv = new float[MAX_BUFFERS];
        int n = sortPairs(mv, ph, points(pX.getCal_data(), ph, mv));
        if (n >= 2) {
            pX.setpX(interpolate(e, mv, ph, n));
        } else if (n == 1) {
            pX.setpX(ph[0] + (e - mv[0]) / HANNA_PHPROBE_SLOPE_25);
        } else {
            pX.setpX(7 + e / HANNA_PHPROBE_SLOPE_25);
        }
        return pX;
    }

    /**
     * pH of the reading at its temperature, held within the compensation range, plus the pH status
     * bits. Limits from ProbeRangeLimits (1/10 pH) when set, else LOW/HIGH_LIMIT_PH10.
     */
    @Override
    public PXStructure pH_Compute(ProbeConfiguration probeConfiguration, CalculatedReading reading, PXStructure pX) {
        float t = Math.max(LOW_LIMIT_TEMP_COMPENS, Math.min(HIGH_LIMIT_TEMP_COMPENS, reading.getTemperature()));
        pX.setmV(reading.getmV());
        pX.setT_k(t + KELVIN0);
        float pH = pX_calc(pX).getpX();
        reading.setpH(pH);

        int status = reading.getMsrStatusWord();
        ProbeRangeLimits limits = probeConfiguration.getRangeLimits();
        boolean own = limits != null && limits.getpHMaximum() > limits.getpHMinimum();
        float low = (own ? limits.getpHMinimum() : LOW_LIMIT_PH10) / 10f;
        float high = (own ? limits.getpHMaximum() : HIGH_LIMIT_PH10) / 10f;
        if (pH > high) {
            status |= MSRPHOVERRANGE;
        } else if (pH < low) {
            status |= MSRPHUNDERRANGE;
        }
        float[] ph = new float[MAX_BUFFERS];
        float[] e = new float[MAX_BUFFERS];
        int n = sortPairs(ph, e, points(pX.getCal_data(), ph, e));
        if (n > 0 && (pH < ph[0] - CAL_RANGE_MARGIN || pH > ph[n - 1] + CAL_RANGE_MARGIN)) {
            status |= MSRPHOUTOFCALRANGE;
        }
        reading.setMsrStatusWord(status);
        return pX;
    }

    /**
     * 0..100 in steps of 25 from ConditionTable applied to offset % x slope %, or
     * CONDITION_NOT_COMPUTED with fewer than two points.
     */
    @Override
    public int pH_GetElectrodeCondition(CalibrationData pCal) {
        if (pCal.getCals() < 2) {
            return CONDITION_NOT_COMPUTED;
        }
        float offset = percent(OFFSET_CALC_SLOPE * Math.abs(pCal.getOffset()) + OFFSET_CALC_OFFSET);
        float slope = percent(SLOPE_CALC_SLOPE * pCal.getSlope() + SLOPE_CALC_OFFSET);
        int level = 0;
        while (offset * slope < ConditionTable[level]) {
            level++;
        }
        return 100 - 25 * level;
    }

    // nominal 25 C value (1/1000 pH) of default buffer number offset, BUF_NONE for others
    @Override
    public int BufferMap(int offset) {
        return offset >= 0 && offset < PH_DEFAULT_BUFFER_COUNT ? BUFFER_TABLES[offset][5] : BUF_NONE;
    }

    // fractional row of the CALBUFFER tables (5 C per row from 0 C) for a temperature in C
    @Override
    public double findTempInTable(double temperature) {
        return Math.max(0, Math.min(CALBUFFER_1_68.length - 1, temperature / 5));
    }

    // half away from zero
    @Override
    public long Round(float value) {
        return value < 0 ? -Math.round(-value) : Math.round(value);
    }

    private void startCalibration(UserCalibration[] userCalibrations, Memento memento) {
        UpdatePXfromCalStructPtr(userCalibrations, memento.getPX());
        memento.setCalPointIndex(memento.getPX().getCal_data().getCals());
        memento.setMarkedBuffers(0);
        memento.setCalState((short) CAL_STATE_INIT);
        memento.setCalStandardIndex((short) -1);
        CalibrationProcessData.getInstance().buffer_confirmed = false;
        CalibrationProcessData.getInstance().buffer_can_be_confirmed = false;
        memento.setCalibrating(true);
    }

    // stores a confirmed point in the session's buffers (see slotFor), kept sorted by buffer
    private void addPoint(Memento memento, CalBuffer point) {
        CalibrationData cal = memento.getPX().getCal_data();
        CalBuffer[] stored = cal.getBuf();
        int n = memento.getCalPointIndex();
        int slot = slotFor(stored, n, point);
        copy(point, stored[slot]);
        if (slot == n) {
            n++;
        }
        Arrays.sort(stored, 0, n, BY_BUFFER);
        int marked = 0;
        for (int i = 0; i < n; i++) {
            if (stored[i].isMarked()) {
                marked++;
            }
        }
        memento.setCalPointIndex((short) n);
        memento.setMarkedBuffers(marked);
        cal.setCals((short) n);
        pX_CalcAverageOffsetAndSlope(cal);
    }

    // the stored point of (nearly) the same buffer, else the next free slot, else the nearest buffer
    private static int slotFor(CalBuffer[] stored, int n, CalBuffer point) {
        int nearest = -1;
        for (int i = 0; i < n; i++) {
            if (nearest < 0 || Math.abs(stored[i].getBuff25() - point.getBuff25())
                    < Math.abs(stored[nearest].getBuff25() - point.getBuff25())) {
                nearest = i;
            }
        }
        if (nearest >= 0 && (n == MAX_BUFFERS
                || Math.abs(stored[nearest].getBuff25() - point.getBuff25()) <= MAX_NEAR_DIFFERENCE * 1000)) {
            return nearest;
        }
        return n;
    }

    private static void copy(CalBuffer from, CalBuffer to) {
        to.setmV(from.getmV());
        to.setBuff(from.getBuff());
        to.setBuff25(from.getBuff25());
        to.setT_k(from.getT_k());
        to.setTime(from.getTime());
        to.setStatus(from.getStatus());
        to.setIsMarked(from.isMarked());
    }

    // value (1/1000 pH) of default buffer number standard at t C, linear between table rows
    private int bufferAt(int standard, float t) {
        int[] table = BUFFER_TABLES[standard];
        double row = findTempInTable(t);
        int i = Math.min((int) row, table.length - 2);
        return (int) Round((float) (table[i] + (row - i) * (table[i + 1] - table[i])));
    }

    /**
     * Stable when the last N readings (N = 12 slow, 5 fast, else 8) spread at most NoiseLimit pH
     * in mV and MAX_TEMPSET_STD_BUFFER / 100 C; stability is the share of those readings, 100 = stable.
     */
    private static void setStability(ProbeConfiguration probeConfiguration, CalculatedReading reading, Memento memento) {
        int needed = probeConfiguration.getStabilityCriteria() == 0 ? MEASURE_STABILITY_ACCURATE
                : probeConfiguration.getStabilityCriteria() == 2 ? MEASURE_STABILITY_FAST : MEASURE_STABILITY_MEDIUM;
        float mvBand = NoiseLimit * -HANNA_PHPROBE_SLOPE_25 * (reading.getTemperature() + KELVIN0) / KELVIN25;
        float tBand = MAX_TEMPSET_STD_BUFFER / 100f;
        float mvMin = reading.getmV(), mvMax = mvMin, tMin = reading.getTemperature(), tMax = tMin;
        int mvOk = 0, tOk = 0;
        CalculatedReading[] history = memento.getCalcBuffer();
        for (int k = 0; k < needed && k < memento.getHistoryLen(); k++) {
            CalculatedReading c = history[(memento.getHistoryIndex() - 1 - k + 2 * Memento.HISTORY_SIZE) % Memento.HISTORY_SIZE];
            mvMin = Math.min(mvMin, c.getmV());
            mvMax = Math.max(mvMax, c.getmV());
            tMin = Math.min(tMin, c.getTemperature());
            tMax = Math.max(tMax, c.getTemperature());
            if (mvOk == k && mvMax - mvMin <= mvBand) {
                mvOk++;
            }
            if (tOk == k && tMax - tMin <= tBand) {
                tOk++;
            }
        }
        int status = reading.getMsrStatusWord();
        if (mvOk == needed) {
            status |= MSRMVSTABLE;
        }
        if (tOk == needed) {
            status |= MSRTEMPSTABLE;
        }
        if (mvOk == needed && tOk == needed) {
            status |= MSRPHSTABLE;
        }
        reading.setMsrStatusWord(status);
        reading.setStability(100 * Math.min(mvOk, tOk) / needed);
    }

    // factory points: mvMeasured (counts) -> mvIdeal (1/10 mV) as mV, sorted; returns their count
    private static int mvPoints(FactoryCalibration[] factoryCalibrations, float[] counts, float[] mv) {
        int n = 0;
        if (factoryCalibrations != null) {
            for (FactoryCalibration f : factoryCalibrations) {
                if (f != null) {
                    counts[n] = f.getMvMeasured();
                    mv[n++] = f.getMvIdeal() / 10f;
                }
            }
        }
        return sortPairs(counts, mv, n);
    }

    private static float countsToMv(int mCount, FactoryCalibration[] factoryCalibrations) {
        int length = factoryCalibrations == null ? 0 : factoryCalibrations.length;
        float[] counts = new float[length];
        float[] mv = new float[length];
        int n = mvPoints(factoryCalibrations, counts, mv);
        return n >= 2 ? interpolate(mCount, counts, mv, n) : mCount / COUNTS_PER_MV;
    }

    /**
     * Thermistor Rt below RES_SERIAL in a divider: ratio = tCount / tRefCount = Rt / (Rt + RES_SERIAL),
     * corrected through the factory records (tCount / tRefCount measured with ohmReference) when two
     * have a resistance; then the Beta model. Open or shorted sensors give values outside -50..150.
     */
    private static float countsToTemp(int tCount, int tRefCount, FactoryCalibration[] factoryCalibrations) {
        float ratio = (float) tCount / (tRefCount > 0 ? tRefCount : TEMPREFERENCE);
        int length = factoryCalibrations == null ? 0 : factoryCalibrations.length;
        float[] measured = new float[length];
        float[] ideal = new float[length];
        int n = 0;
        for (int i = 0; i < length; i++) {
            FactoryCalibration f = factoryCalibrations[i];
            if (f == null || f.getOhmReference() <= 0 || f.gettRefCount() <= 0) {
                continue;
            }
            measured[n] = (float) f.getTCount() / f.gettRefCount();
            ideal[n++] = (float) f.getOhmReference() / (f.getOhmReference() + RES_SERIAL);
        }
        n = sortPairs(measured, ideal, n);
        if (n >= 2) {
            ratio = interpolate(ratio, measured, ideal, n);
        }
        double resistance = RES_SERIAL * ratio / (1.0 - ratio);
        return (float) (1 / (1 / (double) KELVIN25 + Math.log(resistance / NTC_R25) / NTC_BETA) - KELVIN0);
    }

    // mV of a stored point normalised to 25 C
    private static float normalised(CalBuffer b) {
        return b.getmV() / 100f * KELVIN25 / (b.getT_k() / 100f + KELVIN0);
    }

    // pH (buffer at its temperature) and normalised mV of the stored points; returns their count
    private static int points(CalibrationData cal, float[] ph, float[] e) {
        int n = 0;
        for (CalBuffer b : cal.getBuf()) {
            if (b.getStatus() == 0 || n == ph.length) {
                continue;
            }
            ph[n] = b.getBuff() / 1000f;
            e[n++] = normalised(b);
        }
        return n;
    }

    private static float segmentSlope(float[] ph, float[] e, int i) {
        return (e[i + 1] - e[i]) / (ph[i + 1] - ph[i]) / HANNA_PHPROBE_SLOPE_25 * 100;
    }

    private static float percent(float value) {
        return Math.max(0, Math.min(100, value));
    }

    // sorts the pairs by x and drops repeated x values; returns the count left
    private static int sortPairs(float[] x, float[] y, int n) {
        for (int i = 1; i < n; i++) {
            for (int j = i; j > 0 && x[j] < x[j - 1]; j--) {
                float swap = x[j];
                x[j] = x[j - 1];
                x[j - 1] = swap;
                swap = y[j];
                y[j] = y[j - 1];
                y[j - 1] = swap;
            }
        }
        int m = 0;
        for (int i = 0; i < n; i++) {
            if (m == 0 || x[i] != x[m - 1]) {
                x[m] = x[i];
                y[m++] = y[i];
            }
        }
        return m;
    }

    // piecewise linear through n >= 2 points sorted by x, end segments extended
    private static float interpolate(float v, float[] x, float[] y, int n) {
        int i = 0;
        while (i < n - 2 && v > x[i + 1]) {
            i++;
        }
        return y[i] + (v - x[i]) * (y[i + 1] - y[i]) / (x[i + 1] - x[i]);
    }
}

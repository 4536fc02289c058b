/*
 * Holds the running state of measurement and calibration in one object: the last and averaged mV
 * and temperature values, stability indexes, the measurement and calibration status words,
 * calibration progress counters, and a 30-slot history of raw packets paired with their computed
 * readings. The constructor is private, and exactly two instances are created when the class
 * loads, reached through getInstance and getInstance2. Every caller of the same getter shares and
 * mutates one object. Before construction finishes, each instance's history arrays are filled with
 * new objects and its counters are reset.
 */
package com.cymevel.hannalab.calculations;

/*
* Shared measurement and calibration state, kept in two fixed instances
* */
public class Memento {

    /**
     * This is the length of both history arrays, so valid HistoryIndex values run from 0 to 29.
     */
    public final static int HISTORY_SIZE =30;
    private float lastMV;
    private float mVMovingAverageValue;
    private float tempMovingAverageValue;
    private float mvStableIndex;
    private float tempStableIndex;
    private int msrStatusWord;
    private int calStatusWord;
    /**
     * PH and PX are separate PXStructure objects created for each instance. initMemento leaves
     * them untouched, along with pHlocalBuffer and markedBuffers.
     */
    private PXStructure PH=new PXStructure();
    private boolean Calibrating;
    private int i,j,k;
    private short HistoryIndex;
    private short HistoryLen;
    /**
     * The history arrays are package-private, so classes in this package can index them directly
     * as well as through the setters.
     */
    MeasurementPacket[] ReadBuffer=new MeasurementPacket[HISTORY_SIZE];
    CalculatedReading[] CalcBuffer=new CalculatedReading[HISTORY_SIZE];
    private int CalCounter;
    private short CalState;
    private short CalPointIndex;
    private short CalStandardIndex;
    private CalBuffer pHlocalBuffer=new CalBuffer();
    private PXStructure PX=new PXStructure();
    private int markedBuffers;


    {
        // The instance initializer runs after the field initializers above it, so ReadBuffer and
        // CalcBuffer already exist. Using ReadBuffer.length for both arrays is correct because
        // both hold HISTORY_SIZE slots.
        for (int i = 0; i <ReadBuffer .length; i++) {
            ReadBuffer[i]=new MeasurementPacket();
            CalcBuffer[i]=new CalculatedReading();
        }
        // Each instance, including both static ones, starts with zeroed counters and flags before
        // its constructor body runs.
        initMemento();
    }

    // singleton instances
    private final static Memento memento = new Memento();
    /**
     * This is a second, independent instance: state written through getInstance2 is not seen
     * through getInstance.
     */
    private final static Memento memento2 = new Memento();

    private Memento() {
    }

    public static Memento getInstance() {
        return memento;
    }
    public static Memento getInstance2() {
        return memento2;
    }






    /**
     * Sets every scalar counter, index, flag and status word to zero or false. It leaves the
     * history arrays, the PXStructure fields, pHlocalBuffer and markedBuffers as they are.
     */
    private void initMemento() {
        this.setI(0);
        this.setJ(0);
        this.setK(0);
        this.setHistoryIndex((short)0);
        this.setHistoryLen((short)0);
        this.setCalStandardIndex((short)0);
        this.setCalibrating(false);
        this.setCalPointIndex((short)0);
        this.setCalState((short)0);
        this.setCalCounter(0);
        this.setCalStatusWord(0);
        this.setMsrStatusWord(0);
        this.setTempStableIndex(0);
        this.setMvStableIndex(0);
        this.setTempMovingAverageValue(0);
        this.setmVMovingAverageValue(0);
        this.setLastMV(0);

    }

    public float getLastMV() {
        return lastMV;
    }

    public void setLastMV(float lastMV) {
        this.lastMV = lastMV;
    }

    public float getmVMovingAverageValue() {
        return mVMovingAverageValue;
    }

    public void setmVMovingAverageValue(float mVMovingAverageValue) {
        this.mVMovingAverageValue = mVMovingAverageValue;
    }

    public float getTempMovingAverageValue() {
        return tempMovingAverageValue;
    }

    public void setTempMovingAverageValue(float tempMovingAverageValue) {
        this.tempMovingAverageValue = tempMovingAverageValue;
    }

    public float getMvStableIndex() {
        return mvStableIndex;
    }

    public void setMvStableIndex(float mvStableIndex) {
        this.mvStableIndex = mvStableIndex;
    }

    public float getTempStableIndex() {
        return tempStableIndex;
    }

    public void setTempStableIndex(float tempStableIndex) {
        this.tempStableIndex = tempStableIndex;
    }

    public int getMsrStatusWord() {
        return msrStatusWord;
    }

    public void setMsrStatusWord(int msrStatusWord) {
        this.msrStatusWord = msrStatusWord;
    }

    public int getCalStatusWord() {
        return calStatusWord;
    }

    public void setCalStatusWord(int calStatusWord) {
        this.calStatusWord = calStatusWord;
    }

    public PXStructure getPH() {
        return PH;
    }

    public void setPH(PXStructure PH) {
        this.PH = PH;
    }

    public boolean isCalibrating() {
        return Calibrating;
    }

    public void setCalibrating(boolean calibrating) {
        Calibrating = calibrating;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

    public short getHistoryIndex() {
        return HistoryIndex;
    }

    public void setHistoryIndex(short historyIndex) {
        HistoryIndex = historyIndex;
    }

    public short getHistoryLen() {
        return HistoryLen;
    }

    public void setHistoryLen(short historyLen) {
        HistoryLen = historyLen;
    }

    public MeasurementPacket[] getReadBuffer() {
        return ReadBuffer;
    }

    public void setReadBuffer(MeasurementPacket[] readBuffer) {
        ReadBuffer = readBuffer;
    }
    /**
     * Replaces one history slot. i must be within the current array, 0 to HISTORY_SIZE - 1 by
     * default, or an ArrayIndexOutOfBoundsException is thrown. The array setter above can install
     * an array of another length, which changes that range.
     */
    public void setReadBuffer(int i,MeasurementPacket measurementPacket) {
        ReadBuffer[i] = measurementPacket;
    }

    public CalculatedReading[] getCalcBuffer() {
        return CalcBuffer;
    }

    public void setCalcBuffer(CalculatedReading[] calcBuffer) {
        CalcBuffer = calcBuffer;
    }

    /**
     * Follows the same index rule as setReadBuffer(int, MeasurementPacket), applied to the current
     * CalcBuffer array.
     */
    public void setCalcBuffer(int i,CalculatedReading calculatedReading) {
        CalcBuffer[i] = calculatedReading;
    }

    public int getCalCounter() {
        return CalCounter;
    }

    public void setCalCounter(int calCounter) {
        CalCounter = calCounter;
    }

    public short getCalState() {
        return CalState;
    }

    public void setCalState(short calState) {
        CalState = calState;
    }

    public short getCalPointIndex() {
        return CalPointIndex;
    }

    public void setCalPointIndex(short calPointIndex) {
        CalPointIndex = calPointIndex;
    }

    public short getCalStandardIndex() {
        return CalStandardIndex;
    }

    public void setCalStandardIndex(short calStandardIndex) {
        CalStandardIndex = calStandardIndex;
    }

    public CalBuffer getpHlocalBuffer() {
        return pHlocalBuffer;
    }

    public void setpHlocalBuffer(CalBuffer pHlocalBuffer) {
        this.pHlocalBuffer = pHlocalBuffer;
    }

    public PXStructure getPX() {
        return PX;
    }

    public void setPX(PXStructure PX) {
        this.PX = PX;
    }

    public int getMarkedBuffers() {
        return markedBuffers;
    }

    public void setMarkedBuffers(int markedBuffers) {
        this.markedBuffers = markedBuffers;
    }
}

/*
 * Declares the shared constants and operations of the pH calculation layer: status bit masks for
 * measurement and calibration, buffer status flags and error codes, limits for temperature, mV and
 * pH, per-buffer reference tables, and the method signatures an implementation must supply.
 * Because this is an interface, every field is implicitly public static final, so implementers and
 * any class reading Calculations.X see the same values, as CalibrationData does with MAX_BUFFERS.
 * The methods move data between the package's holder types, taking MeasurementPacket,
 * ProbeConfiguration and the calibration arrays and returning CalculatedReading, PXStructure,
 * CalibrationData or GlpData.
 */
package com.cymevel.hannalab.calculations;

public interface Calculations {

    /**
     * These two values form a line through the PERCENT_OFFSET points, percent = OFFSET_CALC_SLOPE
     * * x + OFFSET_CALC_OFFSET: x = 30 gives (-30000 + 30000) / 210 = 0, and x = 9 gives (-9000 +
     * 30000) / 210 = 100.
     */
    float OFFSET_CALC_SLOPE=(float)(-1000./210.);
    float OFFSET_CALC_OFFSET=(float)(30000./210.);
    /**
     * These two values form a line through the PERCENT_SLOPE points in the same way: x = 90 gives
     * (90000 - 90000) / 60 = 0, and x = 96 gives (96000 - 90000) / 60 = 100.
     */
    float SLOPE_CALC_SLOPE=(float)(1000./60.);
    float SLOPE_CALC_OFFSET=(float)(-90000./60.);
    float PERCENT_OFFSET_0=(float) 30.;
    float PERCENT_OFFSET_100=(float) 9.;
    float PERCENT_SLOPE_0=(float) 90;
    float PERCENT_SLOPE_100=(float) 96;

    float LIMIT_OFFSET_70 = (float)70.;

    float NoiseLimit=(float)0.012;
    /**
     * KELVIN25 and KELVIN0 differ by 25, the same value as DEFAULT_TEMP_4_COMPENSATION below.
     */
    float KELVIN0=(float)(273.15);
    float KELVIN25=(float)(298.15);

    float DEFAULT_TEMP_4_COMPENSATION=(float)(25.);
    float CLEAN_ELECTRODE_OFFSET_LIMIT=(float)(9.0);
    float CLEAN_ELECTRODE_MAX_OFFSET_DIF=(float)(0.2);
    float CLEAN_ELECTRODE_MAX_SLOPE_DIF=(float)(0.59);
    float CONTAM_BUF_MAX_SLOPE_DIF=(float)(3.2);
    float MAX_NEAR_DIFFERENCE = (float) 0.2;	// maximal difference for two near pH buffers
    short CLEAN_ELECTRODE_MSK = 4;

    int ConditionTable[]={9980,5625,2500,625,0};
    int CONDITION_NOT_COMPUTED = 1000;
    int RES_SERIAL=40200;                   // serial resistor

    float MAX_NIST_HANNA_DIFFERENCE = (float) (0.9);// max mV difference between NIST calibrated and HI7007 specific
    /**
     * This is the number of CalBuffer slots that the CalibrationData constructor allocates and
     * fills.
     */
    final static int MAX_BUFFERS = 5;

    final static int PH_DEFAULT_BUFFER_COUNT= 7;
    final static int TEMPTABLEPOINTS =221;
    /**
     * Ten character codes laid out as five pairs; TVALIDCSIZE below takes the array length, so it
     * is 10.
     */
    int TBufValidComb [] = {	'T', 'S',
            'R', 'Q',
            'C', 'A',
            '2', '!',
            '1', 'B'
    };
    int TVALIDCSIZE=TBufValidComb.length;

    int	BUF_1_68			=	168;
    int	BUF_4_01			=	401;
    int	BUF_6_86			=	686;
    int	BUF_7_01			=	701;
    int	BUF_9_18			=	918;
    int	BUF_10_01			=	100;
    int	BUF_12_45		=	1245;
    int	BUF_NONE		=	2001;
    int	BUFFER_GROUP_HANNA			=	0;
    int	BUFFER_GROUP_NIST		    =	1;


    float HIGH_LIMIT_TEMP		=		((float)120.0);
    float LOW_LIMIT_TEMP    	=		((float)-20.0);
    float LOW_LIMIT_TEMP_INTERRUPT=		((float)-50.0);
    float HIGH_LIMIT_TEMP_SHORT=	((float)150.0);

    float HIGH_LIMIT_TEMP_COMPENS =		((float)100.0);
    float LOW_LIMIT_TEMP_COMPENS	 =	((float)-5.0);

    float HIGH_LIMIT_PH10	=				((float)160.0);
    float LOW_LIMIT_PH10	=				((float)-20.0);

    float HIGH_LIMIT_MV		=			((float)800.0);
    float LOW_LIMIT_MV		=			((float)-800.0);

    float HANNA_PHPROBE_SLOPE_25=				((float)-59.16);  // mV/pH

    /**
     * Single-bit masks for the measurement status word, matching the bit list kept beside
     * CalculatedReading.msrStatusWord. Test a mask with (word & MASK) != 0 and combine masks with
     * |; for example, stable mV and stable temperature give 0x02 | 0x04 = 6.
     */
    int	MSRPHSTABLE		=((int)0x01);
    int	MSRMVSTABLE		=((int)0x02);
    int	MSRTEMPSTABLE		=((int)0x04);
    int	MSRTEMPBROKENSENSOR	=((int)0x08);
    int	MSRTEMPOVERRANGE	=((int)0x20);
    int	MSRTEMPUNDERRANGE	=((int)0x10);
    int	MSRTEMPOVERCOMPRANGE	=((int)0x80);
    int	MSRTEMPUNDERCOMPRANGE=((int)0x40);
    int	MSRMVOVERRANGE		=((int)0x200);
    int	MSRMVUNDERRANGE		=((int)0x100);
    int	MSRBROKENELECTRODE	=((int)0x400);
    int	MSRPHUNDERRANGE		=((int)0x800);
    int	MSRPHOVERRANGE		=((int)0x1000);
    int	MSRPHOUTOFCALRANGE	=((int)0x2000);

    // STATUS WORD
    int	CALTEMPOVERCALRANGE	=0x2;
    /**
     * Each calibration status mask is a distinct single bit, from 0x4 up to 0x1000, with
     * CALTEMPOVERCALRANGE at 0x2 above. Several conditions can therefore be held in one int.
     */
    int	CALPHWRONGBUFFER	=0x4;
    int	CALPHWRONGOLD		=0x8;
    int	CALOUTOFMVINTERVAL	=0x10;
    int	CALSLOPEUNDERRANGE	=0x20;
    int	CALPHCHECKELECTRODE	=0x40;
    int	CALPHCHECKELECTRODECHECKBUFF=0x80;
    int	CALPHCLEANELECTRODECHECKBUFF=0x100;
    int	CALPHCLEANELECTRODE	=0x200;
    int	CALPHCONTAMINATEDBUFFER	=0x400;
    int	CALPHNEARBUFFER		=0x800;
    int	CALBROKENELECTRODE	=0x1000;

    // buffer status flags
    short STATUS_EMPTY = 0;
    /**
     * Buffer status flags are distinct powers of two, so one status can hold several at once; for
     * example, STATUS_NEW | STATUS_CALIBRATED = 4 + 128 = 132. STATUS_EMPTY is 0, meaning no flag
     * is set.
     */
    short STATUS_ADJUSTED = 1;
    short STATUS_REMOVE = 2;
    short STATUS_NEW = 4;
    short STATUS_CUSTOM = 8;
    short STATUS_OLD = 16;
    short STATUS_BASIC_USE = 32;
    short STATUS_RANGE_3 = 64;
    short STATUS_CALIBRATED = 128;

    int IS_WRONG = 1;
    /**
     * Unlike the flags above, the WRONG_ codes run from 1 to 6 and are not bits. Each one names a
     * single case, so they must not be OR-ed together.
     */
    short WRONG_NEW_SLOPE = 1;
    short WRONG_NEW_OFFSET = 2;
    short WRONG_OLD_SLOPE = 3;
    short WRONG_OLD_OFFSET = 4;
    short WRONG_NEW_PROXIMITY = 5;
    short WRONG_OLD_PROXIMITY = 6;

    int	POL_LENGTH=	7;

    // Reliability limit expressed in days
    int	CAL_RELIABILITY_LIMIT_DAYS	=	14;



    /**
     * The array holds seven coefficients, one for each of the POL_LENGTH entries, so any loop
     * bounded by POL_LENGTH depends on the two staying equal.
     */
    float	POL_COEFFICIENT[] =
            {
                    0.106966734f,
                    -0.0304479f,
                    0.002463923f,
                    -0.0001934835f,
                    0.0000340864f,
                    -0.0000023294f,
                    0.0000000555f
            };

    /**
     * Calibration states are numbered 1 to 7. Memento.initMemento resets CalState to 0, which lies
     * outside this range.
     */
    int CAL_STATE_INIT =1;
    int CAL_STATE_RECOGNIZING =2;
    int CAL_STATE_UNSTABLE=3;
    int CAL_STATE_WRONG=4;
    int CAL_STATE_STABLE=5;
    int CAL_STATE_CONFIRMED=6;
    int CAL_STATE_DONE=7;

    int NOMINAL_FACTORY_CALIBRATION_COUNT=3;
    int NOMINAL_USER_CALIBRATION_COUNT=5;


int	TEMPREFERENCE=			(19680);

int	MAX_TEMPSET_DELTA			=(1000);
int	MAX_TEMPSET_STD_BUFFER		=(20);

// these are the values for measure stability threshold
int	MEASURE_STABILITY_FAST =	(5);
/**
 * The stability thresholds rise from FAST (5) through MEDIUM (8) to ACCURATE (12).
 */
int MEASURE_STABILITY_MEDIUM =	(8);
int	MEASURE_STABILITY_ACCURATE=	(12);


/*************************************************************************************************
    calibration buffer groups
*************************************************************************************************/


int[] CALBUFFER_1_68 =
        {
                1670,1670,1671,1673,1675,1679,1683,1688,1693,1700,
                1707,1715,1724,1734,1744,1755,1767,1780,1793,1807
        };

/**
 * Each buffer table, from CALBUFFER_1_68 above to CALBUFFER_12_45 below, holds exactly 20
 * integers, so one index can address all of them in parallel. For example, CALBUFFER_4_01 holds
 * 4000 at index 2 and 4202 at index 19.
 */
int[] CALBUFFER_3_00 =
        {
                3072,3051,3033,3019,3008,3000,2995,2991,2990,2990,
                2991,2993,2995,2998,3000,3002,3003,3002,3000,2996
        };

int[] CALBUFFER_4_01 =
        {
                4007,4002,4000,4001,4004,4010,4017,4026,4037,4049,
                4062,4076,4091,4107,4123,4139,4156,4172,4187,4202
        };

int[] CALBUFFER_6_86 =
        {
                6982,6949,6921,6897,6878,6862,6851,6842,6837,6834,
                6834,6836,6839,6844,6850,6857,6865,6873,6880,6888
        };

int[] CALBUFFER_7_01 =
        {
                7130,7098,7070,7046,7027,7010,6998,6989,6983,6979,
                6978,6979,6982,6987,6993,7001,7010,7019,7029,7040

        };

int[] CALBUFFER_9_18 =
        {
                9459,9391,9328,9273,9222,9177,9137,9108,9069,9040,
                9014,8990,8969,8948,8929,8910,8891,8871,8851,8829
        };

int[] CALBUFFER_10_01 =
        {
                10316,10245,10180,10118,10062,10010,9962,9919,9881,9847,
                9817,9793,9773,9757,9746,9740,9738,9740,9748,9759
        };

int[] CALBUFFER_12_45 =
        {
                13379,13178,12985,12799,12621,12450,12286,12128,11978,11834,
                11697,11566,11442,11323,11211,11104,11003,10908,10819,10734
        };


    int PH_FindBuffers(CalibrationData pCal,int []Buffer,int ph);

    /**
     * Both computations take the probe configuration plus the user and factory calibration arrays.
     * calculateValues also takes a Memento, whose two shared instances keep reading history and
     * calibration state between calls.
     */
    GlpData calculateGlp(ProbeConfiguration probeConfiguration,UserCalibration[] userCalibrations, FactoryCalibration[] factoryCalibrations);
    CalculatedReading calculateValues(MeasurementPacket measurement,ProbeConfiguration probeConfiguration,
                                      UserCalibration[] userCalibrations, FactoryCalibration[] factoryCalibrations, Memento memento);

    long Round(float value);
    int pH_GetElectrodeCondition(CalibrationData pCal);


    PXStructure pX_calc(PXStructure pX);
    CalibrationData pX_CalcAverageOffsetAndSlope(CalibrationData pX_Cal);

    int BufferMap(int offset);

    PXStructure UpdatePXfromCalStructPtr(UserCalibration[] userCalibrations, PXStructure pX);


    void pH_calc_glp(PXStructure pX,GlpData glp);



    PXStructure pH_Compute(ProbeConfiguration probeConfiguration,CalculatedReading reading, PXStructure pX);

    int pH_GetConditionalSlopeAndOffset(CalibrationData pCal, int Autorecognition);

    void updateView(ProbeConfiguration probeConfiguration,
                    Memento memento,
                    CalculatedReading reading);

    double findTempInTable(double temperature);
}

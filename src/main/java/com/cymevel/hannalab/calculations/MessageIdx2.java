/*
 * Names the positions of Message.tableMsg2 and Message.tableMsg2_H2 as int constants numbered from
 * 0, each one less than the number in its name.
 */
package com.cymevel.hannalab.calculations;

public interface MessageIdx2
{
    int eCALMSG_1 = 0;
    int eCALMSG_2 = 1;
    int eCALMSG_3 = 2;
    int eCALMSG_4 = 3;
    int eCALMSG_5 = 4;
    int eCALMSG_6 = 5;
    int eCALMSG_7 = 6;
    int eCALMSG_8 = 7;
    int eCALMSG_9 = 8;
    int eCALMSG_10 = 9;
    int eCALMSG_11 = 10;
    int eCALMSG_12 = 11;
    int eCALMSG_13 = 12;
    int eCALMSG_14 = 13;
    int eCALMSG_15 = 14;
    int eCALMSG_16 = 15;
    int eCALMSG_17 = 16;
    int eCALMSG_18 = 17;
    int eCALMSG_19 = 18;
    int eCALMSG_20 = 19;
    int eCALMSG_21 = 20;
    int eCALMSG_22 = 21;
    int eCALMSG_23 = 22;
    int eCALMSG_24 = 23;
    int eCALMSG_25 = 24;
    int eCALMSG_26 = 25;
    int eCALMSG_27 = 26;
    int eCALMSG_28 = 27;
    /**
     * Equals 28, the length of both message tables, so it counts entries rather than naming one.
     */
    int eCALMSG_max = 28;
}

/*
 * Names the positions of Message.tableMsg1 and Message.tableMsg1_H2 as int constants numbered
 * consecutively from 0, each one less than the number in its name.
 */
package com.cymevel.hannalab.calculations;

public interface MessageIdx1
{
    int eCALTITLE_1 = 0;
    int eCALTITLE_2 = 1;
    int eCALTITLE_3 = 2;
    int eCALTITLE_4 = 3;
    int eCALTITLE_5 = 4;
    int eCALTITLE_6 = 5;
    int eCALTITLE_7 = 6;
    int eCALTITLE_8 = 7;
    int eCALTITLE_9 = 8;
    int eCALTITLE_10 = 9;
    int eCALTITLE_11 = 10;
    int eCALTITLE_12 = 11;
    int eCALTITLE_13 = 12;
    int eCALTITLE_14 = 13;
    int eCALTITLE_15 = 14;
    int eCALTITLE_16 = 15;
    int eCALTITLE_17 = 16;
    int eCALTITLE_18 = 17;
    int eCALTITLE_19 = 18;
    int eCALTITLE_20 = 19;
    int eCALTITLE_21 = 20;
    int eCALTITLE_22 = 21;
    int eCALTITLE_23 = 22;
    int eCALTITLE_24 = 23;
    int eCALTITLE_25 = 24;
    int eCALTITLE_26 = 25;
    int eCALTITLE_27 = 26;
    /**
     * Equals 27, the position of the last tableMsg1 entry; it lies past the end of tableMsg1_H2,
     * which has 27 entries.
     */
    int eCALTITLE_max = 27;
}

/*
 * Callback a log save uses to report completion with two int values.
 */
package com.cymevel.hannalab.helper;

public interface LogStateListener {

    void saveCompleted(int completed, int save_date);


}

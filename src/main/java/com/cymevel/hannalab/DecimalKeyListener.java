package com.cymevel.hannalab;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets an entry field take signed decimal numbers: the digits, a minus sign and either '.' or ','
 * as the decimal mark (FloatVal reads both).
 */
public class DecimalKeyListener extends NumberKeyListener {

    private static final char[] ACCEPTED_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '-'
    };

    public DecimalKeyListener() {
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED_CHARS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}

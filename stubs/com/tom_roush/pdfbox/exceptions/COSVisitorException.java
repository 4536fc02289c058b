// Stand-in for the exception of older pdfbox-android releases (not the real library), which the code still catches.
package com.tom_roush.pdfbox.exceptions;

public class COSVisitorException extends Exception {
}

package com.cymevel.hannalab.calculations;

/**
 * Fields are package-private with no accessors, so only code in this package can read or set them.
 */
public class CalcPair
	{
		float fx; // Coordinate X
		float fy; // Coordinate Y
	}

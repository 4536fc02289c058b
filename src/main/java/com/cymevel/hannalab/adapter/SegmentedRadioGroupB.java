/*
 * A RadioGroup that, when it holds exactly one child after XML inflation, gives that child the
 * share segment background. With more children, their backgrounds stay as declared.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.cymevel.hannalab.R;

public class SegmentedRadioGroupB extends RadioGroup {

	public SegmentedRadioGroupB(Context context) {
		super(context);
	}

	public SegmentedRadioGroupB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// onFinishInflate runs only when the group is inflated from XML, so buttons added later in
		// code are not restyled.
		changeButtonsImages();
	}

	/**
	 * Sets the share background on the button when the group holds only one.
	 */
	private void changeButtonsImages() {
		if (super.getChildCount() == 1) {

			super.getChildAt(0)
					.setBackgroundResource(R.drawable.segment_radio_share);

			return;
		}

	}
}

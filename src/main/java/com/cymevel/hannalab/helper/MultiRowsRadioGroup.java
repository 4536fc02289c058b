/*
 * Extends RadioGroup so radio buttons can sit inside nested layouts such as rows, not only as
 * direct children. When a ViewGroup child is added, its RadioButton descendants are collected
 * depth-first and given ids if they lack one. Each is wired with a listener that routes its check
 * through this group's check(), which clears the previous choice. Removing such a child detaches
 * those listeners again. The checking flag makes check() non-reentrant, because checking one
 * button fires listeners that call check() again.
 */
package com.cymevel.hannalab.helper;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiRowsRadioGroup extends RadioGroup {
    /**
     * Set only while super.check runs, so nested calls triggered by the checked-state changes
     * return at once.
     */
    private boolean checking = false;

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiRowsRadioGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Clearing the listeners stops buttons in a removed row from changing this group's
                // selection.
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    List<RadioButton> list = getRadioButtonFromGroup((ViewGroup) child);
                    for (RadioButton radioButton : list) {
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only ViewGroup children are scanned, and only buttons already inside the row
                // when it is added are found and wired.
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    List<RadioButton> list = getRadioButtonFromGroup((ViewGroup) child);
                    for (final RadioButton radioButton : list) {
                        int id = radioButton.getId();
                        // The group selects by id, so each button needs its own. Below API 17 the
                        // button's hash code is used in place of generateViewId.
                        if (id == NO_ID) {
                            if (Build.VERSION.SDK_INT >= 17) {
                                id = View.generateViewId();
                            } else {
                                id = radioButton.hashCode();
                            }
                            radioButton.setId(id);
                        }
                        // A button that is already checked when added becomes the group's
                        // selection. If several are, the last one scanned wins.
                        if (radioButton.isChecked()) {
                            check(id);
                        }
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                                // Unchecked events are ignored, since they come from the group
                                // clearing the old choice.
                                if (isChecked) {
                                    // The listener is detached during check() and reattached
                                    // afterward, so state changes check() makes on this button do
                                    // not call back into it.
                                    radioButton.setOnCheckedChangeListener(null);
                                    check(v.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void check(int id) {
        if (checking) {
            return;
        }
        checking = true;
        super.check(id);
        checking = false;
    }

    private ArrayList<RadioButton> getRadioButtonFromGroup(ViewGroup tmp) {
        // A null group yields an empty list rather than an exception.
        if (tmp == null) {
            return new ArrayList<>();
        }
        ArrayList<RadioButton> arrayList = new ArrayList<>();
        getRadioButtonFromGroup(tmp, arrayList);
        return arrayList;
    }

    private void getRadioButtonFromGroup(ViewGroup tmp, ArrayList<RadioButton> arrayList) {
        int count = tmp.getChildCount();
        // Recurses into nested ViewGroups and collects buttons in layout order, depth first.
        for (int i = 0; i < count; i++) {
            View v = tmp.getChildAt(i);
            if (v instanceof RadioButton) {
                arrayList.add((RadioButton) v);
            } else if (v instanceof ViewGroup) {
                getRadioButtonFromGroup((ViewGroup) v, arrayList);
            }
        }
    }
}

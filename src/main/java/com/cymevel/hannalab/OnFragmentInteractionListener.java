package com.cymevel.hannalab;

import android.app.ProgressDialog;
import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    /**
     * HelpFragment passes the name from its arguments, which may be null.
     */
    void onSectionAttached(String title);

    /**
     * HelpFragment sets this to true on every resume.
     */
    void setInternalScreenFlag(boolean state);

    ProgressDialog getProgressViewDialog();
}

/*
 * Declares one callback that hands a GlpDataset to its implementer.
 */
package com.cymevel.hannalab.helper;

import com.cymevel.hannalab.model.GlpDataset;

public interface ActivityCommunicator {

    public void passDataToActivity(GlpDataset someValue);
}

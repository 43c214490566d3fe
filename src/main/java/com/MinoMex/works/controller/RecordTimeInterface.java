/*
 * Receives the styled timer text together with a colour index for it.
 */
package com.MinoMex.works.controller;

import android.text.SpannableStringBuilder;

/**
 * Shows the running record time.
 */
public interface RecordTimeInterface {

    void setRecordTime(SpannableStringBuilder text, int colorIndex);
}

package com.datetimedialog;

import java.util.Date;

/**
 * Receives the result of a SlideDateTimePicker. Only onDateTimeSet must be implemented.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}

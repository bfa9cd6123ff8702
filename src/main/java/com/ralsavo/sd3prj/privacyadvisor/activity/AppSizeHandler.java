/*
 * Turns a byte count, sent as a decimal string in Message.obj, into a KB or MB label on
 * paasreportap.sizeView, on the thread whose looper runs this handler.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

import java.text.NumberFormat;

/**
 * Above 1024 KB the size shows in MB, otherwise in KB. For example, 3,145,728 bytes shows 3 MB,
 * while 1,048,576 bytes shows 1024 KB.
 */
class AppSizeHandler extends Handler {
    /**
     * Supplied by the caller; it decides the digits and grouping for both units.
     */
    private final NumberFormat format;

    AppSizeHandler(final NumberFormat numberFormat) {
        this.format = numberFormat;
    }

    @Override
    public void handleMessage(final Message message) {
        // message.obj must be a String holding a whole number; any other object throws
        // ClassCastException, and non-numeric text throws NumberFormatException.
        final long value = Long.valueOf((String) message.obj);
        // The test uses double kilobytes, so 1,049,600 bytes is 1025.0 KB and switches to MB.
        if (value / 1024.0 > 1024.0) {
            paasreportap.sizeView.setText(format.format(value / 1024.0 / 1024.0) + " MB");
        } else {
            paasreportap.sizeView.setText(format.format(value / 1024.0) + " KB");
        }
        super.handleMessage(message);
    }
}

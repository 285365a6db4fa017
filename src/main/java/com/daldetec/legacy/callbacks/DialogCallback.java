/*
 * Declares two no-argument callbacks for a dialog, onOK and onCancel.
 */
package com.daldetec.legacy.callbacks;

public interface DialogCallback {

    void onOK();

    void onCancel();
}

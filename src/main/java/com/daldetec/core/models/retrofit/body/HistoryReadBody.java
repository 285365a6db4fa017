/*
 * Request body holding a single read flag.
 */
package com.daldetec.core.models.retrofit.body;

public class HistoryReadBody {

    public final boolean read;

    public HistoryReadBody(boolean read) {
        this.read = read;
    }
}

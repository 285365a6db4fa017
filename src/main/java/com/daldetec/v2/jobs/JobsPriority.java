/*
 * Priority values for job Params; CopyFileJob uses COPY.
 */
package com.daldetec.v2.jobs;

public class JobsPriority {
    public static final int SYNC_FILE = 1,
            COPY = 3,
            SYNC_MODEL = 5;
}

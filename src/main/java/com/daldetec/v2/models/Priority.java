/*
 * Converts priority levels 1, 2 and 3 to the strings "low", "medium" and "high" and back; an
 * unknown number gives null and an unknown string gives -1.
 */
package com.daldetec.v2.models;

public class Priority {

    public static final int LOW = 1;
    public static final int MEDIUM = 2;
    public static final int HIGH = 3;

    public static final String SERIALIZED_LOW = "low";
    public static final String SERIALIZED_MEDIUM = "medium";
    public static final String SERIALIZED_HIGH = "high";

    public static String serialize(int deserialized) {
        switch (deserialized) {
            case LOW:
                return SERIALIZED_LOW;
            case MEDIUM:
                return SERIALIZED_MEDIUM;
            case HIGH:
                return SERIALIZED_HIGH;
        }
        return null;
    }

    public static int deSerialize(String serialized) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // value; for example, "medium" gives 2.
        switch (serialized) {
            case SERIALIZED_LOW:
                return LOW;
            case SERIALIZED_MEDIUM:
                return MEDIUM;
            case SERIALIZED_HIGH:
                return HIGH;
        }
        return -1;
    }

}

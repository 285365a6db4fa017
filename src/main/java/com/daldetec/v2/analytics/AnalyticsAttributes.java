/*
 * Builds the attribute map for one Analytics.sendEvent call, starting from a copy of the base
 * properties so per-event values never reach the shared map. Null values are skipped, which is how
 * the Analytics helpers that return null leave a key out.
 */
package com.daldetec.v2.analytics;

import com.daldetec.core.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsAttributes {

    private Map<String, String> attributes;
    private AnalyticsAttributes() {
        // The copy is taken here, so a later setUser does not change attributes already being
        // built.
        attributes = new HashMap<>(Analytics.baseAttributes());
    }

    public static AnalyticsAttributes builder() {
        return new AnalyticsAttributes();
    }

    public AnalyticsAttributes add(String name, String value) {
        if ( value != null) {
            attributes.put(name, value);
        }
        return this;
    }
    public AnalyticsAttributes add(String name, Date value) {
        if ( value != null ) {
            // The Z is a quoted literal in the pattern, not a zone read from the date.
            attributes.put(name, DateUtils.formatDate(value,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        }
        return this;
    }

    public Map<String, String> attributes() {
        return attributes;
    }
}

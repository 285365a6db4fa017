/*
 * Immutable description of the client device whose os is always "android" and whose other fields
 * come from the constructor. Equality compares every constructor-supplied field one by one.
 */
package com.daldetec.core.models;

public class Device {
    public final String os;

    public final String version;
    public final String osVersion;
    public final String model;
    public final String lang;
    public final String deviceId;
    public final String providerId;
    public final int notificationVersion;

    public Device(String version, String osVersion, String model, String lang, String deviceId, String providerId, int notificationVersion) {
        os = "android";
        this.version = version;
        this.osVersion = osVersion;
        this.model = model;
        this.lang = lang;
        this.deviceId = deviceId;
        this.providerId = providerId;
        this.notificationVersion = notificationVersion;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Device) {
            final Device device = (Device) object;

            // os is left out because every instance holds the same value. The int
            // notificationVersion is compared with ==, and the strings are compared with equals.
            return version.equals(device.version)
                    && osVersion.equals(device.osVersion)
                    && model.equals(device.model)
                    && lang.equals(device.lang)
                    && deviceId.equals(device.deviceId)
                    && providerId.equals(device.providerId)
                    && notificationVersion == device.notificationVersion;
        }

        return false;
    }
}

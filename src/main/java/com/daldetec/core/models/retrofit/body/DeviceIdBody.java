/*
 * Request body carrying only a device identifier string.
 */
package com.daldetec.core.models.retrofit.body;

public class DeviceIdBody {
    public final String deviceId;

    public DeviceIdBody(String deviceId) {
        this.deviceId = deviceId;
    }
}

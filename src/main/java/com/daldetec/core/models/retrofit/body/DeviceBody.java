/*
 * Request body that wraps a single Device under the field name device.
 */
package com.daldetec.core.models.retrofit.body;

import com.daldetec.core.models.Device;

public class DeviceBody {

    public final Device device;

    public DeviceBody(Device device) {
        this.device = device;
    }
}

/*
 * Wraps two ConfigService calls, the app version check and the device update, returning the
 * service Observables without caching or other processing.
 */
package com.daldetec.v2.providers;

import com.daldetec.core.models.Device;
import com.daldetec.core.models.retrofit.body.DeviceBody;
import com.daldetec.core.models.retrofit.response.ConstructVersion;
import com.daldetec.v2.network.services.ConfigService;

import retrofit2.Response;

import rx.Observable;

/**
 * ConfigProvider handles the configuration requests:
 * version checking and device updates.
 */
public class ConfigProvider {
    protected static final String TAG = ConfigProvider.class.getSimpleName();
    private final ConfigService service;

    public ConfigProvider(ConfigService service) {
        this.service = service;
    }

    public Observable<ConstructVersion> checkVersion() {
        return service.versions();
    }

    /**
     * The device is wrapped in a DeviceBody for the request, and the raw Response carries no body,
     * so callers read only its status.
     */
    public Observable<Response<Void>> updateDevice(Device device) {
        return service.update(new DeviceBody(device));
    }
}

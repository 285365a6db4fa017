// Stand-in for Fabric (io.fabric.sdk.android.Fabric): getKit hands out one lazily made instance per kit class, never null.
package io.fabric.sdk.android;

import java.util.HashMap;
import java.util.Map;

public final class Fabric {
    private static final Map<Class<?>, Object> KITS = new HashMap<>();

    private Fabric() { }

    public static synchronized <T> T getKit(Class<T> kitClass) {
        Object kit = KITS.get(kitClass);
        if (kit == null) {
            try {
                kit = kitClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create kit " + kitClass, e);
            }
            KITS.put(kitClass, kit);
        }
        return kitClass.cast(kit);
    }
}

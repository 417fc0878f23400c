// Stand-in for Fabric (io.fabric.sdk.android): the Fabric SDK is not served by any registry any more,
// so this local class takes the one call the app makes. It starts nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

/** Entry point of the crash-reporting SDK; with() is a no-op. */
public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    /** Would start the given kits; here it only returns the shared instance. */
    public static Fabric with(Context context, Object... kits) {
        return INSTANCE;
    }
}

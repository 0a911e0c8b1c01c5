// Stand-in for the crash-report service's starter (not served here): starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static class Kit {
    }

    public static void with(Context context, Kit... kits) {
    }
}

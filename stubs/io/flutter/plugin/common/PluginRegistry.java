// Stand-in for the Flutter engine's plug-in API (the engine is the host and is not served here):
// just the members MultifactorAuthenticationPlugin implements or calls.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

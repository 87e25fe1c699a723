// Stand-in for the Flutter engine's plug-in API (the engine is the host and is not served here):
// just the members MultifactorAuthenticationPlugin implements or calls.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}

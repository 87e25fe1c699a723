// Stand-in for the Flutter engine's plug-in API (the engine is the host and is not served here):
// just the members MultifactorAuthenticationPlugin implements or calls.
// Here the messenger hands each channel's method calls straight to the handler set on it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}

// Stand-in for androidx.camera:camera-viewfinder (not served here): the implementation mode that
// ViewfinderSurfaceRequestUtil sets.
package androidx.camera.viewfinder;

public class CameraViewfinder {
    public enum ImplementationMode {
        COMPATIBLE
    }
}

// Stand-in for androidx.camera:camera-viewfinder (not served here): the request's Builder with the
// three setters ViewfinderSurfaceRequestUtil calls; it keeps what they set.
package androidx.camera.viewfinder;

public class ViewfinderSurfaceRequest {
    public static class Builder {
        int lensFacing;
        int sensorOrientation;
        CameraViewfinder.ImplementationMode implementationMode;

        public Builder setLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setSensorOrientation(int sensorOrientation) {
            this.sensorOrientation = sensorOrientation;
            return this;
        }

        public Builder setImplementationMode(CameraViewfinder.ImplementationMode implementationMode) {
            this.implementationMode = implementationMode;
            return this;
        }
    }
}

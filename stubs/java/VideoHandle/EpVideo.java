// Stand-in for EpMedia (VideoHandle, not served): only the members this app calls.
package VideoHandle;

/** A video to edit: its path and the crop to apply. */
public class EpVideo {

    final String videoPath;
    float cropWidth;
    float cropHeight;
    float cropX;
    float cropY;
    boolean isCrop = false;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        isCrop = true;
        this.cropWidth = width;
        this.cropHeight = height;
        this.cropX = x;
        this.cropY = y;
        return this;
    }
}

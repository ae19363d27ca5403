// Stand-in for EpMedia's VideoHandle.EpVideo: an input video and the edits asked for it. This
// stand-in has no video encoder, so rotation and crop are recorded but not applied by EpEditor.
package VideoHandle;

public class EpVideo {
    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo rotation(int degrees, boolean mirror) {
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        return this;
    }
}

// Stand-in for EpMedia (VideoHandle, not served): only the members this app calls.
package VideoHandle;

import java.util.List;

/**
 * The video editor runs FFmpeg through a native library, which this host has not: every job ends
 * at once in onFailure() and writes no output.
 */
public class EpEditor {

    public static class OutputOption {
        String outPath;
        public int frameRate = 0;
        private int width = 0;
        private int height = 0;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        onEditorListener.onFailure();
    }

    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        onEditorListener.onFailure();
    }

    public static void merge(List<EpVideo> epVideos, OutputOption outputOption, OnEditorListener onEditorListener) {
        onEditorListener.onFailure();
    }

    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener onEditorListener) {
        onEditorListener.onFailure();
    }
}

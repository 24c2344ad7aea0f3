// Stand-in for EpMedia (VideoHandle, not served): only the members this app calls, each job run by Debian's ffmpeg.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video editor runs FFmpeg; here each job is handed to Debian's {@code ffmpeg} program on a
 * thread of its own. Progress is the time ffmpeg reports against the duration (given, or the
 * inputs' as {@code ffprobe} reads them); the exit status ends the job in onSuccess or onFailure.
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

        /** The output's size and frame rate as ffmpeg options, then its path. */
        List<String> args() {
            List<String> args = new ArrayList<>();
            if (frameRate > 0) args.addAll(Arrays.asList("-r", String.valueOf(frameRate)));
            args.add(outPath);
            return args;
        }

        String scale() {
            return width > 0 && height > 0 ? "scale=" + width + ":" + height + ",setsar=1" : "setsar=1";
        }
    }

    /** The app's own command line, its words parted by spaces; duration in milliseconds, 0 for none. */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        run(new ArrayList<>(Arrays.asList(cmd.trim().split(" +"))), duration, onEditorListener);
    }

    /** The video cropped as its crop says, then sized and timed as the output option says. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        String filter = outputOption.scale();
        if (epVideo.isCrop) {
            filter = String.format("crop=%d:%d:%d:%d,", (int) epVideo.cropWidth, (int) epVideo.cropHeight,
                    (int) epVideo.cropX, (int) epVideo.cropY) + filter;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", epVideo.videoPath, "-vf", filter));
        args.addAll(outputOption.args());
        run(args, duration(epVideo.videoPath), onEditorListener);
    }

    /** The videos one after another, each sized as the output option says; their sound too when all have it. */
    public static void merge(List<EpVideo> epVideos, OutputOption outputOption, OnEditorListener onEditorListener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y"));
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        boolean sound = true;
        long duration = 0;
        for (int i = 0; i < epVideos.size(); i++) {
            String path = epVideos.get(i).videoPath;
            args.addAll(Arrays.asList("-i", path));
            filter.append("[").append(i).append(":v]").append(outputOption.scale()).append("[v").append(i).append("];");
            concat.append("[v").append(i).append("]");
            sound &= hasAudio(path);
            duration += duration(path);
        }
        if (sound) {
            concat.setLength(0);
            for (int i = 0; i < epVideos.size(); i++) concat.append("[v").append(i).append("][").append(i).append(":a]");
        }
        filter.append(concat).append("concat=n=").append(epVideos.size()).append(":v=1:a=").append(sound ? 1 : 0)
                .append(sound ? "[v][a]" : "[v]");
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]"));
        if (sound) args.addAll(Arrays.asList("-map", "[a]"));
        args.addAll(outputOption.args());
        run(args, duration, onEditorListener);
    }

    /** The video with the audio laid over its own sound (if any), each at its volume, as long as the video. */
    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener onEditorListener) {
        String filter = hasAudio(videoin)
                ? "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume + "[a1];[a0][a1]amix=inputs=2:duration=first[a]"
                : "[1:a]volume=" + audioVolume + ",apad[a]";
        run(new ArrayList<>(Arrays.asList("-y", "-i", videoin, "-i", audioin, "-filter_complex", filter,
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", output)), duration(videoin), onEditorListener);
    }

    private static void run(List<String> args, long duration, OnEditorListener listener) {
        new Thread(() -> {
            int status;
            try {
                List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-loglevel", "error",
                        "-progress", "pipe:1", "-nostats"));
                cmd.addAll(args);
                Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = out.readLine()) != null; ) {
                        if (duration > 0 && line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                            listener.onProgress(Long.parseLong(line.substring(12)) / 1000f / duration);
                        }
                    }
                }
                status = process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
                status = -1;
            }
            if (status == 0) listener.onSuccess();
            else listener.onFailure();
        }, "ffmpeg").start();
    }

    /** What ffprobe reads of the file's entries, one a line; empty when it can't. */
    private static String probe(String path, String entries) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes()).trim();
            return process.waitFor() == 0 ? out : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean hasAudio(String path) {
        return probe(path, "stream=codec_type").contains("audio");
    }

    /** In milliseconds, 0 when unknown. */
    private static long duration(String path) {
        try {
            return (long) (Double.parseDouble(probe(path, "format=duration")) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

// Stand-in for EpMedia's VideoHandle.EpEditor. With no video encoder here, exec copies the input
// file to the output path on a worker thread, reporting progress, then success (or failure on an
// I/O error).
package VideoHandle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(video.getVideoPath()); OutputStream out = new FileOutputStream(output.outPath)) {
                long total = Math.max(1, in.available()), done = 0;
                byte[] buffer = new byte[256 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(Math.min(1f, (float) done / total));
                }
            } catch (IOException e) {
                listener.onFailure();
                return;
            }
            listener.onSuccess();
        }, "EpEditor").start();
    }
}

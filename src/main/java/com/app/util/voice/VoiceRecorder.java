package com.app.util.voice;

import com.base.util.file.FileUtils;

import java.io.File;

/** Keeps finished voice recordings where VoiceFileManager finds them. */
public class VoiceRecorder {

    private VoiceRecorder() {
    }

    /**
     * Copies the recording at filePath to the file kept for name (e.g. the user's own voice
     * introduction under the user id). Returns the saved path, or null when there was nothing to save.
     */
    public static String saveVoice(String filePath, String name) {
        if (filePath == null || name == null || !new File(filePath).isFile()) {
            return null;
        }
        String target = VoiceFileManager.getInstance().getFilePath(name);
        if (!new File(filePath).getAbsolutePath().equals(new File(target).getAbsolutePath())) {
            FileUtils.copyFile(filePath, target);
        }
        return target;
    }
}

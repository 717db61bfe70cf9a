package com.app.util.voice;

import com.base.util.file.FileUtils;

import java.io.File;

/**
 * Where voice recordings live on this device: one ".amr" file per name (a user id, a temporary
 * recording name, or the file name of an uploaded clip) in the app's record folder.
 */
public class VoiceFileManager {

    private static final String EXTENSION = ".amr";
    private static VoiceFileManager instance;

    public static synchronized VoiceFileManager getInstance() {
        if (instance == null) {
            instance = new VoiceFileManager();
        }
        return instance;
    }

    private VoiceFileManager() {
    }

    /** Path of the recording kept under name ("ab12" or "ab12.amr" both give ".../record/ab12.amr"). */
    public String getFilePath(String name) {
        if (name == null) {
            return null;
        }
        return FileUtils.getRecordPath() + (name.endsWith(EXTENSION) ? name : name + EXTENSION);
    }

    /** Path of the local recording with this file name, or null when there is none. */
    public String getExistingFile(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = new File(FileUtils.getRecordPath(), fileName);
        if (!file.isFile()) {
            file = new File(getFilePath(fileName));
        }
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}

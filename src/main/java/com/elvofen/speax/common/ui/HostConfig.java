/*
 * Keeps host settings in text files under the app root folder, one file per process. read() picks
 * the file by process name. write() stores the same content in both files and then deletes the
 * app's internal files directory.
 */
package com.elvofen.speax.common.ui;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import java.io.File;
import java.io.IOException;

public class HostConfig {

    public static String read() {
        String name = AppContext.getProcessName();
        String fileName;
        // The push process keeps its own host file
        if (name.equalsIgnoreCase(AppContext.getPackageName() + ":push")) {
            fileName = "push_host.conf";
        } else {
            fileName = "main_host.conf";
        }
        return StreamUtils.readFileToString(getConfigFile(fileName));
    }

    public static void write(String content) {
        StreamUtils.writeBytesToFile(content.getBytes(), getConfigFile("main_host.conf"));
        StreamUtils.writeBytesToFile(content.getBytes(), getConfigFile("push_host.conf"));
        FileUtils.deletePath(AppContext.getAppContext().getFilesDir().toString());
    }

    private static File getConfigFile(String fileName) {
        // The folder and file are created when missing, so read() on a fresh setup finds an
        // existing, empty file. A creation failure is only logged.
        File file = new File(AppDirs.getRootDir(), "host_config/" + fileName);

        if (!file.exists()) {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            try {
                file.createNewFile();
            } catch (IOException e) {
                AppLog.errorException(e);
            }
        }
        return file;
    }
}

/*
 * Measures and deletes directory trees by recursing through File listings. getFolderSize adds up
 * the lengths of plain files and gives 0 for a missing path. deletePath empties a directory
 * through deleteChildren, then removes the path itself, logging any exception instead of throwing
 * it.
 */
package com.elvofen.speax.common.ui;

import com.elvofen.speax.util.AppLog;

import java.io.File;

public class FileUtils {
    /**
     * 递归计算文件夹大小
     *
     * @param file 被计算的文件夹File
     * @return 返回文件夹大小(单位：b)
     */
    public static long getFolderSize(File file) {

        long size = 0;
        if (file.exists()) {
            if (!file.isFile()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File child : fileList) {
                        size += getFolderSize(child);
                    }
                }
            } else {
                size += file.length();
            }
        }

        return size;
    }

    public static void deletePath(String pathStr) {
        try {
            FileUtils.deleteChildren(pathStr);
            new File(pathStr).delete();
        } catch (Exception e) {
            AppLog.errorException(e);
        }
    }

    /**
     * Returns true only when at least one subdirectory was found; it returns false for a missing
     * path or a non-directory.
     */
    public static boolean deleteChildren(String fileName) {
        boolean hasSubDir = false;
        File temp = null;
        File dirFile = new File(fileName);
        if (!dirFile.exists()) {
            return false;
        }
        if (!dirFile.isDirectory()) {
            return false;
        }
        String[] files = dirFile.list();
        for (String file : files) {
            temp = new File(dirFile, file);
            if (temp.isFile()) {
                if (!temp.delete()) {
                    AppLog.error("delete file fail");
                }
            }
            // Subdirectories are emptied before they are removed, because File.delete removes only
            // empty directories.
            if (temp.isDirectory()) {
                deleteChildren(dirFile.getAbsolutePath() + "/" + file + "/");
                deletePath(dirFile.getAbsolutePath() + "/" + file);
                hasSubDir = true;
            }
        }
        return hasSubDir;
    }

}

/*
 * Byte-stream helpers built on copyStream, which copies in 1 KB chunks and returns the number of
 * bytes copied. The string readers collect the bytes in memory and decode them as UTF-8. The file
 * and URI helpers open and close their own streams, and they log failures and return null or false
 * instead of throwing. copyStream and readStreamToString pass IOException on and leave closing to
 * the caller.
 */
package com.elvofen.speax.common.ui;

import android.net.Uri;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    private static final int DEFAULT_BUFFER_SIZE = 1024;

    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n;
        // Stops when read returns -1 or 0; for example, 2500 bytes arrive as 1024 + 1024 + 452,
        // and 2500 is returned.
        while ((n = input.read(buffer)) > 0) {
            output.write(buffer, 0, n);
            count += n;
        }
        AppLog.debug("Done copying %d bytes", count);
        return count;
    }

    /**
     * Returns null when the file is missing or reading fails, and an empty string for an empty
     * file.
     */
    public static String readFileToString(File file) {
        String string = null;
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                string = readStreamToString(in);
            } catch (Exception e) {
                AppLog.errorException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        AppLog.errorException(e);
                    }
                }
            }
        }
        return string;
    }

    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        // The whole stream is held in memory before it is decoded as UTF-8.
        return out.toString("UTF-8");
    }

    /**
     * Creates or truncates the file; it returns false after logging if anything fails, and both
     * streams are closed in finally either way.
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) {
        FileOutputStream out = null;
        ByteArrayInputStream in = null;
        boolean ret = true;
        try {
            in = new ByteArrayInputStream(bytes);
            out = new FileOutputStream(file);
            copyStream(in, out);
        } catch (Exception e) {
            ret = false;
            AppLog.errorWithException(e, "save Bytes To File  error = %s", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return ret;
    }

    /**
     * Null is ignored; an exception from close is logged with the stream's class name and is not
     * rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                AppLog.errorWithException(e, "Error closing %s", closeable.getClass().getSimpleName());
            }
        }
    }

    /**
     * Reads the whole content behind the URI through the app's ContentResolver into memory.
     */
    public static byte[] readUriBytes(Uri uri) {
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            is = AppContext.getAppContext().getContentResolver().openInputStream(uri);
            StreamUtils.copyStream(is, bos);
        }catch (Exception ex){
            AppLog.errorException(ex);
            // A failed read gives null, not the bytes read so far.
            return null;
        }finally {
            closeQuietly(is);
        }
        return bos.toByteArray();
    }
}

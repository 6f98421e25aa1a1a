/*
 * File helpers for the SDK: writing bytes to a file, copying a file, and hashing one with SHA-256.
 * Every writer goes through writeFileFromIS, which creates the parent folders, copies the stream
 * and closes it. Failures show only as a false return and a debug log.
 */
package com.tencent.estv.livesdk.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Each writer makes the folders that it writes into, and logs and returns false on failure.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean byteArray2File(byte[] bytes, File file) {
        // Passes append false, so the file's old contents are replaced.
        return writeFileFromIS(file, new ByteArrayInputStream(bytes), false);
    }

    /**
     * SHA-256 of the file as lowercase hex, "" when it can't be read.
     */
    public static String getFileHash256ToString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Reads in 8 KiB chunks, so large files are hashed without loading them whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and a 32-byte digest always
                // gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // An empty string never equals a 64-character digest, so an unreadable file always
            // compares as a hash mismatch.
            L.d(TAG, "getFileHash256ToString " + file + ": " + e);
            return "";
        }
    }

    public static boolean copyFile(File src, File dest) {
        try {
            // If opening src fails, writeFileFromIS is never reached, so dest is left untouched
            // and its folders are not created.
            return writeFileFromIS(dest, new FileInputStream(src), false);
        } catch (IOException e) {
            L.d(TAG, "copyFile " + src + ": " + e);
            return false;
        }
    }

    /**
     * Writes the stream to file, appending or replacing, and closes the stream.
     */
    public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        // The result of mkdirs is not checked; a folder that can't be made surfaces as the
        // IOException from opening the output.
        file.getParentFile().mkdirs();
        // Declaring the caller's stream as a resource closes it on every path, so the caller must
        // not use it afterwards.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file, append)) {
            in.transferTo(out);
            return true;
        } catch (IOException e) {
            L.d(TAG, "writeFileFromIS " + file + ": " + e);
            return false;
        }
    }
}

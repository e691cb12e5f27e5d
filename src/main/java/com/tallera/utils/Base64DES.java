/*
 * Writes a Base64-encoded payload to disk as raw bytes.
 */
package com.tallera.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The firmware download's inner layer: the firmware zip as Base64 text.
 */
public class Base64DES {

    /** Writes the bytes of the Base64 text to filePath, replacing the file. */
    public static void decodeToFile(String base64, String filePath) throws Exception {
        File file = new File(filePath);
        // Creates any missing parent directories; the return value is ignored because they may
        // already exist.
        file.getParentFile().mkdirs();
        // Opening without append truncates an existing file, so the new bytes replace it.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The whole payload is decoded in memory before writing, so memory use grows with the
            // size of the firmware.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } finally {
            out.close();
        }
    }
}

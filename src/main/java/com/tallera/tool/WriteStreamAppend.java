/*
 * Appends text to a file and logs any write failure instead of throwing it.
 */
package com.tallera.tool;

import java.io.FileWriter;
import java.io.IOException;

public class WriteStreamAppend {

    /** Appends text to the file, creating it if needed; failures are only logged. */
    public static void append(String filePath, String text) {
        FileWriter writer = null;
        try {
            // The true flag opens in append mode; text is encoded with the platform default
            // charset.
            writer = new FileWriter(filePath, true);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

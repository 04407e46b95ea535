/*
 * Reads a text asset into one string; line breaks are dropped because readLine strips them and
 * nothing is appended between lines.
 */
package app;

import android.content.Context;
import o.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetReader {
    public static String readAsset(Context context, String fileName) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            return sb.toString();
        } catch (IOException e) {
            // 6 is the error log level
            if (6 >= DebugLog.level) {
                DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
            }
            // Gives null rather than throwing when the asset cannot be opened or read, so callers
            // must handle null.
            return null;
        } finally {
            // The reader is still null if opening failed, so close is only tried once it exists; a
            // close failure is only logged.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    if (6 >= DebugLog.level) {
                        DebugLog.trace(Thread.currentThread().getStackTrace()[4]);
                    }
                }
            }
        }
    }
}

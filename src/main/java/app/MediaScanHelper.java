/*
 * Asks the system media scanner to index one file. scanFile wraps the file's path and MIME type in
 * a ScanClient and connects. The connection triggers the first scan, each completed scan triggers
 * the next, and once the list runs out the client disconnects. The client and the connection refer
 * to each other, so the connection is stored in the client before connecting.
 */
package app;

import o.BitmapUtils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MediaScanHelper
{
    public static void scanFile(final Context context, final File file) {
        final String path = Uri.fromFile(file).getPath();
        final String mimeTypeFromFile = BitmapUtils.getMimeTypeFromFile(file);
        final ScanClient scanClient = new ScanClient(new String[] { path }, new String[] { mimeTypeFromFile }, null);
        // The client is the callback target and also holds this connection, which its callbacks
        // need for scanFile and disconnect.
        final MediaScannerConnection scannerConnection = new MediaScannerConnection(context, (MediaScannerConnection.MediaScannerConnectionClient)scanClient);
        (scanClient.scannerConnection = scannerConnection).connect();
    }

    public interface ScanCallback
    {
    }

    public static final class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient
    {
        public MediaScannerConnection scannerConnection;
        private String[] filePaths;
        private String[] mimeTypes;
        private ScanCallback callback;
        /**
         * Index of the next path to hand to the scanner; it advances after each scan request.
         */
        private int fileIndex;

        @Override
        public final void onMediaScannerConnected() {
            this.scanNext();
        }

        @Override
        public final void onScanCompleted(final String s, final Uri uri) {
            this.scanNext();
        }

        // scans the files one after another and disconnects after the last one
        private void scanNext() {
            final int fileIndex = this.fileIndex;
            final String[] filePaths = this.filePaths;
            if (fileIndex >= filePaths.length) {
                this.scannerConnection.disconnect();
                return;
            }
            final String[] mimeTypes = this.mimeTypes;
            String s;
            // Without a MIME list, null is passed as the type for every file.
            if (mimeTypes != null) {
                s = mimeTypes[fileIndex];
            }
            else {
                s = null;
            }
            this.scannerConnection.scanFile(filePaths[this.fileIndex], s);
            ++this.fileIndex;
        }

        public ScanClient(final String[] filePaths, final String[] mimeTypes, final ScanCallback ca) {
            this.filePaths = filePaths;
            this.mimeTypes = mimeTypes;
            this.callback = null;
        }
    }
}

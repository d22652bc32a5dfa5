/*
 * Stand-in for PickiT (com.hbisoft:pickit is not served on Maven Central), written from this app's
 * callers: getPath turns a file:// or content:// Uri into a file path and reports it through
 * PickiTCallbacks.PickiTonCompleteListener. A content Uri gives the file MediaStore records for it;
 * when there is none, the content is copied into the cache directory and that copy's path is given.
 */
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class PickiT {
    private final Context context;
    private final PickiTCallbacks listener;

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context;
        this.listener = listener;
    }

    /** Resolves uri on the calling thread; apiLevel is the device's SDK level. */
    public void getPath(Uri uri, int apiLevel) {
        if (uri == null) {
            listener.PickiTonCompleteListener(null, false, false, false, "Uri is null");
            return;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            listener.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        String recorded = recordedPath(uri);
        if (recorded != null) {
            listener.PickiTonCompleteListener(recorded, false, false, true, "");
            return;
        }
        listener.PickiTonUriReturned();
        listener.PickiTonStartListener();
        File copy = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy)) {
            if (in == null) throw new IOException("No content for " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            listener.PickiTonProgressUpdate(100);
            listener.PickiTonCompleteListener(copy.getPath(), false, true, true, "");
        } catch (IOException | SecurityException e) {
            copy.delete();
            listener.PickiTonCompleteListener(null, false, true, false, e.getMessage());
        }
    }

    /** The existing file MediaStore records for uri, or null. */
    private String recordedPath(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) return path;
            }
        } catch (RuntimeException ignored) {
            // Not a MediaStore Uri: the content is copied instead.
        }
        return null;
    }
}

/*
 * Stand-in for PickiT's callback interface (com.hbisoft:pickit is not served on Maven Central),
 * written from this app's callers: the callbacks a PickiT reports through.
 */
package com.hbisoft.pickit;

import java.util.ArrayList;

public interface PickiTCallbacks {
    /** A file is about to be copied from a provider that gives no path. */
    void PickiTonUriReturned();

    /** Copying has started. */
    void PickiTonStartListener();

    /** Copy progress in percent. */
    void PickiTonProgressUpdate(int progress);

    /** The path of the file behind the Uri (null when it could not be had) and how it was got. */
    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
            boolean wasSuccessful, String Reason);

    /** The paths of several files. */
    void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String Reason);
}

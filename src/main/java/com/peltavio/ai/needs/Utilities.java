package com.peltavio.ai.needs;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.peltavio.ai.R;
import com.peltavio.ai.databinding.DialogProgressBinding;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers shared by the whole app: preferences, device and network facts, deep-link URLs,
 * the progress dialog, the clipboard and the face-mesh regions.
 */
public final class Utilities {

    private static final String TAG = "Utilities";
    /**
     * Renaming this file name loses every value already saved.
     */
    private static final String PREFS_NAME = "jivi_app_preferences";

    /** The one progress dialog on screen, if any. */
    private static Dialog progressDialog;

    private Utilities() {
    }

    // region Preferences

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the saved string, or "" for a key never saved (or saved as null).
     */
    public static String getPreference(Context context, String key) {
        // A key written by saveBool under the same name makes getString throw ClassCastException.
        return preferences(context).getString(key, "");
    }

    /**
     * Saving null removes the key.
     */
    public static void savePreference(Context context, String key, String value) {
        // apply() writes to disk in the background, and the new value is readable at once.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBool(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBool(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    // endregion

    // region Device and network

    /**
     * The name of the mobile network operator, or "" when there is none (e.g. no SIM).
     */
    public static String getNetworkName(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device with no telephony service also gives "".
        String name = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /**
     * The device's own IPv4 address, taken from its network interfaces (no outside service is
     * asked): a public address if an interface holds one, otherwise the first private one, or ""
     * when the device has no network.
     */
    public static String getPublicIPAddress() {
        String privateAddress = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces() returns null when the device has no interfaces at all.
            if (interfaces == null) {
                return privateAddress;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Only IPv4 addresses are kept. Link-local addresses (169.254/16) are
                    // self-assigned, so they are skipped.
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()
                            || address.isLinkLocalAddress()) {
                        continue;
                    }
                    // Site-local covers 10/8, 172.16/12 and 192.168/16. Any other address that
                    // gets here counts as public and ends the search.
                    if (!address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                    // Only the first private address is kept. A later public address still wins
                    // over it.
                    if (privateAddress.isEmpty()) {
                        privateAddress = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On an error, the private address found so far (or "") is returned.
            Log.e(TAG, "getPublicIPAddress: " + e.getMessage());
        }
        return privateAddress;
    }

    public static String getUuid() {
        // A new random UUID comes back on every call.
        return UUID.randomUUID().toString();
    }

    /**
     * True while one of this app's processes is in the foreground importance class.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the main process matches, since its name is the package name. Processes named
            // "package:suffix" are not matched.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region JSON and deep links

    /**
     * Copies each top-level entry: booleans and numbers keep their type, JSON null becomes a null
     * string, anything else (strings, nested objects and arrays) is stored as a string.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // org.json gives Integer, Long or Double for numbers. Any other number type falls
            // through to the string branch.
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value == null || value == JSONObject.NULL) {
                // The key stays in the Bundle, holding null.
                bundle.putString(key, null);
            } else {
                // A nested object or array is stored as its JSON text.
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Builds the URL a deep link points at: {@code deep_link_value}, else {@code af_dp}, with
     * escaped slashes undone and every other entry appended as a query parameter ({@code key=value},
     * or just {@code key} when the value is empty). Returns null when the data names no URL.
     */
    public static String handleDeepLinkParams(JSONObject params) {
        // deep_link_value wins over af_dp. A key that is absent or holds JSON null counts as
        // missing.
        String rawUrl = stringOrNull(params, "deep_link_value");
        if (rawUrl == null) {
            rawUrl = stringOrNull(params, "af_dp");
        }
        if (rawUrl == null) {
            return null;
        }
        // This turns the two characters backslash-slash into a plain slash.
        String url = rawUrl.replace("\\/", "/");
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("deep_link_value") || key.equals("af_dp")) {
                continue;
            }
            // Numbers and booleans pass through toString(). JSON null gives an empty value, so
            // only the bare key is written.
            String value = params.isNull(key) ? "" : params.opt(key).toString();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(key));
            if (!value.isEmpty()) {
                query.append('=').append(encode(value));
            }
        }
        if (query.length() == 0) {
            return url;
        }
        // If the URL already has a query, the new parameters are joined with '&' instead of a
        // second '?'.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String stringOrNull(JSONObject json, String key) {
        // isNull is true both for an absent key and for JSON null.
        return json.isNull(key) ? null : json.opt(key).toString();
    }

    private static String encode(String text) {
        try {
            // Every Java platform must support UTF-8, so the checked exception is only wrapped,
            // not declared.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region Progress dialog and clipboard

    /**
     * Shows a non-cancelable progress dialog (R.layout.dialog_progress), replacing any shown before.
     */
    public static void showProgressDialog(Context context) {
        // Only one dialog is tracked, so any earlier dialog is dismissed first; otherwise it could
        // never be hidden.
        hideProgressDialog();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(DialogProgressBinding.inflate(LayoutInflater.from(context)).getRoot());
        // Back and outside touches do not close it. Only hideProgressDialog does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the layout's own content show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // The dialog is stored only after show() returns, so a failed show leaves nothing tracked.
        progressDialog = dialog;
    }

    public static void hideProgressDialog() {
        Dialog dialog = progressDialog;
        // The field is cleared before dismissing, so a failed dismiss leaves no stale dialog
        // behind.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window went away with its activity; nothing is left to dismiss.
                Log.w(TAG, "hideProgressDialog: " + e.getMessage());
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text, then runs onCopied.
     */
    public static void copyToClipboard(Context context, String text, Runnable onCopied) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        // onCopied runs right after setPrimaryClip returns, on the caller's thread.
        onCopied.run();
    }

    // endregion

    // region Face detection and face-mesh regions

    /**
     * Options for the camera face detector: fast mode, all landmarks and classifications, and
     * tracking so a face keeps its id across frames.
     */
    public static FaceDetectorOptions getFaceDetectorOptions(Context context) {
        // Classification mode ALL adds the smiling and eyes-open probabilities.
        return new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .enableTracking()
                .build();
    }

    /**
     * The sets are read-only, so callers cannot change these public constants.
     */
    private static Set<Integer> points(int... indices) {
        Set<Integer> set = new HashSet<>();
        for (int index : indices) {
            set.add(index);
        }
        return Collections.unmodifiableSet(set);
    }

    // Indices into the 468-point face mesh. "Left" and "right" are the person's own sides, so the
    // left cheek is on the right of an unmirrored photo.

    /** Brows and the area above them up to the hairline. */
    public static final Set<Integer> FOREHEAD_POINTS = points(
            8, 9, 10, 21, 46, 52, 53, 54, 55, 63, 65, 66, 67, 68, 69, 70, 71, 103, 104, 105, 107,
            108, 109, 151, 162, 251, 276, 282, 283, 284, 285, 293, 295, 296, 297, 298, 299, 300,
            301, 332, 333, 334, 336, 337, 338, 389);

    /** The person's left cheek, from below the eye to the jaw and from the nose side to the ear. */
    public static final Set<Integer> LEFT_CHEEK_POINTS = points(
            266, 277, 280, 323, 329, 330, 340, 343, 345, 346, 347, 348, 349, 350, 352, 355, 357,
            361, 366, 371, 376, 401, 411, 413, 425, 426, 427, 429, 433, 434, 435, 436, 447, 448,
            449, 450, 451, 452, 453, 454, 464);

    /** Below the lower lip down to the chin tip and along the lower jaw. */
    public static final Set<Integer> CHIN_POINTS = points(
            17, 18, 32, 43, 83, 106, 135, 136, 140, 148, 149, 150, 152, 169, 170, 171, 175, 176,
            182, 194, 199, 200, 201, 202, 204, 208, 210, 211, 212, 262, 273, 313, 335, 364, 365,
            369, 377, 378, 379, 394, 395, 396, 400, 406, 418, 421, 422, 424, 428, 430, 431, 432);

    /** Bridge, tip, wings and the base of the nose. */
    public static final Set<Integer> NOSE_POINTS = points(
            1, 2, 3, 4, 5, 6, 19, 20, 44, 45, 48, 49, 51, 59, 60, 64, 75, 79, 94, 97, 98, 99, 102,
            115, 122, 125, 129, 131, 134, 141, 166, 168, 174, 188, 193, 195, 196, 197, 198, 217,
            218, 219, 220, 235, 236, 237, 238, 239, 240, 241, 242, 245, 248, 250, 274, 275,
            278, 279, 281, 289, 290, 294, 305, 309, 326, 327, 328, 331, 344, 351, 354, 358, 360,
            363, 370, 392, 399, 412, 417, 419, 420, 437, 438, 439, 440, 455, 456, 457, 458, 459,
            460, 461, 462, 465);

    /** The person's right cheek, the mirror of LEFT_CHEEK_POINTS. */
    public static final Set<Integer> RIGHT_CHEEK_POINTS = points(
            36, 47, 50, 93, 100, 101, 111, 114, 116, 117, 118, 119, 120, 121, 123, 126, 128, 132,
            137, 142, 147, 177, 187, 189, 205, 206, 207, 209, 213, 214, 215, 216, 227, 228, 229,
            230, 231, 232, 233, 234, 244);

    // endregion
}

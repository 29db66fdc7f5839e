/*
 * Checks runtime permissions against the platform and requests only the missing ones, reporting
 * through callbacks. The check-and-request methods call onHasPermission at once when everything is
 * granted; otherwise they ask through ActivityCompat, and the answer arrives later in the
 * activity's onRequestPermissionsResult with the same requestCode. That answer can then be passed
 * to onRequestPermissionResult or onRequestMorePermissionsResult, which classify it as granted,
 * denied, or denied for good. toAppSetting lets the user grant a permanently denied permission by
 * hand. showPermssionTips, the one instance method, shows a two-button explanation and is reached
 * through getInstance.
 */
package com.fb.utils.permissonutil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fb.camera.library.lisenter.TipsOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {
    /**
     * Ready-made groups for the multi-permission methods. WRITE_EXTERNAL_STORAGE appears in both
     * the storage group and the login group.
     */
    public static final String[] PERMISSIONS_CAMERA_VOICE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSIONS_SDS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_LOGIN = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created lazily in getInstance. Only showPermssionTips needs an instance; every other method
     * is static.
     */
    private static PermissionUtils instance;

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Denied before; the user may still be asked again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Denied with "don't ask again". */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Synchronized so that two threads calling at the same moment still share one instance.
     */
    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the input order. An empty array gives an empty list, which every caller treats as all
     * granted.
     */
    private static List<String> deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * When a request is made, nothing is reported here. The outcome only comes back through the
     * activity's permission result for requestCode.
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        if (checkPermission(activity, permission)) {
            callBack.onHasPermission();
        } else {
            requestPermission(activity, permission, requestCode);
        }
    }

    /**
     * Asks only for the denied subset. With PERMISSIONS_CAMERA_VOICE and CAMERA already granted,
     * the system dialog asks for RECORD_AUDIO alone.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        List<String> denied = deniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
        checkMorePermissions(activity, new String[]{permission}, callBack);
    }

    /**
     * Reports the state without asking: granted, denied before, or denied with "don't ask again"
     * (a permission never asked for counts as the latter, as the platform cannot tell them apart).
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = deniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        // A single denied permission that may still be explained is enough to report the whole
        // denied array as re-askable. Example: with CAMERA rationale true and RECORD_AUDIO false,
        // both go to onUserHasAlreadyTurnedDown. Only when none may be explained is the don't-ask
        // case reported.
        for (String permission : deniedArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    /**
     * Reads only grantResults[0], so it fits a request for one permission. A null or empty array,
     * as after a cancelled request, falls through to the rationale check.
     */
    public static void onRequestPermissionResult(Activity activity, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onHasPermission();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    /**
     * Ignores the grant results and reads the current state again, so the outcome is classified
     * exactly as in checkMorePermissions.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        checkMorePermissions(activity, permissions, callBack);
    }

    /**
     * Opens this app's page of the system settings.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name selects its details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With cancelable false, back press and outside touches don't close the dialog, so only the
     * two buttons do. A null listener leaves both buttons just closing it.
     */
    public void showPermssionTips(Context context, String title, String content, String ensureText, String cancleText,
                                  boolean cancelable, final TipsOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(ensureText, (dialog, which) -> {
                    if (listener != null) listener.OnEnsure();
                })
                .setNegativeButton(cancleText, (dialog, which) -> {
                    if (listener != null) listener.OnCancle();
                })
                .show();
    }
}

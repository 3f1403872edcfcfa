/*
 * Requests Android runtime permissions through a builder. of(...) expands each name through
 * PermissionGroups, keeps only those the app's manifest declares, and stores the new object in a
 * static instance. prepare, setRationaleHandler and the callback methods attach optional hooks,
 * and request() splits the set into granted and pending. Pending permissions are asked from
 * PermissionActivity, which reads the static instance, can show a rationale first, calls
 * requestPermissions, and on the result classifies each permission before notifyResult reports
 * once and clears the hooks. Because the activity reads the latest instance, only the most
 * recently created builder is served.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.galdalia.dgk.net.utils.AppContextHolder;

import app.loan.constant.PermissionGroups;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * utils about permission
 */
public class PermissionUtils {

    /**
     * Computed once, when the class loads, from the app's own manifest, so AppContextHolder must
     * already hold a context at that point.
     */
    private static final List<String> appPermissions = getAppPermissions();
    private static PermissionUtils instance;

    private ActivityCallback activityCallback;
    private PermissionCallback permissionCallback;
    private ResultCallback resultCallback;
    private RationaleHandler rationaleHandler;

    /**
     * The LinkedHashSet drops duplicates where group expansions overlap and keeps first-seen
     * order, which is the order later passed to requestPermissions.
     */
    private Set<String> requestedPermissions = new LinkedHashSet<>();

    private List<String> pendingPermissions;
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> foreverDeniedPermissions;

    /**
     * 获取该app的所有权限
     */
    public static List<String> getAppPermissions() {
        return getPackagePermissions(AppContextHolder.getContext().getPackageName());
    }

    /**
     * 获取某个包 权限
     */
    public static List<String> getPackagePermissions(final String packageName) {
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        List<String> permissions;
        try {
            permissions = Arrays.asList(pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty list. For this app that would make of() keep
            // nothing, and request() would then report all granted at once.
            permissions = Collections.emptyList();
        }
        return permissions;
    }

    /**
     * 判断权限是否全部授予
     */
    public static boolean isAllGranted(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断权限是否授予
     */
    public static boolean isGranted(@NonNull String permission) {
        // Below Android 6.0 permissions are granted at install, so every permission counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开 app 的权限设置页
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
        // NEW_TASK is needed because the activity is started from a non-activity context.
        AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 指定要请求的权限
     */
    public static PermissionUtils of(String... permissions) {
        return new PermissionUtils(permissions);
    }

    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            // For example, if a group expands to two permissions and the manifest declares only
            // one of them, only that one is requested.
            for (String aPermission : PermissionGroups.getPackagePermissions(permission)) {
                if (appPermissions.contains(aPermission)) {
                    requestedPermissions.add(aPermission);
                }
            }
        }
        // Each new builder replaces the previous one as the instance PermissionActivity will use.
        instance = this;
    }

    /**
     * 获取权限前的准备，可能会被调用多次。
     */
    public PermissionUtils prepare(ActivityCallback callback) {
        this.activityCallback = callback;
        return this;
    }

    /**
     * 弹窗解释申请原因，仅当在申请的过程中shouldShowRequestPermissionRationale返回true的时候出现。
     * 你不能在这里接着申请权限，只能通过callback告知是否继续下去。
     */
    public PermissionUtils setRationaleHandler(RationaleHandler rationaleHandler) {
        this.rationaleHandler = rationaleHandler;
        return this;
    }

    public PermissionUtils callback(PermissionCallback callback) {
        this.permissionCallback = callback;
        return this;
    }

    /**
     * 权限申请结果回调
     */
    public PermissionUtils callback(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    /**
     * 开始申请权限
     */
    public void request() {
        // Below 6.0, or when nothing is pending, notifyResult returns all granted because the
        // pending list is empty. It never reaches the denied lists, which are only created on the
        // activity path.
        grantedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        // Android 6.0 之前默认权限都是 granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedPermissions.addAll(requestedPermissions);
            notifyResult();
        } else {
            for (String permission : requestedPermissions) {
                if (isGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    pendingPermissions.add(permission);
                }
            }

            if (pendingPermissions.isEmpty()) {
                notifyResult();
            } else {
                startPermissionActivity();
            }
        }
    }

    /**
     * 配置相关信息，开启到本trick activity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPermissionActivity() {
        // Fresh denied lists are made on each launch, including the relaunch after an accepted
        // rationale. This discards the classification done before the rationale.
        deniedPermissions = new ArrayList<>();
        foreverDeniedPermissions = new ArrayList<>();
        PermissionActivity.start(AppContextHolder.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean handleRationale(Activity activity) {
        if (rationaleHandler != null) {
            for (String permission : pendingPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    // Classified before the rationale so that, if the user declines, notifyResult
                    // already has the denied lists to report. Nothing has been asked yet, so a
                    // declined rationale files none of them as forever denied.
                    classifyPermissions(activity);
                    rationaleHandler.requestRationale(new RationaleHandler.RationaleResult() {
                        @Override
                        public void onResult(boolean allow) {
                            if (allow) startPermissionActivity();
                            else {
                                foreverDeniedPermissions.clear();
                                notifyResult();
                            }
                        }
                    });
                    rationaleHandler = null;
                    return true;
                }
            }
            rationaleHandler = null;
        }
        return false;
    }

    /**
     * A permission counts as forever denied when it is still denied and the system would no longer
     * show a rationale for it, which is how the platform reports a permanent refusal after a
     * request.
     */
    private void classifyPermissions(Activity activity) {
        for (String permission : pendingPermissions) {
            if (isGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    foreverDeniedPermissions.add(permission);
                }
            }
        }
    }

    private void notifyResult() {
        if (permissionCallback != null) {
            // Example: three requested, one already granted, and the user grants the other two, so
            // three granted equals three requested and onAllGranted fires. When there are no
            // denials and not all are granted, neither callback fires.
            if (pendingPermissions.size() == 0 || (requestedPermissions.size() == grantedPermissions.size())) {
                permissionCallback.onAllGranted();
            } else if (!deniedPermissions.isEmpty()) {
                permissionCallback.onAnyDenied();
            }
            // Clearing the hooks makes each callback fire at most once per builder.
            permissionCallback = null;
        }
        if (resultCallback != null) {
            if (pendingPermissions.size() == 0 || (requestedPermissions.size() == grantedPermissions.size())) {
                resultCallback.onGranted(grantedPermissions);
            } else if (!deniedPermissions.isEmpty()) {
                resultCallback.onDenied(foreverDeniedPermissions, deniedPermissions);
            }
            resultCallback = null;
        }
        rationaleHandler = null;
        activityCallback = null;
    }

    private void onPermissionResult(Activity activity) {
        classifyPermissions(activity);
        notifyResult();
    }

    /**
     * 权限申请透明化Activity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        public static void start(Context context) {
            Intent starter = new Intent(context, PermissionActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // FLAG_NOT_TOUCHABLE lets touches pass to the windows behind this activity while it
            // waits for the system dialog.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (instance == null) {
                // super.onCreate must still run before finish, because Android requires it in
                // every onCreate.
                super.onCreate(savedInstanceState);
                Log.e("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            // The prepare hook runs before super.onCreate, so it can act on the activity before it
            // is created.
            if (instance.activityCallback != null)
                instance.activityCallback.onPrepare(this);
            super.onCreate(savedInstanceState);

            if (instance.handleRationale(this)) {
                finish();
            } else {
                // pendingPermissions is null when the activity starts without request() having run
                // on this instance; the activity then stays open until touched.
                if (instance.pendingPermissions != null) {
                    int size = instance.pendingPermissions.size();
                    if (size <= 0) {
                        finish();
                    } else {
                        String[] permissions = instance.pendingPermissions.toArray(new String[size]);
                        // The request code is not checked on return; the result handler re-queries
                        // each permission instead of reading grantResults.
                        requestPermissions(permissions, 1);
                    }
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Classification re-checks the live permission state, so the permissions and
            // grantResults arrays are not used.
            instance.onPermissionResult(this);
            finish();
        }

        /**
         * 屏蔽此Activity的所有触摸事件
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Any touch that does reach this activity closes it and is consumed.
            finish();
            return true;
        }
    }

    /**
     * 权限申请监听
     */
    public interface ResultCallback {
        void onGranted(List<String> grantedPermission);

        /**
         * The first list is the forever-denied subset of the second, which holds every denied
         * permission.
         */
        void onDenied(List<String> foreverDeniedPermission, List<String> deniedPermission);
    }

    /**
     * Activity准备好了
     */
    public interface ActivityCallback {
        void onPrepare(Activity activity);
    }

    /**
     * 简单权限申请监听
     */
    public interface PermissionCallback {
        void onAllGranted();

        void onAnyDenied();
    }

    /**
     * 申请权限的理论支持。
     */
    public interface RationaleHandler {
        /**
         * The handler reports its decision later through onResult: true relaunches the request
         * activity, and false reports the denial. The first activity has already finished by then.
         */
        void requestRationale(RationaleResult result);

        interface RationaleResult {
            void onResult(boolean allow);
        }
    }

}

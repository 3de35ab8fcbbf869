// Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionGen): asks for runtime permissions
// through the given Activity or Fragment and calls the @PermissionSuccess / @PermissionFail method of
// the request code on the object the result is handed to.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity activity;
    /** The Activity, or the Fragment whose results come back to it. */
    private final Object target;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity, Object target) {
        this.activity = activity;
        this.target = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity, activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment.getActivity(), fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Permissions already granted succeed at once, on the target; the others are asked for through it. */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(target, PermissionSuccess.class, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(denied.toArray(new String[0]), requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /** An empty result (the request was interrupted) counts as refused. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation mark = method.getAnnotation(type);
            if (mark == null) {
                continue;
            }
            int code = mark instanceof PermissionSuccess
                    ? ((PermissionSuccess) mark).requestCode() : ((PermissionFail) mark).requestCode();
            if (code == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}

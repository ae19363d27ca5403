// Stand-in for the RxPermissions bundled with PictureSelector 2.x: request(...) emits true when every permission
// is granted, asking the user first (through a headless fragment) for those not granted yet. On newer Android the
// storage permissions the platform no longer grants are read as their current form (see effective).
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.LinkedHashSet;
import java.util.Set;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... requested) {
        String[] permissions = effective(requested);
        if (allGranted(activity, permissions) || Build.VERSION.SDK_INT < 23) return Observable.just(allGranted(activity, permissions));
        return Observable.create(emitter -> {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
        });
    }

    /** WRITE_EXTERNAL_STORAGE is never granted from API 30 (scoped storage) and READ_EXTERNAL_STORAGE from 33 (media permissions). */
    private static String[] effective(String... permissions) {
        Set<String> result = new LinkedHashSet<>();
        for (String p : permissions) {
            if (p.equals("android.permission.WRITE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT >= 30) continue;
            if (p.equals("android.permission.READ_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT >= 33) {
                result.add("android.permission.READ_MEDIA_IMAGES");
                result.add("android.permission.READ_MEDIA_VIDEO");
            } else {
                result.add(p);
            }
        }
        return result.toArray(new String[0]);
    }

    static boolean allGranted(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Asks once it is attached, reports the outcome, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (emitter != null) {
                emitter.onNext(allGranted(getActivity(), this.permissions));
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3, not served): asks for runtime permissions and emits whether all of them are granted.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * request(...) emits true at once when every permission is already granted (under Robolectric a
 * test grants them beforehand). Otherwise a headless fragment asks the user; when the answer
 * comes, it emits whether every permission is granted now. Subscribe on the main thread.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(activity, permissions)) {
                return Observable.just(true);
            }
            return requesterFragment().ask(permissions);
        });
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RequesterFragment requesterFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequesterFragment) {
            return (RequesterFragment) existing;
        }
        RequesterFragment fragment = new RequesterFragment();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Headless fragment that receives the permission answer. */
    public static class RequesterFragment extends Fragment {

        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
        private final Map<Integer, String[]> asked = new HashMap<>();
        private int nextRequestCode = 1;

        public RequesterFragment() {
        }

        @SuppressWarnings("deprecation")
        Observable<Boolean> ask(String[] permissions) {
            int requestCode = nextRequestCode++;
            PublishSubject<Boolean> subject = PublishSubject.create();
            pending.put(requestCode, subject);
            asked.put(requestCode, permissions);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            String[] requested = asked.remove(requestCode);
            if (subject == null) {
                return;
            }
            subject.onNext(allGranted(requireContext(), requested));
            subject.onComplete();
        }
    }
}

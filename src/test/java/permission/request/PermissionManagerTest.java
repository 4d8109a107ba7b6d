/*
 * Tests the permission request flow on a Robolectric activity, checking which callback methods
 * fire for each answer. Requests go through the PermissionRequest builder or
 * PermissionManager.requestWithCallback, and answers are fed back through
 * onRequestPermissionsResult by hand, as the system dialog would. Each callback call is added to
 * reports as a line, so each test compares the whole ordered list. The rationale hook returns
 * rationaleHandled, which a test may flip between answers.
 */
package permission.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private Activity activity;
    private final List<String> reports = new ArrayList<>();
    /**
     * What the rationale hook returns; when it is true, no denial is reported after the hook.
     */
    private boolean rationaleHandled;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            reports.add("granted " + requestCode);
        }

        @Override
        public boolean onRationaleRequired(int requestCode, List<String> permissions) {
            reports.add("rationale " + permissions);
            return rationaleHandled;
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> permissions) {
            reports.add("denied " + permissions);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Answers under request code 7, the code every test registers its callback with.
     */
    private void answer(String[] permissions, int[] results) {
        PermissionManager.getInstance().onRequestPermissionsResult(7, permissions, results, activity);
    }

    @Test
    public void requestsWithAndWithoutCallbackAndSkipsWhatIsGranted() {
        PermissionRequest.create().setRequestCode(7).setCallback(callback).requestPermissions(activity, PHONE, STORAGE);
        ShadowActivity.PermissionsRequest dialog = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, dialog.requestCode);
        answer(dialog.requestedPermissions, new int[] {GRANTED, GRANTED});
        // The callback is let go once its answer is handled, so a second answer reaches nobody.
        answer(dialog.requestedPermissions, new int[] {GRANTED, GRANTED});

        PermissionRequest.create().requestPermissions(activity, PHONE);
        // With no request code set, the dialog is asked for under code 0.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once PHONE is granted, the request with code 8 reports granted at once, with no new
        // dialog, so the last request still carries code 0.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        PermissionRequest.create().setRequestCode(8).setCallback(callback).requestPermissions(activity, PHONE);
        assertEquals("[granted 7, granted 8]", reports.toString());
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void reportsDenialsAndAsksTheRationaleHookOnlyForWhatCantBeAskedAgain() {
        PermissionManager.getInstance().requestWithCallback(activity, 7, callback, PHONE, STORAGE);
        // PHONE can still be asked again, so its denial skips the hook, and the granted STORAGE is
        // not reported.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        answer(new String[] {PHONE, STORAGE}, new int[] {DENIED, GRANTED});
        assertEquals("[denied [" + PHONE + "]]", reports.toString());

        reports.clear();
        PermissionManager.getInstance().requestWithCallback(activity, 7, callback, STORAGE);
        // STORAGE shows no rationale, so it counts as one that can't be asked again: the hook
        // runs, returns false, and the denial follows.
        answer(new String[] {STORAGE}, new int[] {DENIED});
        rationaleHandled = true;
        PermissionManager.getInstance().requestWithCallback(activity, 7, callback, STORAGE);
        // The hook now returns true, so only the rationale line is added.
        answer(new String[] {STORAGE}, new int[] {DENIED});
        assertEquals("[rationale [" + STORAGE + "], denied [" + STORAGE + "], rationale [" + STORAGE + "]]", reports.toString());
    }

    @Test
    public void shortOrMissingResultsAndUnknownCodes() {
        PermissionManager.getInstance().requestWithCallback(activity, 7, callback, PHONE, STORAGE);
        // One result for two permissions, an empty answer and the unknown code 9 each report
        // nothing, and the callback stays registered.
        answer(new String[] {PHONE, STORAGE}, new int[] {GRANTED});
        answer(new String[0], new int[0]);
        PermissionManager.getInstance().onRequestPermissionsResult(9, new String[] {PHONE}, new int[] {GRANTED}, activity);
        assertEquals("[]", reports.toString());

        // Null results count as a denial, and PHONE has no rationale flag here, so the hook runs
        // first.
        answer(new String[] {PHONE}, null);
        assertEquals("[rationale [" + PHONE + "], denied [" + PHONE + "]]", reports.toString());
    }
}

package com.k.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runtime permissions asked the way the permission dialog and the main screen ask them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final List<String> events = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        public void onGranted(String permission) {
            events.add("granted " + permission);
        }

        public void onDenied(String permission, boolean permanentDenied) {
            events.add("denied " + permission + " " + permanentDenied);
        }

        public void onGoSetting(PermissionItem item) {
            events.add("settings " + item.permission);
        }

        public void onCancel() {
            events.add("cancel");
        }

        public void onComplete() {
            events.add("complete");
        }
    };

    private static PermissionConfig.Builder config(String... permissions) {
        List<PermissionItem> items = new ArrayList<>();
        for (String p : permissions) {
            items.add(new PermissionItem(p, p, 0));
        }
        return new PermissionConfig.Builder().setPermissions(items);
    }

    @Test
    public void heldPermissionsPassAndTheRestAreAskedAndAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager.request(activity, config(STORAGE, PHONE, LOCATION).setShowGuide(true).build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("granted " + STORAGE), events);
        assertArrayEquals(new String[]{PHONE, LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // the system's answer: phone allowed, location refused for good
        Fragment asking = activity.getSupportFragmentManager().findFragmentByTag("com.k.permission.request");
        asking.onRequestPermissionsResult(1, new String[]{PHONE, LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("granted " + STORAGE, "granted " + PHONE, "denied " + LOCATION + " true",
                "settings " + LOCATION, "complete"), events);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("com.k.permission.request"));
    }

    @Test
    public void explanationDeclinedDisabledRequestAndNoActivityAskNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager.request(activity, config(PHONE).setTitle("Phone").setMessage("Needed").build(), callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), events);

        PermissionManager.request(activity, config(PHONE).setEnabled(false).build(), callback);
        PermissionManager.request(RuntimeEnvironment.getApplication(), config(PHONE).build(), callback);
        assertEquals(Arrays.asList("cancel", "complete", "denied " + PHONE + " false", "complete"), events);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}

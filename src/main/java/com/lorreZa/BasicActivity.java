/*
 * Base activity that adds a one-time first-focus hook, a back handler and a single-permission
 * request flow on top of AdsActivity. requestPermission stores the permission, request code, two
 * dialog messages and an optional callback in fields, and onRequestPermissionsResult, the dialogs
 * and onActivityResult read them back. Only one request is tracked at a time, and a later call
 * replaces the earlier one. A grant leads to onRequestedPermission and permissionAllowed. A denial
 * shows a dialog that either asks again or opens the app's settings screen, and declining leads to
 * onDeniedPermission and permissionDenied. Subclasses override the empty hooks.
 */
package com.lorreZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class BasicActivity extends AdsActivity {

    /**
     * Must be non-null by the time back is pressed, since onBackPressed calls equals on it; an
     * empty string makes back finish the activity.
     */
    protected String backButtonId;
    boolean firstInit;
    boolean cmsShouldExit = false;
    private String permission;
    private int permissionCode;
    private String message;
    private String message2;
    IPermissionInterface instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Armed here so that onWindowFocusChanged runs onFirstInit once, on the first focus change
        // after creation; hasFocus is not checked, so a loss of focus also counts.
        firstInit = true;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstInit) {
            onFirstInit();
            firstInit = false;
        }
    }

    public int getRes(String name) {
        // Looks up a drawable by resource name in this app's package and returns 0 when no
        // drawable has that name.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network and it reports itself as connected; a
        // null active network counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public String getBackButtonId() {
        return backButtonId;
    }

    public void setBackButtonId(String backButtonId) {
        this.backButtonId = backButtonId;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behavior never runs; with a non-empty id the
        // activity stays open and the press is left to the subclass.
        cmsShouldExit = true;
        if (getBackButtonId().equals("")) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because requestPermission always asks for exactly one
        // permission; results carrying other request codes are ignored.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == permissionCode) {
                    onRequestedPermission(this.permission, permissionCode);
                    if (this.instance != null) {
                        this.instance.permissionAllowed();
                    }
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (requestCode == permissionCode) {
                    // True when the user denied without choosing never ask again, so the system
                    // prompt can still appear; message is shown, and Yes requests the same
                    // permission again under the same code.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permission)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(this.message);
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(BasicActivity.this,
                                        new String[]{permission},
                                        permissionCode);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeniedPermission(BasicActivity.this.permission, permissionCode);
                                if (instance != null) {
                                    instance.permissionDenied();
                                }
                            }
                        });
                        builder.show();
                    } else {

                        // Here the system will not prompt again, so message2 is shown and the
                        // positive button opens this app's details screen in Settings; returning
                        // from it arrives in onActivityResult under permissionCode.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(this.message2);
                        builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, permissionCode);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeniedPermission(BasicActivity.this.permission, permissionCode);
                                if (instance != null) {
                                    instance.permissionDenied();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from Settings the permission is checked again. onRequestedPermission
        // runs only if it is now granted, instance is not notified on this path, and a permission
        // that is still denied produces no callback.
        if (requestCode == this.permissionCode) {
            if (ContextCompat.checkSelfPermission(this, this.permission)
                    == PackageManager.PERMISSION_GRANTED) {
                onRequestedPermission(this.permission, this.permissionCode);
            }
        }
    }

    /**
     * Asks for one permission. The answer comes to onRequestPermissionsResult; a permission
     * already granted goes straight to onRequestedPermission.
     */
    public void requestPermission(String permission, int permissionCode, String message, String message2,
                                  IPermissionInterface instance) {
        // Stored before any check because the result callback and the dialog buttons read these
        // fields later instead of parameters.
        this.permission = permission;
        this.permissionCode = permissionCode;
        this.message = message;
        this.message2 = message2;
        this.instance = instance;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onRequestedPermission(permission, permissionCode);
            if (instance != null) {
                instance.permissionAllowed();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionCode);
        }
    }

    protected void onFirstInit() {
    }

    public void onFinish() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // onFinish runs only when this pause is part of finishing, not when the activity is merely
        // sent to the background.
        if (isFinishing()) {
            onFinish();
        }
    }

    protected void onRequestedPermission(String permission, int code) {
    }

    protected void onDeniedPermission(String permission, int code) {
    }

    public interface IPermissionInterface {
        void permissionAllowed();

        void permissionDenied();
    }
}

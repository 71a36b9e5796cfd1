/*
 * Displays the bitmap held in Constants.IMAGE_FOR_SHARE and, when the share button is tapped, asks
 * BasicActivity's requestPermission for read access to storage. Its onRequestedPermission callback
 * then passes that same bitmap, a store link built from the package name, the app name and the
 * share title to ShareManager, and opens the chooser.
 */
package com.lorreZa;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.share.ShareManager;

/**
 * Shows the finished card and shares it once the storage permission is granted.
 */
public class FinishActivity extends BasicActivity {

    /**
     * Passed to requestPermission and handed back as code in onRequestedPermission, which does not
     * check it here.
     */
    private static final int STORAGE_PERMISSION_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        setBackButtonId("");

        ((ImageView) findViewById(R.id.finishImage)).setImageBitmap(Constants.IMAGE_FOR_SHARE);
        findViewById(R.id.btnShare).setOnClickListener(view -> requestPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE,
                getString(R.string.permission_rationale), getString(R.string.permission_settings), null));
    }

    @Override
    protected void onRequestedPermission(String permission, int code) {
        // ShareManager is a shared singleton, so it is set up again with this activity on every
        // share before sharing.
        ShareManager.getInstance().initShareManager(this, Constants.IMAGE_FOR_SHARE,
                "https://play.google.com/store/apps/details?id=" + getPackageName(),
                getString(R.string.app_name), getString(R.string.share));
        ShareManager.getInstance().shareViaSocialNetworks();
    }
}

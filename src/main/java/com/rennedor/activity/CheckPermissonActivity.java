/*
 * Base activity that asks for Android runtime permissions and reacts to the user's answer.
 * checkPermissions passes the given permissions through findDeniedPermissions and requests what
 * remains under request code 0. onRequestPermissionsResult clears isNeedCheck when any result for
 * that code is not granted. startLocation is a separate path: it requests coarse location alone
 * under request code 1, or, if that is already granted, sends message 1 to the Handler supplied
 * through setHandler.
 */
package com.rennedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.molink.john.wifiviewer.R;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissonActivity extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback {
    // 所需的全部权限
    protected String[] needPermissions = new String[]{
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };

    /**
     * Only this code is checked in onRequestPermissionsResult; startLocation uses code 1, so its
     * answer is ignored there.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * 是否需要检测权限
     */
    private boolean isNeedCheck = true;
    /**
     * Must be set through setHandler before startLocation runs with location already granted,
     * because that branch calls sendEmptyMessage on it.
     */
    private Handler handler;

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 申请尚未授予的权限
     */
    public void checkPermissions(@NonNull String... permissions) {
        // An empty varargs call gives an empty list, so no request is made.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList
                            .size()]), PERMISSON_REQUESTCODE);
        }
    }

    public void startLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer to this code-1 request is not acted on here, so message 1 is only sent
            // when the permission was already held at call time.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is kept if it is not granted, or if it is granted but the system still
            // reports a rationale, so a granted permission can be requested again.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array, as when the request is interrupted, falls through and counts as
        // all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                // isNeedCheck only moves from true to false; nothing in this class sets it back.
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.str_Settings));
        builder.setNegativeButton(getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setPositiveButton(getString(R.string.str_Setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's own package name opens its detail page in system
        // settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through onBackPressed and consumes the event.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


}

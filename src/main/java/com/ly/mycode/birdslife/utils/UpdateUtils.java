/*
 * Compares the version number the server reports with the installed versionCode and, when the
 * server's is higher, asks the user in a system dialog whether to update. Choosing to update hands
 * the download to the system DownloadManager and registers a receiver for download-complete
 * broadcasts. When the matching download finishes, the receiver opens the package installer on the
 * downloaded file. The single shared instance keeps the id of the most recent download, so a
 * completion for an earlier request is ignored once a newer one has been enqueued.
 */
package com.ly.mycode.birdslife.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.mycode.birdslife.dataBean.Update;

/**
 * 版本升级：服务端给的版本号比本机的 versionCode 新时，问用户是否更新；
 * 确定后用系统 DownloadManager 下载安装包，下载完成后打开安装界面。
 */
public class UpdateUtils {
    /**
     * Shared instance, created on the first getUpdateUtils call and reused after that.
     */
    private static UpdateUtils updateUtils;
    /**
     * Id of the most recently enqueued download, or -1 before the first one. Each receiver
     * compares its own id with this to tell whether it is still the latest.
     */
    private long downloadId = -1;

    public static UpdateUtils getUpdateUtils() {
        if (updateUtils == null) {
            updateUtils = new UpdateUtils();
        }
        return updateUtils;
    }

    /**
     * @param context     当前界面
     * @param showNoticed 已是最新版本时是否提示
     * @param update      服务端返回的版本信息
     */
    public void checkAppUpdate(final Context context, boolean showNoticed, final Update update) {
        // Stays 0 if the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An equal or lower server version means there is no update. For example, server 12
        // against installed 12 returns here, while server 13 goes on to the dialog.
        if (update.getVersionNumber() <= versionCode) {
            if (showNoticed) {
                Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A missing version name shows as an empty string after the label, and the description is
        // added on a new line only when it is non-empty.
        String msg = "最新版本：" + (update.getVersionName() == null ? "" : update.getVersionName());
        if (!TextUtils.isEmpty(update.getDescription())) {
            msg += "\n" + update.getDescription();
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs when the dialog button is tapped, using the update and context
                        // captured from checkAppUpdate.
                        downloadApk(context, update.getUrl());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void downloadApk(Context context, String url) {
        // The application context is used for the service and the receiver, so neither holds the
        // calling screen, which may be gone by the time the download finishes.
        final Context appContext = context.getApplicationContext();
        final DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("候鸟生活");
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the app's external files Downloads folder under one fixed file name.
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "birdslife.apk");
        // enqueue returns at once, and the download continues in the system service.
        final long enqueuedId = downloadManager.enqueue(request);
        downloadId = enqueuedId;
        Toast.makeText(context, "正在后台下载新版本", Toast.LENGTH_SHORT).show();

        // The receiver is registered on the application context and hears every download-complete
        // broadcast, not only this one.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions of other downloads are ignored, and the receiver stays registered.
                if (id != enqueuedId) {
                    return;
                }
                // The receiver unregisters on its own completion, before the latest-download
                // check, so a superseded receiver is removed as well.
                appContext.unregisterReceiver(this);
                if (enqueuedId != downloadId) {
                    return;
                }
                // A null URI here is treated as a failed download.
                Uri apkUri = downloadManager.getUriForDownloadedFile(id);
                if (apkUri == null) {
                    Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 打开安装界面
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the activity starts from the application context, and
                // the read grant lets the installer open the returned URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}

/*
 * Checks for a firmware update, downloads the package through the system DownloadManager, verifies
 * it and opens the DFU upgrade screen. checkForUpdate builds an AutoUpdate on a background thread.
 * Back on the UI thread it either asks the user to start a download or, if a download id is
 * already stored in preferences under downloadKey, checks that download directly. A receiver for
 * download-complete broadcasts calls checkDownloadStatus, which on success runs
 * installDownloadedFirmware to decrypt, decode and MD5-check the file before starting
 * DfuUpgradeActivity. The stored id links these steps: -1 means no download is recorded.
 * checkForUpdate must run first, because it sets the preferences, activity, download manager and
 * file fields that the other methods read.
 */
package com.tallera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductNeed.entity.AutoUpdate;
import com.tallera.R;
import com.tallera.dfu.DfuUpgradeActivity;
import com.tallera.tool.MD5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class UpdateModule {

    private static UpdateModule instance;
    private final String logTag = UpdateModule.class.getSimpleName();

    private PreferenceSettings preferences;
    private AutoUpdate autoUpdate;
    private Activity activity;
    private DownloadManager downloadManager;

    /**
     * All three are set in onUpdateChecked. filePath starts as the downloaded text file and is
     * switched to the decoded zip once its MD5 matches. downloadKey is the preferences key under
     * which the DownloadManager id is kept.
     */
    private String fileName;
    private String filePath;
    private String downloadKey;

    private boolean autoUpdateChecked = false;
    boolean updateAvailable = false;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards, so fields
     * set by one checkForUpdate call persist into the next.
     */
    public static UpdateModule getInstance() {
        if (instance == null) {
            instance = new UpdateModule();
        }
        return instance;
    }

    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE in onUpdateChecked. On any completion broadcast it
     * re-reads the id stored under downloadKey and checks the status of that download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            checkDownloadStatus();
        }
    };

    /**
     * Queries the download whose id is stored under downloadKey. Paused, pending and running leave
     * the receiver registered, so a later broadcast checks again. Success unregisters the receiver
     * and installs. Failure removes the download entry. A missing row resets the stored id to -1.
     */
    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(preferences.getLong(downloadKey, 0L));
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:

                    // Unregistering before installing stops another completion broadcast from
                    // starting a second install of the same file.
                    if (downloadReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadReceiver);
                    }

                    installDownloadedFirmware();
                    break;
                case DownloadManager.STATUS_FAILED:
                    downloadManager.remove(preferences.getLong(downloadKey, 0L));
                    if (downloadReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadReceiver);
                    }
                    break;
                default:
                    if (downloadReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadReceiver);
                    }
                    break;
            }
        } else {
            // The stored id no longer matches any download, so it is cleared to -1 and the next
            // check shows the upgrade dialog again.
            preferences.putLong(downloadKey, -1L);
            if (downloadReceiver != null) {
                HardSdk.getInstance().getContext().unregisterReceiver(downloadReceiver);
            }
        }
        c.close();
    }

    /**
     * Reads the downloaded text file, decrypts it with DesEcbUtil and has Base64DES write the
     * result to Download/hplus.zip. It then compares the zip's MD5 with autoUpdate.getMd5(). Each
     * failure shows a toast and returns while leaving the stored id in place, so a later check
     * finds the same successful download and tries the install again. Only full success clears the
     * id and launches DFU with the zip path in the "uri" extra.
     */
    private void installDownloadedFirmware() {
        File file = new File(filePath);

        // The file is gone, so the download entry is removed and the id is reset, and the user
        // will be offered a fresh download.
        if (!file.exists()) {
            downloadManager.remove(preferences.getLong(downloadKey, 0L));
            preferences.putLong(downloadKey, -1L);
            return;
        }

        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();

        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // readLine drops line terminators, so a payload spread over several lines is joined
            // into one string before decryption.
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            reader.close();
            // Content shorter than 10 characters is treated as an empty or broken download and is
            // not decrypted.
            if (sb.toString().length() < 10) {
                Toast.makeText(activity, activity.getString(R.string.firmwareError), Toast.LENGTH_SHORT).show();
                return;
            }
            String decValue = DesEcbUtil.decrypt("DES_KEY_PLACEHOLDER", sb.toString());
            Log.i(logTag, " decValue: " + decValue);


            try {
                Base64DES.decodeToFile(decValue, Environment.getExternalStorageDirectory().getPath() + "/Download/hplus.zip");
                File file_zip = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/hplus.zip");
                if (file_zip.exists()) {
                    String md5 = MD5Util.getFileMD5(file_zip);
                    Log.i(logTag, " md5: " + md5);
                    // A checksum mismatch stops here, so an unverified zip never reaches
                    // DfuUpgradeActivity.
                    if (!md5.equals(autoUpdate.getMd5())) {
                        Toast.makeText(activity, activity.getString(R.string.firmwareFileCheckError), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // From here filePath names the zip. The next onUpdateChecked sets it back to
                    // the text file.
                    filePath = Environment.getExternalStorageDirectory().getPath() + "/Download/hplus.zip";
                } else {
                    Toast.makeText(activity, activity.getString(R.string.firmwareFileTransferError), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.firmwareFileCheckError), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e1) {
            Toast.makeText(activity, activity.getString(R.string.firmwareError), Toast.LENGTH_SHORT).show();
            return;
        }
        // The id is cleared before launching, so the next check starts from the dialog instead of
        // installing the same download again.
        preferences.putLong(downloadKey, -1L);
        Intent intent = new Intent(activity, DfuUpgradeActivity.class);
        intent.putExtra("uri", filePath);
        activity.startActivity(intent);
    }

    /**
     * Stores the activity, preferences and DownloadManager, then queues the check on
     * THREAD_POOL_EXECUTOR. The dialog and download happen later, in onPostExecute. The returned
     * flag is read right after queuing, so it holds the value left by an earlier completed check,
     * which is false on the first call.
     */
    public boolean checkForUpdate(Activity activity, boolean ignoreVersion) {

        preferences = PreferenceSettings.getInstance(activity);
        this.activity = activity;

        downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        AsyncTask apkVersionCheckTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Object doInBackground(Object[] params) {

                // The cast holds because the task is executed with a String[] argument.
                return loadUpdateInfo((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onUpdateChecked((String) o);
            }

            protected String loadUpdateInfo(String... args) {

                // Built on the worker thread. onUpdateChecked reads it afterwards on the UI
                // thread.
                autoUpdate = new AutoUpdate(activity);


                return null;
            }

            protected void onUpdateChecked(String result) {

                // downloadKey equals the file name, so the download id is stored in preferences
                // under "hplus.txt".
                fileName = "hplus.txt";
                filePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + fileName;
                downloadKey = fileName;

                if (ignoreVersion) {
                    preferences.getLong("ignoreVersion", 0L);
                }
                if (autoUpdate.isUpdateAvailable()) {
                    updateAvailable = true;
                    // The receiver is registered before the stored id is examined, so completion
                    // of an already running download is still observed.
                    if (downloadReceiver != null) {
                        HardSdk.getInstance().getContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    // -1, the default, means no download is recorded, so the user is asked. Any
                    // other id is checked instead of starting a second download.
                    long downloadId = preferences.getLong(downloadKey, -1L);
                    if (downloadId == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setCancelable(true);
                        builder.setTitle(activity.getString(R.string.DoUpgrade));
                        builder.setMessage(activity.getString(R.string.newestFirmwareVersion) + autoUpdate.getVersionName());
                        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // An older copy is deleted first, so the path later read by
                                // installDownloadedFirmware refers to this download.
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                String url = autoUpdate.getApkUrl();
                                Uri uri = Uri.parse(url);
                                DownloadManager.Request request = new DownloadManager.Request(uri);

                                // Setup request that it will download only via Wifi or Mobile data and will show notifications while download is in progress
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                request.setAllowedOverRoaming(false);

                                MimeTypeMap map = MimeTypeMap.getSingleton();
                                // The MIME type comes from the URL's extension. For an unknown
                                // extension getMimeTypeFromExtension returns null.
                                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                                String type = map.getMimeTypeFromExtension(ext);

                                request.setMimeType(type);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setVisibleInDownloadsUi(true);

                                // Setup destination path to external storage
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                                // Setup title for the download
                                request.setTitle(activity.getString(R.string.updateFirmware));

                                try {
                                    // checkDownloadStatus queries this stored id. If enqueue
                                    // throws, nothing is stored and the id stays at -1.
                                    long downloadId = downloadManager.enqueue(request);
                                    preferences.putLong(downloadKey, downloadId);
                                } catch (Exception ex) {

                                }
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Undoes the registration made above. unregisterReceiver throws
                                // IllegalArgumentException when the receiver is not registered,
                                // and that case is ignored here.
                                if (downloadReceiver != null) {
                                    try {
                                        HardSdk.getInstance().getContext().unregisterReceiver(downloadReceiver);

                                    } catch (IllegalArgumentException e) {
                                    }
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        checkDownloadStatus();
                    }
                } else {
                    Utils.showToast(activity, activity.getString(R.string.isNewestVersion));
                    updateAvailable = false;
                }
            }
        };
        apkVersionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        return updateAvailable;
    }

}

/*
 * Shows a non-cancelable dialog offering the app update described by a VersionBean. Confirm hides
 * the info layout and runs DownAsyncTask, which streams the APK to newApkName and reports
 * percentage progress. On success Md5AsyncTask runs and then installApk, which closes the dialog
 * and opens the system package installer. PatchAsyncTask writes its output to the same path and
 * also leads to installApk. The shared interceptFlag, set by the progress cancel button, stops the
 * download loop and stops every later step.
 */
package com.example.scwlyd.cth_wycgg.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.LocalCacheUtil;
import com.example.scwlyd.cth_wycgg.utils.PatchUtil;
import com.example.scwlyd.cth_wycgg.utils.ToastUtil;
import com.example.scwlyd.cth_wycgg.view.modle.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    Context context;

    VersionBean version;

    TextView titleView;

    TextView contentView;

    LinearLayout updateInfoLayout;

    LinearLayout updateProgressLayout;

    ProgressBar progressBar;

    private String newApkName;

    /**
     * Once true it stays true: the download loop exits, and each onPostExecute and installApk do
     * nothing.
     */
    private boolean interceptFlag = false;

    public UpdateDialog(Context context, VersionBean version) {
        super(context, R.style.NobackDialog);
        this.context = context;
        this.version = version;
        // Worked out once from the new version; it is the download target, the patch output and
        // the file installed.
        this.newApkName = LocalCacheUtil.getTempApkName(version.getData().getVersion(), context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        titleView = (TextView) findViewById(R.id.version_pop_title_text);
        titleView.setText("示例应用v" + version.getData().getVersion() + "版本");
        contentView = (TextView) findViewById(R.id.version_pop_update_info_content_text);
        // If the content is empty, the layout's own text is kept.
        if (!TextUtils.isEmpty(version.getData().getContent())) {
            contentView.setText(version.getData().getContent());
        }
        updateInfoLayout = (LinearLayout) findViewById(R.id.version_pop_update_info_layout);
        findViewById(R.id.version_pop_update_info_cancel_button).setOnClickListener(this);
        findViewById(R.id.version_pop_update_info_comfirm_button).setOnClickListener(this);
        updateProgressLayout = (LinearLayout) findViewById(R.id.version_pop_update_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.version_pop_update_progress);
        findViewById(R.id.version_pop_update_progress_cancel_button).setOnClickListener(this);
    }

    public static UpdateDialog show(Context context, VersionBean version) {
        UpdateDialog dialog = new UpdateDialog(context, version);
        // With both cancel paths off, only the buttons close the dialog; any error from show() is
        // swallowed and the dialog is still returned.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Throwable t) {
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_pop_update_info_cancel_button:
                // 强制升级
                if (version.getData().getIsMust() == 1) {
                    return;
                }
                dismiss();
                break;

            case R.id.version_pop_update_info_comfirm_button:
                downloadfile();
                break;

            case R.id.version_pop_update_progress_cancel_button:
                // The flag is set before dismissing so tasks still running see the cancel.
                interceptFlag = true;
                dismiss();
                break;

            default:
                break;
        }
    }

    private void downloadfile() {
        updateInfoLayout.setVisibility(View.GONE);
        updateProgressLayout.setVisibility(View.VISIBLE);
        // Determinate range 0–100 matches the percentages sent through onProgressUpdate.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        (new DownAsyncTask()).execute(newApkName);
    }

    private void MD5(String apkPath) {
        updateInfoLayout.setVisibility(View.GONE);
        updateProgressLayout.setVisibility(View.VISIBLE);
        // Indeterminate, because this step reports no progress.
        progressBar.setIndeterminate(true);
        (new Md5AsyncTask()).execute(apkPath);
    }

    private void applyPatch(String patchPath) {
        updateInfoLayout.setVisibility(View.GONE);
        updateProgressLayout.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        (new PatchAsyncTask()).execute(patchPath);
    }

    private void installApk() {
        // The dialog is closed before the file check, so it is gone even when no file exists to
        // install.
        dismiss();
        if (interceptFlag == false) {
            File file = new File(newApkName);
            if (!file.exists()) {
                return;
            }
            try {
                // Sets open permissions on the file so the installer can read it; an IOException
                // is only printed and installation goes on.
                Runtime.getRuntime().exec("chmod 777 " + newApkName);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + file.toString());
            intent.setDataAndType(
                    uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    class PatchAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... patchPaths) {
            try {
                // Any failure returns null, so onPostExecute installs nothing and shows no
                // message.
                PatchUtil.ApplyPatchToOwn(context, patchPaths[0], newApkName);
            } catch (Exception e) {
                return null;
            }
            return newApkName;
        }

        @Override
        protected void onPostExecute(String result) {
            if (interceptFlag == false) {
                if (!TextUtils.isEmpty(result)) {
                    installApk();
                }
            }
        }
    }

    class Md5AsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // No check is made here; it always returns true, so installApk follows unless
            // cancelled.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (interceptFlag == false) {
                if (result) {
                    installApk();
                }
            }
        }
    }

    class DownAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... apkPaths) {
            try {
                URL url = new URL(version.getData().getUrl());
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.connect();
                // Used for the percentage: with 200000 total bytes and 50000 read, the ratio is
                // 25.
                int totalBytes = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(apkPaths[0]);
                // An existing file is deleted and then recreated by FileOutputStream; otherwise
                // the parent folders and the file are created first.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int readBytes = 0;
                int readBytesSum = 0;
                do {
                    readBytes = is.read(buf);
                    readBytesSum += readBytes;
                    int readRatio = (int) (((float) readBytesSum / totalBytes) * 100);
                    publishProgress(readRatio);
                    if (readBytes <= 0) {
                        break;
                    }
                    fos.write(buf, 0, readBytes);
                } while (interceptFlag == false);
                fos.close();
                is.close();
            } catch (Exception e) {
                return null;
            }
            return apkPaths[0];
        }

        @Override
        protected void onPostExecute(String result) {
            if (interceptFlag == false) {
                // A null result means an exception occurred: a toast is shown and the dialog
                // closes.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showToast(context, "下载异常");
                    UpdateDialog.this.dismiss();
                } else {
                    MD5(result);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }
    }
}

/*
 * Runs the in-app update flow for an APK, starting with a prompt shown from the constructor.
 * Accepting calls update(), which either opens apk as a link for store builds or downloads it,
 * warning first when not on Wi-Fi and offering to resume when an earlier download exists.
 * ApkDownloader reports through DownloadApkCallBack, which owns a progress dialog with pause and
 * continue and installs the file when done. The force flag decides every way out: forced updates
 * kill the game, and optional ones call UpdateListener.onNextTimes. destroy() closes the progress
 * dialog and stops the download.
 */
package com.tornenor.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.tornenor.sdk.common.kit.DisplayKit;
import com.tornenor.sdk.common.kit.InstallCallBack;
import com.tornenor.sdk.common.kit.InstallKit;
import com.tornenor.sdk.common.kit.NetWorkKit;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.update.callback.DownloadCallBack;
import com.tornenor.sdk.update.net.ApkDownloader;

public class UpdateUIManager {

    private final Activity activity;
    /**
     * When true, the prompts cannot be cancelled and every decline button exits the game.
     */
    private final boolean force;
    /**
     * When true, apk is opened as a link by another activity instead of being downloaded.
     */
    private final boolean store;
    private final String apk;
    private final UpdateListener updateListener;

    private final DownloadApkCallBack apkCallBack;
    private final ApkDownloader downloader;

    public UpdateUIManager(
            Activity activity, boolean isForce, String message,
            boolean store, String apk, final UpdateListener updateListener
    ) {
        this.activity = activity;
        this.force = isForce;
        this.store = store;
        this.apk = apk;
        this.updateListener = updateListener;
        String apkName = InstallKit.md5(apk);

        //初始化下载器
        apkCallBack = new DownloadApkCallBack(activity);
        // The callback is created first because the downloader takes it. The callback's own
        // listeners read downloader only when clicked, and by then this field is set.
        downloader = new ApkDownloader(activity, apk, apkName, apkCallBack);


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(ResKit.getRString("umi_update_new_version"))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(ResKit.getRString("umi_update_start"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        update();
                    }
                });

        // A back press counts as "next time" only for optional updates; forced updates ignore it.
        if (this.force) {
            alertDialog.setCancelable(false);
        } else {
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    updateListener.onNextTimes();
                }
            });
        }

        alertDialog.setNegativeButton(ResKit.getRString(this.force ? "umi_update_exit" : "umi_update_next_time"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (UpdateUIManager.this.force) {
                    SDKPlatform.game().killGame();
                } else {
                    updateListener.onNextTimes();
                }
            }
        });


        AlertDialog dialog = alertDialog.create();
        // The builder has no outside-touch option, so it is set on the created dialog; an outside
        // tap never counts as declining.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * An inner class, so it can read the manager's force, downloader, activity and updateListener.
     * Its single progress dialog lasts as long as the manager.
     */
    private class DownloadApkCallBack implements DownloadCallBack {
        private final ProgressDialog dialog;

        public DownloadApkCallBack(Activity activity) {
            dialog = new ProgressDialog(activity, android.R.style.Theme_DeviceDefault_Dialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(ResKit.getRString("umi_update_start"));
            dialog.setMax(100);

            // Any dismissal, including destroy() and the "next time" button, stops the download.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopDownload();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloader.stopDownload();
                }
            });


            // Stops the download first. Forced updates then kill the game; optional ones dismiss
            // the dialog, which stops the download again through the dismiss listener, and report
            // next time.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResKit.getRString(force ? "umi_update_exit" : "umi_update_next_time"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloader.stopDownload();
                    if (force) {
                        SDKPlatform.game().killGame();
                    } else {
                        dialog.dismiss();
                        updateListener.onNextTimes();
                    }
                }
            });

            // The real pause/continue handling is attached in onStart()
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, ResKit.getRString("umi_update_pause"), new DialogInterface.OnClickListener() {
                // Does nothing; it only makes the neutral button exist with its "pause" label. A
                // dialog button's default click would also dismiss the dialog, and the View
                // listener set after show() replaces that.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.setMessage(ResKit.getRString("umi_update_start_download"));
        }

        /**
         * Dismissing also stops the download, through the dismiss listener.
         */
        void destroy() {
            dialog.dismiss();
        }

        @Override
        public void onComplete(String file) {
            // Install failures go through onFail, so the dialog shows the error and offers to
            // continue; success needs no action here.
            InstallKit.installAPK(activity, file, new InstallCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                    DownloadApkCallBack.this.onFail(e);
                }
            });

        }

        @Override
        public void onFail(Exception e) {
            //更新错误
            dialog.setMessage(ResKit.getRString("umi_update_download_error"));
            // The pause state is kept in this button's text, so setting the continue label makes
            // the next neutral click start the download again instead of pausing it.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(ResKit.getRString("umi_update_click_continue"));
            Toast.makeText(activity, ResKit.getRString("umi_update_download_error"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoading(long total, long current, long speed) {
            // Uses integer division. For example, total 52428800 and speed 307200 give mb 50 and s
            // 300 KB/s, and current 26214400 gives p 50. total must be above 0, because a zero
            // total makes the long division throw.
            int mb = (int) (total / 1024 / 1024);
            int s = (int) (speed / 1024);
            int p = (int) (current * 100 / total);
            dialog.setMessage(ResKit.getRString("umi_update_current_speed") + ":" + s + "KB/S--" + mb + "MB");
            dialog.setProgress(p);
            dialog.setSecondaryProgress(p);
        }

        @Override
        public void onStart() {
            // show() must come first, because the dialog's buttons exist only once it is shown and
            // getButton returns null before that.
            dialog.show();

            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button button = ((Button) v);
                    // The label decides the action: if it reads continue, the click resumes the
                    // download; otherwise it pauses. For example, a click on "pause" stops the
                    // download, switches the label to continue and sets the message to paused.
                    boolean isStart = ResKit.getRString("umi_update_click_continue").equals(button.getText().toString());
                    if (isStart) {
                        downloader.startDownload();
                    } else {
                        stopDownload();
                    }
                    button.setText(ResKit.getRString(isStart ? "umi_update_pause" : "umi_update_click_continue"));
                    dialog.setMessage(ResKit.getRString(isStart ? "umi_update_connecting" : "umi_update_download_paused"));
                }
            });
            DisplayKit.hideBottomUIMenu(dialog.getWindow());
            if (dialog.getWindow() != null) {
                // Keeps the display from sleeping while the progress window is visible during a
                // long download.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }


    private void startDownload() {
        // When an earlier download exists, the user chooses: continue resumes it, and restart
        // calls reset() before starting. The choice dialog cannot be cancelled, so these two
        // buttons are its only way out.
        if (downloader.alreadyDownload()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(ResKit.getRString("umi_update_file_resumption"))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(ResKit.getRString("umi_update_already_downloaded"))
                    .setPositiveButton(ResKit.getRString("umi_continue"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloader.startDownload();
                        }
                    })
                    .setNegativeButton(ResKit.getRString("umi_restart"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloader.reset();
                            downloader.startDownload();
                        }
                    });
            alertDialog.setCancelable(false);

            AlertDialog dialog = alertDialog.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            DisplayKit.hideBottomUIMenu(dialog.getWindow());
        } else {
            downloader.startDownload();
        }
    }


    private void stopDownload() {
        downloader.stopDownload();
    }

    private void update() {
        // Store updates skip the download path entirely: apk is parsed as a URI and viewed, and if
        // no activity handles it, startActivity throws here.
        if (store) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(apk));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } else {
            // Only Wi-Fi starts the download at once. Otherwise the user must confirm using mobile
            // data or decline, and declining follows force as in the first prompt.
            boolean wifi = NetWorkKit.isWifiConnected(activity);
            if (wifi) {
                startDownload();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                        .setTitle(ResKit.getRString("umi_update_traffic_tips"))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(ResKit.getRString("umi_update_wifi_tips"))
                        .setPositiveButton(ResKit.getRString("umi_update_start"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                            }
                        });

                alertDialog.setNegativeButton(ResKit.getRString(force ? "umi_update_exit" : "umi_update_next_time"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (force) {
                            SDKPlatform.game().killGame();
                        } else {
                            updateListener.onNextTimes();
                        }
                    }
                });

                alertDialog.setCancelable(false);
                AlertDialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                DisplayKit.hideBottomUIMenu(dialog.getWindow());
            }
        }
    }


    /**
     * stopDownload is called explicitly whether or not the progress dialog was showing; the first
     * update prompt is not dismissed here.
     */
    public void destroy() {
        apkCallBack.destroy();
        downloader.stopDownload();
    }
}

/*
 * Single notice dialog manager that also serves as its own delayed Runnable. init stores the
 * notice and, if it can be shown, creates the dialog, shows it, calls windowResize(0.0001, 0.0001)
 * and schedules run() to dismiss it 2 seconds later. open cancels that pending dismiss, reloads
 * the dialog and shows it again after 50 ms.
 */
package com.tornenor.sdk.platform.model.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tornenor.sdk.platform.model.bean.launch.GameNotice;
import com.tornenor.sdk.platform.ui.dialog.NoticeDialog;

/**
 * 公告管理器
 */
public class NoticeManager extends Handler implements Runnable {
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * have one, or construction throws.
     */
    private final static NoticeManager MANAGER = new NoticeManager();
    private GameNotice notice;
    private NoticeDialog dialog;

    private NoticeManager() {
    }

    public static NoticeManager me() {
        return MANAGER;
    }

    /**
     * Requires a notice with a non-empty URL and non-zero width and height ratios.
     */
    public boolean canShow() {
        return null != notice && !TextUtils.isEmpty(notice.getNoticeUrl())
                && 0.0 != notice.getNoticeHeightRatio()
                && 0.0 != notice.getNoticeWidthRatio();
    }

    public void init(Activity activity, GameNotice notice) {
        this.notice = notice;
        if (canShow()) {
            dialog = new NoticeDialog(activity, notice.getNoticeWidthRatio(),
                    notice.getNoticeHeightRatio(), notice.getNoticeUrl());
            dialog.show();
            dialog.windowResize(0.0001, 0.0001);
            postDelayed(this, 2 * 1000);
        }
    }

    public void open(Activity activity) {
        if (canShow() && null != dialog) {
            // The dismiss still pending from init() would close the page just opened.
            removeCallbacks(this);
            dialog.reload();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 50);
        } else if (null != activity) {
            // Shown when the notice cannot be shown or init never created the dialog.
            Toast.makeText(activity, "Unable to open announcement, no permission to open", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void run() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}

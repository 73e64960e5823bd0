/*
 * Eagerly created singleton that offers a list of Switcher entries in a dialog and acts on the
 * choice by its type. "wx" needs a fixed package to be installed, or only a toast appears. "more"
 * hands off to the listener's onOther. Every other choice, and "wx" when the package is present,
 * opens a WPDialog whose dismissal calls onClose.
 */
package com.tornenor.sdk.platform.model.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.model.bean.Switcher;
import com.tornenor.sdk.platform.ui.dialog.WPDialog;

import java.util.List;

public class SwitcherManager {

    private static SwitcherManager me;

    static {
        me = new SwitcherManager();
    }

    private SwitcherManager() {
    }

    /**
     * Scans the full installed-package list for one fixed package name; an empty list gives false.
     */
    private boolean isApplicationInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if ("com.tencent.mm".equals(pinfo.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static SwitcherManager me() {
        return me;
    }

    public void doSwitch(final Activity activity, final List<Switcher> switchers, final ISwitcherListener switcherListener) {
        // Item positions match list positions, so the clicked index maps straight back through
        // switchers.get(which).
        String[] items = new String[switchers.size()];
        for (int i = 0; i < switchers.size(); i++) {
            items[i] = switchers.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Switcher switcher = switchers.get(which);
                        if ("wx".equals(switcher.getType())) {
                            // Picking an item already closes the list dialog, so on this path
                            // neither listener method is called.
                            if (!isApplicationInstalled(activity)) {
                                Toast.makeText(activity, ResKit.getRString("umi_no_install_client"), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if ("more".equals(switcher.getType())) {
                            switcherListener.onOther();
                            return;
                        }
                        new WPDialog(activity, null, switcher, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                switcherListener.onClose();
                            }
                        }).show();
                    }
                }).create();
        // The list cannot be cancelled, so the only way out is choosing an item.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * onClose fires after the opened WPDialog is dismissed; onOther fires when a "more" entry is
     * chosen.
     */
    public interface ISwitcherListener {
        void onClose();

        void onOther();
    }
}

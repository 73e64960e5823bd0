/*
 * Web dialog built on BaseWebDialog like its siblings, except that it also enables the close
 * button.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;

public class QuestionnaireDialog extends BaseWebDialog {

    public QuestionnaireDialog(Activity activity, double width, double height, String url) {
        super(activity, width, height, url);
        enableCloseButton();
    }

}

/*
 * Dialog that loads one URL in a WebView. A centered progress bar shows until loading reports 100,
 * then the page appears and onPageComplete runs. A URL containing "dismiss" closes the dialog. Any
 * other non-empty URL the page navigates to opens in an external app via ACTION_VIEW, not inside
 * this view. Page file pickers are started through the host activity's startActivityForResult, so
 * that activity must pass its onActivityResult on to this dialog's onActivityResult, or the page's
 * pending callback is never answered.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class BaseWebDialog extends BaseDialog {

    /**
     * Hidden until the first load reports 100% progress, then kept visible.
     */
    private final WebView webView;
    private final ProgressBar progressBar;
    /**
     * Holds the web view, the progress bar and any close button; later children draw on top.
     */
    private final FrameLayout rootLayout;

    /**
     * Pending page callback from onShowFileChooser; it is cleared after being answered or when the
     * chooser cannot be started.
     */
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code that routes the chooser result back to uploadMessage in onActivityResult.
     */
    private static final int REQUEST_SELECT_FILE = 9998989;

    /**
     * Pending single-file callback used by the openFileChooser methods and answered on the
     * FILECHOOSER_RESULTCODE path.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;

    public BaseWebDialog(Activity activity, double landscapeRatio, double portraitRatio, BaseDialog parentDialog, int style, String url) {
        super(activity, landscapeRatio, portraitRatio, parentDialog, style);

        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams progressBarLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLayout.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(progressBarLayout);
        progressBar.setMax(100);

        webView = new WebView(activity);
        webView.setVisibility(View.GONE);
        // Transparent background, so the translucent dialog theme shows through until the page
        // draws.
        webView.setBackgroundColor(0);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        // No cache is used, so every load and reload fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
        });

        webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs each time progress reports 100, so onPageComplete can run again after a reload.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                onPageComplete(view);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with null before it is replaced, so that
            // request is not left open.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            // The intent is built from the page's own file chooser parameters, such as its
            // accepted types.
            Intent intent = fileChooserParams.createIntent();
            try {
                activity.startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                // Returning false after clearing uploadMessage means the WebView keeps no pending
                // chooser.
                return false;
            }
            return true;
        }

        // Opens a chooser for images only and stores the single-file callback for the
        // FILECHOOSER_RESULTCODE result.
        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        // The acceptType argument is ignored; the chooser always asks for images.
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(
                    Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        // Both acceptType and capture are ignored; the chooser always asks for images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                       String acceptType,
                                       String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "dismiss" anywhere, including in a query string, stops
                // loading and closes the dialog.
                if (url.contains("dismiss")) {
                    view.stopLoading();
                    dismiss();
                    return true;
                } else if (!url.equals("")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Only an empty URL falls through to the WebView's default handling.
                return false;
            }
        });

        rootLayout.addView(webView);
        rootLayout.addView(progressBar);
        setContentView(rootLayout);
        // The first load starts after the content view is set, while the web view is still hidden.
        webView.loadUrl(url);
    }

    public BaseWebDialog(Activity activity, double landscapeRatio, double portraitRatio, BaseDialog parentDialog, String url) {
        // Defaults to a translucent theme with no title bar.
        this(activity, landscapeRatio, portraitRatio, parentDialog, android.R.style.Theme_Translucent_NoTitleBar, url);
    }

    public BaseWebDialog(Activity activity, double landscapeRatio, double portraitRatio, String url) {
        this(activity, landscapeRatio, portraitRatio, null, url);
    }

    /**
     * Converts dp to pixels, rounding half up: at density 2.75, 10 dp gives 27.5 + 0.5, which
     * truncates to 28.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void hideBottomUIMenu() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Adds a close button at the top end corner with 10 dp side margins and a 5 dp top margin.
     */
    public void enableCloseButton() {
        Button button = new Button(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        int px = dp(10);
        layoutParams.setMargins(px, dp(5), px, px);
        button.setLayoutParams(layoutParams);
        button.setText("X");

        // 设置内边距，增大可点击区域
        button.setPadding(px, px, px, px);
        button.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮时关闭对话框
                BaseWebDialog.this.dismiss();
            }
        });
        // Added after the web view and progress bar, so it draws above them. Each call adds one
        // more button.
        rootLayout.addView(button);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * On Lollipop and above only REQUEST_SELECT_FILE is handled, and other codes are ignored.
     * Below Lollipop, FILECHOOSER_RESULTCODE is handled and any other code shows the failure
     * toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns a cancel or an empty result into null, so the page still gets
                // an answer.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            // A cancel or a missing intent gives null; otherwise the single picked URI is passed
            // on.
            Uri mResult = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(mResult);
            mUploadMessage = null;
        } else {
            Toast.makeText(getContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only with no history left does the dialog
        // close, reopening its parent.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hook for subclasses, called each time page progress reaches 100; empty here.
     */
    protected void onPageComplete(WebView webView) {

    }

    public void reload() {
        webView.reload();
    }

    @Override
    public void show() {
        super.show();
        // super.show already sets the same immersive flags and resizes; they are set once more
        // here.
        hideBottomUIMenu();
    }
}

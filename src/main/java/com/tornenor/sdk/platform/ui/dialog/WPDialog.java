/*
 * Shows a payment-style web page in a dialog and watches where it navigates. The constructor sets
 * up a JavaScript-enabled, no-cache WebView and loads the page the Switcher describes, with its
 * type deciding the headers and URL. The client closes the dialog on a callback/return URL and
 * hands URLs with the switcher's scheme to another activity, so the dismiss listener passed in
 * fires on that callback as well as on any other dismissal. dealUrl, getMapFromString and
 * skipScheme are static helpers that use no dialog state: together they pull a "scheme" query
 * parameter out of a URL and open it.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tornenor.sdk.common.sec.Sec;
import com.tornenor.sdk.platform.model.bean.Switcher;
import com.tornenor.sdk.platform.model.network.HOST;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WPDialog extends BaseDialog {

    private final WebView webView;

    public WPDialog(final Activity activity, BaseDialog prevDialog, Switcher switcher, DialogInterface.OnDismissListener listener) {
        super(activity, 0.7, 0.9, prevDialog);
        webView = new WebView(activity);
        //noinspection deprecation
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webView.setWebViewClient(new WebViewClient());

        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.e("---------", "" + progress);
            }
        };
        webView.setWebChromeClient(client);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked before the scheme test. The "wx" branch makes its redirect_url end in
                // /callback/return, so reaching that page closes the dialog, and returning true
                // stops the WebView from loading it.
                if (url.contains("callback/return")) {
                    WPDialog.this.dismiss();
                    return true;
                }
                try {
                    // A null scheme makes startsWith throw, and so does a failed startActivity.
                    // Both are caught and fall through to false, so the WebView then loads the URL
                    // itself.
                    String scheme = switcher.getScheme();
                    if (url.startsWith(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Only "wx" and "ali" load anything; any other type leaves the WebView empty, and a null
        // type makes the string switch throw.
        switch (switcher.getType()) {
            case "wx": {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", HOST.me().getSdkHost());
                // The leading & expects content to already carry a query. For example, content
                // "x?a=1" loads as "x?a=1&redirect_url=" followed by the SDK host and
                // "/callback/return", with the host added unencoded.
                String extra = "&redirect_url=" + HOST.me().getSdkHost() + "/callback/return";
                webView.loadUrl(switcher.getContent() + extra, extraHeaders);
                break;
            }
            case "ali": {
                String url = switcher.getContent();
                // When there is no "?", indexOf gives -1, so +1 yields 0 and the whole URL is used
                // as params.
                String params = url.substring(url.indexOf("?") + 1);
                Map<String, String> extraHeaders = Sec.getInstance().getHeader(params);
                webView.loadUrl(url, extraHeaders);
                break;
            }
        }
        setOnDismissListener(listener);
        setContentView(webView);
    }

    /**
     * Splits at the first "?". The part before it becomes url, and from the query only pieces that
     * split on "=" into exactly two parts survive, rejoined with "&". For example,
     * "h?a=1&b&c=2=3&d=" gives url "h" and params "a=1": "b" and "d=" each split into one part,
     * because trailing empty strings are dropped, and "c=2=3" splits into three.
     */
    private static DealedUrl dealUrl(String url) {
        DealedUrl dealedUrl = new DealedUrl();
        if (!url.contains("?")) {
            dealedUrl.url = url;
            dealedUrl.params = "";
            return dealedUrl;
        }
        String params = url.substring(url.indexOf("?") + 1);
        String originUrl = url.substring(0, url.indexOf("?"));

        dealedUrl.url = originUrl;

        // Keep only well-formed key=value pairs
        String[] all = params.split("&");
        StringBuilder all_params = new StringBuilder();
        for (String b : all) {
            if (b.split("=").length == 2) {
                all_params.append(b).append("&");
            }
        }
        // Removes the trailing "&" left by the loop. It is skipped when nothing survived, which
        // leaves params empty.
        if (all_params.length() > 0) {
            all_params.deleteCharAt(all_params.length() - 1);
        }
        dealedUrl.params = all_params.toString();

        return dealedUrl;

    }

    /**
     * Returns a map sorted by key, empty for null or empty input. A later duplicate key overwrites
     * an earlier one, and extra "=" pieces are ignored, so "c=2=3" maps c to "2".
     */
    public static TreeMap<String, String> getMapFromString(String paramsStr) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        if (TextUtils.isEmpty(paramsStr)) {
            return paramsMap;
        }
        String[] paramsArr = paramsStr.split("&");
        for (String param : paramsArr) {
            String[] p = param.split("=");
            if (p.length >= 2) {
                String name = p[0];
                String value = p[1];
                paramsMap.put(name, value);
            }
        }
        return paramsMap;
    }

    public static boolean skipScheme(Context context, String url) {
        // A quick substring test comes first; the URL must still hold a real "scheme" key after
        // dealUrl's filtering before anything is launched.
        if (!TextUtils.isEmpty(url) && url.contains("scheme")) {
            DealedUrl dealedUrl = dealUrl(url);
            String paramsStr = dealedUrl.params;
            if (TextUtils.isEmpty(paramsStr)) {
                return false;
            }
            TreeMap<String, String> paramsMap = getMapFromString(paramsStr);

            if (!paramsMap.containsKey("scheme")) {
                return false;
            }

            String scheme = paramsMap.get("scheme");
            try {
                scheme = URLDecoder.decode(scheme, "utf-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
                // Launches only when some activity resolves the intent, yet returns true either
                // way once it gets this far. A context that is not an Activity makes the cast
                // throw, which is caught and yields false.
                if (resolves.size() > 0) {
                    ((Activity) context).startActivityIfNeeded(intent, -1);
                }
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is gone; from then on the WebView cannot load again, so a
        // dismissed WPDialog has no usable content.
        webView.destroy();
    }

    public static class DealedUrl {
        public String url;
        public String params;
    }
}

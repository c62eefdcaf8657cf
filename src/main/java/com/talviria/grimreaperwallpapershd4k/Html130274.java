/*
 * Hosts a WebView that shows this section's HTML content and decides, for each navigation, whether
 * a link loads in place or leaves the app. onCreate configures the WebView and picks the start
 * page from a navigation extra, from saved state or from a string resource. PageClient.handleUrl
 * routes each link: special schemes become intents, web URLs load in place, and lastUrl records
 * the last destination so a later about:blank load can replay it. onPageStarted and onPageFinished
 * keep currentUrl, pageLoading and the refresh item in step. ChromeClient holds geolocation
 * requests in geoCallback and geoOrigin until onRequestPermissionsResult answers them.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html130274 extends AndromoActivity {

    /**
     * Both location permissions are requested together under request code 1, which is the code
     * onRequestPermissionsResult checks before answering a held geolocation callback.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();
    /**
     * When true, handleUrl sends non-web links to an external browser and sms or smsto links lose
     * their own branch; it stays false as initialised, so those links take the scheme branches
     * instead.
     */
    private boolean externalOpenEnabled = false;
    /**
     * Last non-blank URL whose load started; refresh and the offline Retry button reload it, and
     * showOfflineDialog only reacts to errors for this URL.
     */
    private String currentUrl;
    /**
     * True from onPageStarted until onPageFinished, so a menu built in the middle of a load can
     * still show the loading state.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * ChromeClient; while false, every page prompt is answered with a denial.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's pending geolocation answer while the system permission dialog is open;
     * it is set together with geoOrigin and both are cleared once onRequestPermissionsResult
     * invokes it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * -1 means no session id has been obtained yet; onCreate fetches one only in that case.
     */
    int sessionId = -1;
    private int unusedCode = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * True between onResume and onPause; the offline dialog is built only while this is set.
     */
    private boolean resumed;

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final String getSectionName() {
        return "HTML Archive";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html130274_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adPolicy.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Besides the base banner, this also loads the content banner into contentAdLayout, which
     * onCreate loads as well.
     */
    @Override
    public final void attachAdBanner() {
        super.attachAdBanner();
        LinearLayout layoutContentAd = this.findViewById(R.id.contentAdLayout);
        AdManager.loadContentBanner(this, layoutContentAd, AdSettings.Banner.CONTENT);
    }

    /**
     * An expanded refresh action view is the loading indicator; onPageFinished collapses it. The
     * null check covers page loads that start before onCreateOptionsMenu has run.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or a
     * failed call is ignored, and nothing happens once webView has been nulled by
     * onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an already assigned session id when onCreate runs again on the same instance.
        if (this.sessionId == -1) {
            this.sessionId = SessionIds.obtain(this);
        }

        setTitleFromResource(R.string.Html130274_activity_title);

        // The CookieSyncManager instance must exist before onPause, onResume and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        this.webView = this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());

        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data folder, built from the package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);

        // From Lollipop on, pages may mix secure and insecure content in compatibility mode and
        // may set third-party cookies in this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true as initialised, pinch zoom, overview mode and wide viewport are
        // all on, while the on-screen zoom buttons stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Downloads are handed to any app that can view the URL with its MIME type; if no activity
        // matches, the URL is opened in a browser instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(url), mimeType);

                try {
                    startActivity(mediaIntent);
                } catch (ActivityNotFoundException e) {
                    IntentLauncher.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // retrieve navigation page to load if saved in intent
        String navigation = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            navigation = intent.getStringExtra("com.talviria.grimreaperwallpapershd4k.NAVIGATION_PAGE");
        }

        if (navigation != null && !navigation.equals("")) {
            String uri = "file:///android_asset/Html130274" + navigation;
            this.webView.loadUrl(uri);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Html130274_webview_content));
        }

        LinearLayout layoutContentAd = this.findViewById(R.id.contentAdLayout);
        AdManager.loadContentBanner(this, layoutContentAd, AdSettings.Banner.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // Kept so that page callbacks can expand or collapse the loading indicator later.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            this.updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back walks the WebView history first. The activity handles the key only when no history
        // is left or the WebView is gone.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads currentUrl rather than the WebView's own URL, so after the offline
        // about:blank swap it returns to the page that failed. It returns true even when webView
        // is null.
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        } else {
            if (this.webView != null) {
                if (this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                } else {
                    this.webView.reload();
                }
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.invokeWebViewMethod("onPause");
        // Cookie syncing stops while the activity is paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean requestHandled = false;
        boolean granted;
        // Only code 1 with a held callback and origin is answered here. Access counts as granted
        // only if the result array is non-empty and every entry is granted; for example [GRANTED,
        // DENIED] stops at index 1 with false. Other requests go to the superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            if (grantResults.length > 0) {
                granted = true;
                int index = 0;

                while (index < grantResults.length) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }

                    ++index;
                }
            } else {
                granted = false;
            }

            // The third argument false stops the WebView from remembering the decision, so the
            // origin is asked again next time.
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            this.geoCallback = null;
            this.geoOrigin = null;
            requestHandled = true;
        }

        if (!requestHandled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the WebView's history and state are written to the bundle; onCreate restores them
        // when no navigation extra is given.
        if (this.webView != null) {
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Any database quota overflow is granted twice the estimated size; an estimate of 5 MB
            // yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
        }

        /**
         * The prompt is answered in one of four ways: granted at once if both permissions are
         * held, sent to the system dialog, explained in a dialog first, or denied when
         * geolocationEnabled is false.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            boolean callbackInvoked = false;
            if (Html130274.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html130274.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Html130274.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Html130274.this.geoCallback = callback;
                    Html130274.this.geoOrigin = origin;
                    // If no rationale is needed, the system dialog opens at once; otherwise an
                    // explanation dialog comes first and its OK button asks for the permissions.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html130274.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html130274.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html130274.this, Html130274.locationPermissions, 1);
                    } else {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // Cancel and a dismissed dialog both deny the origin; OK leaves
                                // geoCallback held until onRequestPermissionsResult answers it.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Html130274.this.geoCallback.invoke(Html130274.this.geoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html130274.this, Html130274.locationPermissions, 1);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        };
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialogInterface) {
                                Html130274.this.geoCallback.invoke(Html130274.this.geoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html130274.this);
                        String location = Html130274.this.getString(R.string.location_permission_request);
                        builder.setMessage(location).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
                    }
                } else {
                    // Both permissions are already granted, so the origin is allowed without any
                    // dialog.
                    callback.invoke(origin, true, false);
                }

                callbackInvoked = true;
            }

            // This covers only the case where geolocationEnabled is false; every other path has
            // already answered or held the callback.
            if (!callbackInvoked) {
                callback.invoke(origin, false, false);
            }
        }
    }

    final class PageClient extends WebViewClient {
        /**
         * Last URL seen by handleUrl or the launch helpers; an about:blank navigation uses it to
         * re-dispatch an external link or reload the page.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is currentUrl, so errors from subresources or other pages
         * are ignored. The page is replaced with about:blank, which onPageFinished then clears
         * from history.
         */
        private void showOfflineDialog(WebView view, String url) {
            if (Html130274.this.currentUrl != null && Html130274.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // A dialog is built only while the activity is resumed and not finishing, because
                // it needs a live window.
                if (Html130274.this.resumed) {
                    if (!Html130274.this.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html130274.this);
                        builder.setTitle("No Internet connection");
                        builder.setMessage("Please check your connection and try again.");
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (Html130274.this.currentUrl != null) {
                                    view.loadUrl(Html130274.this.currentUrl);
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }

        /**
         * Starts whatever intent IntentLauncher builds for the URI and scheme; any exception
         * becomes a short toast instead of a crash.
         */
        private boolean launchIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            boolean launched = false;

            try {
                Intent intent = IntentLauncher.buildIntent(uri, scheme);
                Html130274.this.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                Toast.makeText(Html130274.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return launched;
        }

        /**
         * Returns true when the WebView must not load the URL itself, because it was handed to
         * another app or replaced, and false to let it load in place. Branch order matters: app
         * URIs and the fixed schemes are checked before externalOpenEnabled, so they never reach
         * the browser route.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App URIs are consumed even when opening fails; the failure is shown as a toast with
            // the readable URL.
            if (UrlUtils.isAppUri(uri)) {
                if (!IntentLauncher.openAppUri(Html130274.this, uri)) {
                    Toast.makeText(Html130274.this.getApplicationContext(),
                            Html130274.this.getString(R.string.failed_to_open_url, UrlUtils.toDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Phone links open the dialer rather than calling directly.
                this.launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html130274.this.externalOpenEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // sms and smsto links go through IntentLauncher.buildIntent with their scheme, and
                // only while externalOpenEnabled is false.
                launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                this.launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                this.launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                this.launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                this.launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html130274.this.externalOpenEnabled) {
                // newUri and newUrl are declared outside the try so the catch block can report
                // whichever form of the link was reached before the failure.
                Uri newUri = null;
                String newUrl = null;

                try {
                    // Web URIs stay in the WebView; every other URI is converted and opened in an
                    // external browser.
                    if (UrlUtils.isWebUri(uri)) {
                        this.lastUrl = url;
                        return false;
                    } else {
                        newUri = IntentFactory.toExternalUri(uri);
                        newUrl = newUri.toString();

                        try {
                            IntentLauncher.openInBrowser(view.getContext(), newUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Html130274.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }

                        this.lastUrl = newUrl;
                        return true;
                    }
                } catch (Exception e) {
                    // The toast names the shortened web URL, the converted URI if conversion
                    // succeeded, or the raw URI otherwise, and the load is always consumed.
                    if (UrlUtils.isWebUri(uri)) {
                        Toast.makeText(Html130274.this.getApplicationContext(),
                                Html130274.this.getString(R.string.failed_to_open_url, UrlUtils.shortenUrl(UrlUtils.toDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                        this.lastUrl = url;
                        return true;
                    } else if (newUri != null) {
                        Toast.makeText(Html130274.this.getApplicationContext(),
                                Html130274.this.getString(R.string.failed_to_open_url, UrlUtils.toDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = newUrl;
                        return true;
                    } else {
                        Toast.makeText(Html130274.this.getApplicationContext(),
                                Html130274.this.getString(R.string.failed_to_open_url, UrlUtils.toDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = url;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // This asset path loads in place without updating lastUrl.
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // about:blank is never loaded here. If lastUrl was an external-scheme link, it is
                // dispatched again through handleUrl; otherwise lastUrl is reloaded in the
                // WebView.
                uri = Uri.parse(this.lastUrl);
                boolean postback = false;
                if (uri != null) {
                    scheme = uri.getScheme();
                    postback = "andromo".equals(scheme)
                            || "tel".equals(scheme)
                            || "mailto".equals(scheme)
                            || "geo".equals(scheme)
                            || "market".equals(scheme)
                            || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme)
                            || "smsto".equals(scheme);
                }

                if (postback) {
                    this.handleUrl(view, uri);
                } else {
                    view.loadUrl(this.lastUrl);
                }

                return true;
            } else {
                // Any remaining URL, such as http while externalOpenEnabled is false, loads in
                // place and becomes lastUrl.
                this.lastUrl = url;
                return false;
            }
        }

        /**
         * Records the URI as lastUrl before launching, so a later about:blank can re-dispatch it.
         * A failToastMsgId of 0 fails silently.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int failToastMsgId) {
            this.lastUrl = uri.toString();
            boolean launched = false;

            try {
                Intent intent = new Intent(action, uri);
                Html130274.this.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                if (failToastMsgId != 0) {
                    Toast.makeText(Html130274.this.getApplicationContext(), failToastMsgId, Toast.LENGTH_SHORT).show();
                }
            }

            return launched;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state set in onPageStarted and pushes cookies to storage after each
            // page.
            Html130274.this.pageLoading = false;
            if (Html130274.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html130274.this.refreshItem);
            }

            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank placeholder stops Back from returning to it or past
            // it.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is kept out of currentUrl so that refresh and Retry target the real
            // page.
            if (!url.equals("about:blank")) {
                Html130274.this.currentUrl = url;
            }

            Html130274.this.pageLoading = true;
            Html130274.this.updateRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            this.showOfflineDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The API 23 form of the error callback reports through the same offline path, using
            // the request URL.
            this.showOfflineDialog(view, request.getUrl().toString());
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and drops the WebView after its renderer dies; returning true reports the
            // crash as handled so the app process keeps running. The other methods null-check
            // webView because of this.
            if (Html130274.this.webView != null) {
                Html130274.this.webView.destroy();
                Html130274.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return this.handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading and is stored as lastUrl.
            if (url != null && !url.equals("")) {
                return this.handleUrl(view, Uri.parse(url));
            } else {
                this.lastUrl = url;
                return true;
            }
        }
    }
}

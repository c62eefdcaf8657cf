/*
 * Robolectric tests of the Html130274 screen's WebView handling. Each test starts from the screen
 * reached through the About entry of the Gallery192359 menu. It then calls the installed
 * WebViewClient, WebChromeClient and DownloadListener callbacks directly. It checks the result
 * through shadows: the last loadUrl argument, the next started intent, and the latest toast or
 * dialog. open() binds the fields, so it must run again whenever the activity instance changes.
 * With checkActivities(true), starting an intent that nothing resolves fails, which is how the
 * tests reach the fallback toasts.
 */
package com.talviria.grimreaperwallpapershd4k;

import static com.talviria.grimreaperwallpapershd4k.NavigationTest.chooseSection;
import static com.talviria.grimreaperwallpapershd4k.NavigationTest.installAppFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlPageTest {

    private static final String INDEX = "file:///android_asset/Html130274/index.html";
    private static final String MORE = "file:///android_asset/Html130274/more.html";

    /**
     * These are bound together by open(), because webView and client belong to page and all four
     * go stale together when the activity is rebuilt.
     */
    private ActivityController<Html130274> controller;
    private Html130274 page;
    private WebView webView;
    private WebViewClient client;

    /** Opens the page screen from the launcher's section menu. */
    @Before
    public void openFromTheSections() {
        // Building from the intent the menu produced gives the screen the same extras a real
        // navigation would, which is where its About title comes from.
        Intent intent = chooseSection(Robolectric.setupActivity(Gallery192359.class), "About");
        open(Robolectric.buildActivity(Html130274.class, intent).setup());
    }

    private void open(ActivityController<Html130274> screen) {
        controller = screen;
        page = screen.get();
        webView = page.findViewById(R.id.webView1);
        // Robolectric's WebView renders nothing, so the tests drive the screen by invoking the
        // client it installed, read back from the shadow.
        client = shadowOf(webView).getWebViewClient();
    }

    private String loadedUrl() {
        // This reports the argument of the most recent loadUrl call, that is, what the screen
        // asked for rather than what was shown.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsAndRefreshesTheCurrentPage() {
        assertEquals("About", page.getTitle().toString());
        assertEquals(INDEX, loadedUrl());

        // The refresh item's action view stays expanded from onPageStarted until onPageFinished.
        MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, MORE, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, MORE);
        assertFalse(refresh.isActionViewExpanded());

        // Refresh must reload the last real page: after MORE starts and then about:blank starts,
        // the reload goes to MORE.
        client.onPageStarted(webView, "about:blank", null);
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.refresh, 0);
        assertEquals(MORE, loadedUrl());
    }

    @Test
    public void backWalksThePageHistoryWhichSurvivesRecreation() {
        shadowOf(webView).pushEntryToHistory(INDEX);
        shadowOf(webView).pushEntryToHistory(MORE);
        // recreate() builds a new activity, so open() rebinds the fields. The current item is
        // still MORE, showing the back list is carried across the rebuild.
        controller.recreate();
        open(controller);
        assertEquals(MORE, webView.copyBackForwardList().getCurrentItem().getUrl());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(INDEX, webView.copyBackForwardList().getCurrentItem().getUrl());
        // At INDEX there is no earlier entry, so this Back does not call goBack and the count
        // stays at one.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After the renderer dies, Back falls through to the activity.
        shadowOf(webView).pushEntryToHistory(MORE);
        // Returning true tells WebView the screen dealt with the lost renderer; otherwise the
        // system ends the app.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void appLinksOpenTheNamedScreenAndPage() {
        // In an andromo link the host names the screen and the path names the page. The screen
        // handles the link itself and starts Html130274 with "/more.html", leading slash kept, in
        // the navigation extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Html130274/more.html"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("/more.html", intent.getStringExtra("com.talviria.grimreaperwallpapershd4k.NAVIGATION_PAGE"));
        open(Robolectric.buildActivity(Html130274.class, intent).setup());
        assertEquals(MORE, loadedUrl());

        // An unknown host starts nothing and instead shows a toast naming the failed link.
        client.shouldOverrideUrlLoading(webView, "andromo://Nowhere/index.html");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Failed to open andromo://Nowhere/index.html", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherLinksGoToTheirAppsOrShowWhyNot() {
        // Each row holds a link, the action its intent must carry, and the toast expected when no
        // app can take it. Dial and send-to schemes get their own actions; the rest are viewed.
        String[][] links = {
                {"tel:555-0100", Intent.ACTION_DIAL, "No dialer is available."},
                {"sms:555-0100", Intent.ACTION_VIEW, "No app found to open the link."},
                {"smsto:555-0100", Intent.ACTION_SENDTO, "No app found to open the link."},
                {"mailto:reaper@example.com", Intent.ACTION_VIEW, "No email client is configured."},
                {"geo:0,0?q=graveyard", Intent.ACTION_VIEW, "No app found to open the map location."},
                {"market://details?id=com.example", Intent.ACTION_VIEW, "No app found to open the store link."},
                {"vnd.youtube:abc", Intent.ACTION_VIEW, "No app found to open the link."},
        };
        for (String[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(link[1], intent.getAction());
            assertEquals(link[0], intent.getDataString());
        }
        // The about:blank postback dispatches the last link again.
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("vnd.youtube:abc", shadowOf(page).getNextStartedActivity().getDataString());
        // Ordinary web links return false, so WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));

        // From here a start that nothing resolves fails, and each expected toast shows the screen
        // caught that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String[] link : links) {
            client.shouldOverrideUrlLoading(webView, link[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(link[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void errorOnTheCurrentPageOffersRetry() {
        String url = "https://example.com/";
        client.onPageStarted(webView, url, null);
        // The failing address is a stylesheet, not the page that started, so no dialog appears.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/style.css");
        assertNull(ShadowDialog.getLatestDialog());

        // An error on the started page replaces it with about:blank and shows a retry dialog whose
        // positive button reloads the page once the looper runs.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals("about:blank", loadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, loadedUrl());

        // While paused the page is still blanked but no new dialog is shown; the one counted is
        // the earlier dialog.
        controller.pause();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals("about:blank", loadedUrl());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void downloadGoesToAViewerElseToABrowser() throws Exception {
        String url = "https://example.com/reaper.pdf";
        // The arguments are the URL, an empty user agent and content disposition, the MIME type
        // and a length of 10. With every start allowed, the first choice is a viewer for the PDF
        // type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        // With starts checked and only an https viewer installed, the typed intent resolves to
        // nothing, so the screen falls back to viewing the plain URL. filterEquals ignores extras.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installAppFor("https");
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        assertTrue(browser.filterEquals(shadowOf(page).getNextStartedActivity()));
    }

    @Test
    public void geolocationPromptIsDeniedWhileGeolocationIsOff() {
        // This holds the origin and allow flag the screen passes to the lambda, which stands for
        // the callback's invoke(origin, allow, retain).
        final Object[] answer = new Object[2];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> {
                    answer[0] = origin;
                    answer[1] = allow;
                });
        assertEquals("https://example.com", answer[0]);
        assertEquals(false, answer[1]);
    }
}

/*
 * Opens the store page named by the Market301919_sublink string resource. The IntentLauncher store
 * checks decide the target: one store gets an amzn app URI with a matching web URL, another gets a
 * web URL used for both arguments, and the default gets a market URI plus a web fallback chosen by
 * the sublink's prefix. openMarketLink always receives the app link first and the web link second.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.widget.Toast;

public class Market301919 {

    public void runIntent(Context parent) {
        String url = parent.getApplicationContext().getResources().getString(R.string.Market301919_sublink);
        if (IntentLauncher.isAmazonStore()) {
            String sublink = IntentLauncher.toAmazonSublink(url);
            // An empty converted sublink cannot form a store URI, so a toast is shown instead.
            if (sublink.length() > 0) {
                String amazonUri = "amzn://apps/" + sublink;
                String amazonWebUri = "http://www.amazon.com/gp/mas/dl/" + sublink;
                IntentLauncher.openMarketLink(parent, amazonUri, amazonWebUri);
            } else {
                Toast.makeText(parent, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (IntentLauncher.isAlternateStore()) {
            String webUrl = IntentLauncher.alternateStoreUrl(parent, url);
            // A null or empty URL from alternateStoreUrl opens nothing and shows no toast.
            if (webUrl != null && !webUrl.equals("")) {
                IntentLauncher.openMarketLink(parent, webUrl, webUrl);
            }
        } else if (url.startsWith("details?")) {
            IntentLauncher.openMarketLink(parent, "market://" + url, "http://play.google.com/store/apps/" + url);
        } else if (url.startsWith("developer?")) {
            IntentLauncher.openMarketLink(parent, "market://" + url, "http://play.google.com/store/apps/" + url);
        } else if (url.startsWith("dev?")) {
            IntentLauncher.openMarketLink(parent, "market://" + url, "https://play.google.com/store/apps/" + url);
        } else {
            IntentLauncher.openMarketLink(parent, "market://" + url, "http://play.google.com/store/" + url);
        }

    }
}

/*
 * Template for the app's screens: onCreate calls the subclass's setContentLayout, then sets the
 * title from getActivityTitle, then attaches the banner only when shouldShowAds returns true,
 * which by default it never does. The options menu pairs two string arrays by index, titles and
 * class names. A selected entry is resolved back to its class by reflection and either started
 * through ActivityStarter or driven through its runIntent method.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: lays out the content, sets the title, attaches the banner when ads are
 * shown, and lists the app's sections in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Group of the section entries in the options menu; the item id is the entry's index.
     */
    private static final int SECTION_GROUP = 1000;

    /**
     * The sections of the options menu, by class name.
     */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * No screen of this app builds a navigation drawer.
     */
    protected boolean isDrawerEnabled() {
        return false;
    }

    protected abstract String getSectionName();

    protected abstract String getActivityTitle();

    protected boolean shouldShowAds() {
        return false;
    }

    protected abstract void setContentLayout();

    public void attachAdBanner() {
    }

    protected final void setTitleFromResource(int titleId) {
        setTitle(titleId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before the title and before subclasses continue after super.onCreate,
        // so a subclass such as Gallery192359_Content can look up its views right away.
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowAds()) {
            attachAdBanner();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        String[] classNames = getActivityClassNames();
        // The loop follows the class-name array, so the titles array must be at least as long or
        // this throws ArrayIndexOutOfBoundsException; with three classes the items get ids 0, 1
        // and 2 in SECTION_GROUP.
        for (int index = 0; index < classNames.length; index++) {
            menu.add(SECTION_GROUP, index, Menu.NONE, titles[index]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A section that is an Activity starts through ActivityStarter; any other class is created
     * and its public runIntent(Context) is called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items outside SECTION_GROUP, such as ones a subclass adds, go to the default handling.
        if (item.getGroupId() != SECTION_GROUP) {
            return super.onOptionsItemSelected(item);
        }
        try {
            // The item id is the index into the class-name array, as assigned when the menu was
            // built.
            Class<?> section = Class.forName(getActivityClassNames()[item.getItemId()]);
            if (Activity.class.isAssignableFrom(section)) {
                ActivityStarter.start(this, new Intent(this, section));
            } else {
                // A non-activity section needs an accessible no-argument constructor and a public
                // runIntent(Context); if either is missing, or runIntent throws, the catch below
                // prints the error and the selection is still reported handled.
                section.getMethod("runIntent", Context.class).invoke(section.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Ads show only for a real ad network; "none" means no ads.
     */
    public static class AdPolicy {
        public boolean shouldShow(Context context, String network) {
            // Null and "none" give false and every other string gives true; the context is not
            // consulted.
            return network != null && !"none".equals(network);
        }
    }
}

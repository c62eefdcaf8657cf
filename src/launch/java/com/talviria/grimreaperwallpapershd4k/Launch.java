/*
 * Boots the app under Robolectric with native graphics and runs the activity the manifest marks as
 * launcher through setup. It then pumps the main looper for about a second so that images decoded
 * in the background can post their results. After that it prints the screen class and title, walks
 * the decor view tree printing visible texts and images, and lists the options menu titles. Last,
 * it renders the same decor view into a bitmap and writes it as a PNG, so the printout and the
 * picture both show the state after the pumping.
 */
package com.talviria.grimreaperwallpapershd4k;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: opens the manifest's launcher activity, prints what
 * the screen shows and writes a picture of it to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Turns the launcher component's class name into an Activity class; asSubclass throws
        // ClassCastException if the manifest's launcher names a class that is not an activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // A second for the images that load in the background.
        for (int i = 0; i < 50; i++) {
            // The sleep gives the loader's worker thread time to decode, and idle then runs the
            // deliveries it posted to the main looper; without idle nothing posted would ever run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + screen.getSimpleName() + ", title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Options menu: " + menu.getItem(i).getTitle());
        }

        // The bitmap takes the decor view's laid-out size, which setup's layout pass supplies;
        // createBitmap rejects a zero width or height, so an unlaid view would throw here.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // The quality argument has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/launch.png");
    }

    /** Prints each shown view that has a text or an image. */
    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden or gone group are never
        // printed even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            // Reports the position relative to the parent and the drawable's intrinsic size, which
            // need not match the view's own size.
            System.out.println(view.getClass().getSimpleName() + " at " + view.getLeft() + "," + view.getTop()
                    + ": image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

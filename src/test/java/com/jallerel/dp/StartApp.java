/*
 * The single test finds the launcher class by name at run time, so it follows the manifest rather
 * than naming an activity, and it has no assertions: it fails only if startup, drawing or writing
 * the file throws.
 */
package com.jallerel.dp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/*
 * Starts the app as its host does: resolves the manifest's launcher, builds that activity with
 * that intent, prints the texts of the buttons on its screen and writes the screen to target/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallerel.dp");
        // asSubclass fails at once with ClassCastException if the manifest's launcher is not an
        // Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window's decor view
        // holds the inflated screen.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        System.out.println("Started " + launcher.getComponent().getClassName());

        View screen = activity.getWindow().getDecorView();
        printButtons(screen);

        // Measuring and laying out at exactly 480 by 800, the bitmap's size, gives the view tree
        // bounds to draw into; the class's NATIVE graphics mode makes the canvas draw real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress throws; PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Walks the tree depth-first and prints texts in layout order; subclasses of Button such as
     * CheckBox and RadioButton are printed too, and a Button's own children are not visited.
     */
    private static void printButtons(View view)
    {
        if (view instanceof Button)
        {
            System.out.println("Button: " + ((Button) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

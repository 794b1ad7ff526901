package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.activities.MenuActivity;
import com.jallerel.dp.ui.managers.DrumloopManager;
import com.jallerel.dp.ui.managers.HapticManager;
import com.jallerel.dp.ui.managers.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.lang.reflect.Field;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

/* What the tests share: a fresh app per test, the screens opened as the app opens them, the sounds heard. */
public abstract class AppTestSupport
{
    @Before
    public void freshApp() throws Exception
    {
        // the app's singletons outlive a test's application: start them anew
        setStatic(DrumloopManager.class, "instance", null);
        setStatic(HapticManager.class, "instance", null);
        // the device's music volume at its loudest (the host starts it at 0)
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        SoundManager.forceNewInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopLoop()
    {
        // The loop thread outlives the test; without this it would keep playing into the next one.
        SoundManager.getInstance(RuntimeEnvironment.getApplication()).stopDrumloop();
    }

    protected static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /* The menu, started the way the manifest's launcher starts it. */
    protected static MenuActivity startMenu()
    {
        // The menu is built from the same intent that the launcher sends.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallerel.dp");
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    /* Clicks a view of the screen and builds the screen that the click starts. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen)
    {
        from.findViewById(viewId).performClick();
        // The click must have started a screen; with none, the intent is null and the test fails
        // here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the new screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static DrumKitActivity openDrumKit(int groupButtonId)
    {
        return open(startMenu(), groupButtonId, DrumKitActivity.class).get();
    }

    /* The kit's pad for a drum: the pads' tags name their drums. */
    protected static View pad(DrumKitActivity drumKit, String drum)
    {
        // Only the pads are searched, so a tag used elsewhere on the screen is not found.
        return drumKit.findViewById(R.id.padsLayout).findViewWithTag(drum);
    }

    /* The loudest that a sound of SoundManager's (say "JAZZ_KIT_B") was played at; 0 when it was not heard. */
    protected static float heard(String sound)
    {
        // This reads SoundManager's private pool by its field name, so renaming that field breaks
        // every sound check.
        SoundPool soundPool = (SoundPool) getStatic(SoundManager.class, "mSoundPool");
        // The loop thread adds playbacks while they are read; a read that runs into one starts
        // over.
        while (true)
        {
            try
            {
                float loudest = 0;
                for (Playback playback : shadowOf(soundPool).getResourcePlaybacks(SoundManager.sounds.get(sound)))
                {
                    // The left volume stands for the loudness.
                    loudest = Math.max(loudest, playback.leftVolume);
                }
                return loudest;
            }
            catch (ConcurrentModificationException e)
            {
                // the loop thread played meanwhile: read again
            }
        }
    }

    /* Runs the main looper until the condition holds: the loop thread plays in real time. */
    protected static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        // The wait lasts ten seconds at most, in 20 ms steps. Each step idles the main looper, so
        // whatever the loop thread posted gets to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Object getStatic(Class<?> type, String name)
    {
        try
        {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            // Reflection failures become unchecked, so the lambdas given to waitFor can call this.
            throw new IllegalStateException(e);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

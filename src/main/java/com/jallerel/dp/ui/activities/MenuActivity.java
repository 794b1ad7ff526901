/*
 * Sets up the menu screen and the sound state the other screens start from. On creation it writes
 * the default values into the shared preferences when the drum kit index key is absent, then loads
 * the stored volumes, pitch and kit into SoundManager, and only then wires the eight buttons. Each
 * group button asks DrumloopManager for that group's loop names and hands them to DrumKitActivity
 * through a static setter before starting it with the group label; the settings and help buttons
 * just start their screens. The public static defaults are shared: storeDefaults writes them, and
 * applyStoredSoundSettings falls back on them for any missing key.
 */
package com.jallerel.dp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jallerel.dp.R;
import com.jallerel.dp.ui.managers.DrumloopManager;
import com.jallerel.dp.ui.managers.SoundManager;

/*
 * The app's start: the menu of the drum loop groups, settings and help.
 * Holds the default settings and the choices that the other screens read.
 */
public class MenuActivity extends Activity implements View.OnClickListener
{
    /**
     * Tag for the verbose log line written when the defaults are stored.
     */
    public static final String LOG_TAG = "jallerel";

    // mixer volumes in percent
    public static String defaultChokeVolume = "100";
    /**
     * All volumes are kept as strings, and getVolumeRatio parses them and divides by 100, so "100"
     * gives a ratio of 1.0 and "75" gives 0.75.
     */
    public static String defaultCrashVolume = "100";
    public static String defaultClosedHiHatVolume = "100";
    public static String defaultOpenHiHatVolume = "100";
    public static String defaultSnareVolume = "100";
    public static String defaultSnareRimVolume = "100";
    public static String defaultBassDrumVolume = "100";
    public static String defaultHighTomVolume = "100";
    public static String defaultMediumTomVolume = "100";
    public static String defaultFloorTomVolume = "100";
    public static String defaultRideVolume = "100";
    public static String defaultRideBellVolume = "100";
    public static String defaultCowBellVolume = "100";
    public static String defaultClavesVolume = "100";
    public static String defaultClapVolume = "100";
    public static String defaultBackingLoopVolume = "100";

    public static String defaultClosedHiHatType = SoundManager.CHH;
    public static String defaultOpenHiHatType = SoundManager.OHH;
    public static String defaultSnareType = SoundManager.SN;

    /**
     * The haptic setting stores one of these labels itself, not its index, so
     * defaultHapticFeedback must match an entry exactly; "Off" is entry 0.
     */
    public static String[] hapticSettingValues = {"Off", "Very Light", "Light", "Medium", "Strong"};
    public static String defaultHapticFeedback = "Off";

    // in SoundManager's kit index order
    public static String[] drumKitValues = {"Standard", "Jazz", "Rock", "Funk"};
    public static int defaultDrumKitIdx = SoundManager.STD_KIT_IDX;

    /**
     * The two metronome defaults are indexes into these parallel arrays: beat index 0 is
     * METRONOME_CLICK ("Metronome Click") and bar index 1 is METRONOME_BELL ("Metronome Bell"), so
     * both arrays must keep the same length and order.
     */
    public static String[] metronomeSettingValues = {"METRONOME_CLICK", "METRONOME_BELL", "STICKS",
            "WOOD_BLOCK_HIGH", "WOOD_BLOCK_LOW"};
    public static String[] metronomeSettingDescriptions = {"Metronome Click", "Metronome Bell", "Sticks",
            "Wood Block High", "Wood Block Low"};
    public static int defaultMetronomeBeatIdx = 0;
    public static int defaultMetronomeBarIdx = 1;

    /**
     * Pitch in percent: applyStoredSoundSettings divides it by 100, so 100 plays at rate 1.0.
     */
    public static int defaultPitch = 100;
    public static int defaultDrumloopNamesIdx = 0;

    public static boolean defaultIsDrumTabScrollingWanted = true;
    public static boolean defaultIsDrumKitAnimationWanted = true;
    public static boolean defaultIsKeepRollOnWanted = false;
    public static boolean defaultIsHighQualityGraphicsWanted = true;
    public static boolean defaultIsLeftHandedDrumkitWanted = false;
    public static boolean defaultIsIntroWanted = true;

    /**
     * Set in onCreate and read only by storeDefaults, so storeDefaults must not run before
     * onCreate has assigned it.
     */
    private SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail on setOnClickListener.
        setContentView(R.layout.menu);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The kit index key serves as the marker for a first start: if it exists, the user's
        // stored values are left untouched.
        if (!sharedPrefs.contains("Key_Drum_Kit_Idx"))
        {
            storeDefaults();
        }

        // Runs after storeDefaults, so on the first start SoundManager gets the values just
        // written, and on later starts it gets the user's saved values.
        applyStoredSoundSettings(this);

        findViewById(R.id.beginnerButton).setOnClickListener(this);
        findViewById(R.id.intermediateButton).setOnClickListener(this);
        findViewById(R.id.advancedButton).setOnClickListener(this);
        findViewById(R.id.allButton).setOnClickListener(this);
        findViewById(R.id.favoritesButton).setOnClickListener(this);
        findViewById(R.id.newButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);
        findViewById(R.id.helpButton).setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume runs after onCreate and again on each return to the menu, so the system bars
        // are hidden every time the menu is shown, not only once.
        setImmersiveStickyMode();
    }

    // the first start: every screen opens on the same values, under the keys the settings' reset writes
    private void storeDefaults()
    {
        // The Key_Drum_Kit_Idx write below is also what stops this method from running on the next
        // start.
        Log.v(LOG_TAG, "MenuActivity storing the default settings");

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("Key_Metronome_Beat_Idx", defaultMetronomeBeatIdx);
        editor.putInt("Key_Metronome_Bar_Idx", defaultMetronomeBarIdx);
        editor.putBoolean("Key_Is_DrumTab_Scrolling_Wanted", defaultIsDrumTabScrollingWanted);
        editor.putBoolean("Key_Is_Drum_Kit_Animation_Wanted", defaultIsDrumKitAnimationWanted);
        editor.putBoolean("Key_Is_Keep_Roll_On_Wanted", defaultIsKeepRollOnWanted);
        editor.putBoolean("Key_Is_High_Quality_Graphics_Wanted", defaultIsHighQualityGraphicsWanted);
        editor.putBoolean("Key_Is_Left_Handed_Drumkit_Wanted", defaultIsLeftHandedDrumkitWanted);
        editor.putString("Key_Backing_Track_Volume", defaultBackingLoopVolume);
        editor.putString("Key_Haptic_Feedback", defaultHapticFeedback);
        editor.putInt("Key_Rate_Pitch", defaultPitch);
        editor.putInt("Key_Drum_Kit_Idx", defaultDrumKitIdx);
        editor.putInt("Key_Drumloop_Names_Idx", defaultDrumloopNamesIdx);
        editor.putBoolean("Key_Is_Intro_Wanted", defaultIsIntroWanted);
        editor.putString("Key_Snare_Type", defaultSnareType);
        editor.putString("Key_Snare_Volume", defaultSnareVolume);
        editor.putString("Key_Snare_Rim_Volume", defaultSnareRimVolume);
        editor.putString("Key_Choke_Volume", defaultChokeVolume);
        editor.putString("Key_Crash_Volume", defaultCrashVolume);
        editor.putString("Key_Closed_HiHat_Type", defaultClosedHiHatType);
        editor.putString("Key_Closed_HiHat_Volume", defaultClosedHiHatVolume);
        editor.putString("Key_Open_HiHat_Type", defaultOpenHiHatType);
        editor.putString("Key_Open_HiHat_Volume", defaultOpenHiHatVolume);
        editor.putString("Key_Bass_Drum_Volume", defaultBassDrumVolume);
        editor.putString("Key_High_Tom_Volume", defaultHighTomVolume);
        editor.putString("Key_Medium_Tom_Volume", defaultMediumTomVolume);
        editor.putString("Key_Floor_Tom_Volume", defaultFloorTomVolume);
        editor.putString("Key_Ride_Volume", defaultRideVolume);
        editor.putString("Key_Ride_Bell_Volume", defaultRideBellVolume);
        editor.putString("Key_Cow_Bell_Volume", defaultCowBellVolume);
        editor.putString("Key_Claves_Volume", defaultClavesVolume);
        editor.putString("Key_Clap_Volume", defaultClapVolume);
        // commit writes synchronously and blocks until the values are saved, rather than queuing
        // the write as apply would.
        editor.commit();
    }

    // a loop plays with the saved mix and pitch after a restart, and the kit after SoundManager is renewed
    public static void applyStoredSoundSettings(Context context)
    {
        // This method is static and takes a Context, so any screen can call it; it gets the same
        // default preferences file that MenuActivity writes to.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SoundManager soundManager = SoundManager.getInstance(context);

        // Each fallback is the same default that storeDefaults writes under that key, so a missing
        // key behaves exactly as if the defaults had been stored.
        soundManager.setSNVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Snare_Volume", defaultSnareVolume));
        soundManager.setSNARE_RIMVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Snare_Rim_Volume", defaultSnareRimVolume));
        soundManager.setCHOKEVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Choke_Volume", defaultChokeVolume));
        soundManager.setCCVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Crash_Volume", defaultCrashVolume));
        soundManager.setCHHVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Closed_HiHat_Volume", defaultClosedHiHatVolume));
        soundManager.setOHHVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Open_HiHat_Volume", defaultOpenHiHatVolume));
        soundManager.setBVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Bass_Drum_Volume", defaultBassDrumVolume));
        soundManager.setHTVolumeRatio(getVolumeRatio(sharedPrefs, "Key_High_Tom_Volume", defaultHighTomVolume));
        soundManager.setMTVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Medium_Tom_Volume", defaultMediumTomVolume));
        soundManager.setFTVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Floor_Tom_Volume", defaultFloorTomVolume));
        soundManager.setRVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Ride_Volume", defaultRideVolume));
        soundManager.setR_BELLVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Ride_Bell_Volume", defaultRideBellVolume));
        soundManager.setCOWVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Cow_Bell_Volume", defaultCowBellVolume));
        soundManager.setCLAVESVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Claves_Volume", defaultClavesVolume));
        soundManager.setCLAPVolumeRatio(getVolumeRatio(sharedPrefs, "Key_Clap_Volume", defaultClapVolume));

        // The float cast comes before the division, so a stored 85 gives a rate of 0.85; integer
        // division would give 0.
        soundManager.setRate((float) sharedPrefs.getInt("Key_Rate_Pitch", defaultPitch) / 100);
        // setDrumKit is called on the class, unlike the volume and rate setters, which go through
        // the instance fetched above.
        SoundManager.setDrumKit(sharedPrefs.getInt("Key_Drum_Kit_Idx", defaultDrumKitIdx));
    }

    private static float getVolumeRatio(SharedPreferences sharedPrefs, String key, String defaultVolume)
    {
        // A stored string that is not a number makes Float.parseFloat throw NumberFormatException,
        // which is not caught here; a stored "50" gives 0.5.
        return Float.parseFloat(sharedPrefs.getString(key, defaultVolume)) / 100;
    }

    @Override
    public void onClick(View view)
    {
        // The ids are compared in turn, and a view whose id matches none of the eight buttons is
        // ignored.
        if (view.getId() == R.id.beginnerButton)
        {
            // The label passed here is sent as the Intent extra, while the group constant only
            // selects which names DrumloopManager returns.
            openDrumKit(DrumloopManager.GROUP_BEGINNER, "Beginner");
        }
        else if (view.getId() == R.id.intermediateButton)
        {
            openDrumKit(DrumloopManager.GROUP_INTERMEDIATE, "Intermediate");
        }
        else if (view.getId() == R.id.advancedButton)
        {
            openDrumKit(DrumloopManager.GROUP_ADVANCED, "Advanced");
        }
        else if (view.getId() == R.id.allButton)
        {
            openDrumKit(DrumloopManager.GROUP_ALL, "All");
        }
        else if (view.getId() == R.id.favoritesButton)
        {
            openDrumKit(DrumloopManager.GROUP_FAVORITES, "Favorites");
        }
        else if (view.getId() == R.id.newButton)
        {
            openDrumKit(DrumloopManager.GROUP_NEW, "New");
        }
        else if (view.getId() == R.id.settingsButton)
        {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (view.getId() == R.id.helpButton)
        {
            startActivity(new Intent(this, GeneralHelpActivity.class));
        }
    }

    /**
     * Fetches the group's loop names, stops with a toast if there are none, and otherwise starts
     * DrumKitActivity.
     */
    private void openDrumKit(int group, String chosenGroup)
    {
        String[] drumloopNames = DrumloopManager.getInstance(this).populateDrumloopNames(group);

        // When the group is empty, no names are handed over and no screen is started; the same
        // toast text appears whichever group was empty.
        if (drumloopNames.length == 0)
        {
            Toast.makeText(this, "No favorite drum loops yet: mark them in the loop list",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The names are passed through a static setter, not the Intent, and are set before
        // startActivity so they are in place before the new screen is created.
        DrumKitActivity.setDrumloopNames(drumloopNames);

        Intent intent = new Intent(this, DrumKitActivity.class);
        // Only the group label goes in the Intent, under the Drumloops_Choice_Extra_Key key.
        intent.putExtra("Drumloops_Choice_Extra_Key", chosenGroup);
        startActivity(intent);
    }

    public void setImmersiveStickyMode()
    {
        // Together these flags hide the status bar and the navigation bar, and sticky mode lets
        // the user swipe the bars back for a moment before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}

/*
 * Runs the drum kit screen, which plays pads on touch and starts, re-tempos, rolls and stops the
 * chosen loop through the SoundManager singleton. onCreate builds the views and fills the static
 * name, style and time lists once per process. onResume registers the screen with SoundManager,
 * rereads the preferences, loads the loop at the stored index and shows its main tab.
 * SoundManager's loop thread calls the public animation, tab and roll-button methods, which post
 * their view work to the UI thread. The name list and its index are static and are read and set
 * through static accessors, so they are shared by every instance.
 */
package com.jallerel.dp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallerel.dp.R;
import com.jallerel.dp.models.CustomDrawableView;
import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.managers.DrumNoteManager;
import com.jallerel.dp.ui.managers.DrumTabAdapter;
import com.jallerel.dp.ui.managers.DrumloopManager;
import com.jallerel.dp.ui.managers.SoundManager;

import java.util.List;
import java.util.TreeMap;

/*
 * The drum kit: pads to play, the chosen drum loop with its tempo and rolls, and its drum tab.
 * SoundManager's loop thread calls back into it to show the rolls, the tab and the hits.
 */
public class DrumKitActivity extends Activity implements View.OnClickListener
{
    public static final String LOG_TAG = "jallerel";

    // the size of the kit area that a hit mark (CustomDrawableView) is drawn in
    public static final int ON_MEASURE_WIDTH = 1920;
    public static final int ON_MEASURE_HEIGHT = 1080;

    /**
     * Tempo bounds and step for the tempo buttons; onClick clamps every change, so from 100 BPM
     * forty up-presses reach 300 and any further press stays at 300.
     */
    private static final int MIN_BPM = 20;
    private static final int MAX_BPM = 300;
    private static final int BPM_STEP = 5;
    /**
     * How long a hit mark stays in drumKitLayout before its posted removal runs.
     */
    private static final int HIT_MARK_MILLIS = 150;

    public static boolean isStopDesired = false;

    /**
     * Static so the lists survive the screen being recreated; onCreate fills them only while they
     * are null.
     */
    private static String[] drumloopNames;
    private static String[] drumloopStyles;
    private static String[] drumloopTimes;
    /**
     * Index into drumloopNames; onCreate replaces it with the stored preference and onResume
     * writes it back.
     */
    private static int drumloopNamesIdx = 0;

    private SharedPreferences sharedPrefs;
    private DrumloopManager drumloopManager;
    /**
     * The group from the starting intent; it is only passed on to the loop list, and may be null
     * if the extra is absent.
     */
    private String chosenGroup;

    private Drumloop drumloop;
    /**
     * Current tempo; it is reset to the loop's recommended tempo only when a different loop is
     * loaded, so it survives pause and resume.
     */
    private int bpm;
    /**
     * True after Play or a roll and false after stop; while false, tempo changes are not sent to
     * SoundManager and are used at the next Play.
     */
    private boolean isPlaying = false;
    /**
     * These four are reread in every onResume, so settings changed on another screen apply when
     * the kit comes back.
     */
    private String drumKitPrefix;
    private boolean isKeepRollOnWanted;
    private boolean isDrumTabScrollingWanted;
    private boolean isDrumKitAnimationWanted;

    private FrameLayout drumKitLayout;
    private LinearLayout padsLayout;
    private TextView drumloopTitleTextView;
    private TextView bpmTextView;
    private Button rollOneButton;
    private Button rollTwoButton;
    private RecyclerView drumTabRecyclerView;
    private View drumTabMarker;
    /**
     * Created by the first showDrumTab and reused afterwards through update.
     */
    private DrumTabAdapter drumTabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drum_kit);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        drumloopManager = DrumloopManager.getInstance(this);
        chosenGroup = getIntent().getStringExtra("Drumloops_Choice_Extra_Key");

        // drumloopNames must be non-null by onResume, which indexes it.
        if (drumloopNames == null)
        {
            drumloopManager.populateAndSetTuneNames();
        }
        // Styles and times are filled together, guarded only by the styles array.
        if (drumloopStyles == null)
        {
            drumloopStyles = drumloopManager.populateAllDrumloopStyles();
            drumloopTimes = drumloopManager.populateAllDrumloopTimes();
        }
        // Overrides any static index with the stored one each time the screen is created.
        drumloopNamesIdx = sharedPrefs.getInt("Key_Drumloop_Names_Idx", MenuActivity.defaultDrumloopNamesIdx);

        drumKitLayout = findViewById(R.id.drumKitLayout);
        padsLayout = findViewById(R.id.padsLayout);
        drumloopTitleTextView = findViewById(R.id.drumloopTitleTextView);
        drumloopTitleTextView.setOnClickListener(this);
        bpmTextView = findViewById(R.id.bpmTextView);
        findViewById(R.id.playButton).setOnClickListener(this);
        findViewById(R.id.stopButton).setOnClickListener(this);
        findViewById(R.id.tempoDownButton).setOnClickListener(this);
        findViewById(R.id.tempoUpButton).setOnClickListener(this);
        rollOneButton = findViewById(R.id.rollOneButton);
        rollOneButton.setOnClickListener(this);
        rollTwoButton = findViewById(R.id.rollTwoButton);
        rollTwoButton.setOnClickListener(this);
        drumTabMarker = findViewById(R.id.drumTabMarker);
        drumTabRecyclerView = findViewById(R.id.drumTabRecyclerView);
        drumTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Read only here, so a change to this setting applies when the screen is next created.
        if (sharedPrefs.getBoolean("Key_Is_Left_Handed_Drumkit_Wanted", MenuActivity.defaultIsLeftHandedDrumkitWanted))
        {
            // the pad rows are laid out right to left
            padsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplied on every resume so the bars stay hidden when the screen returns.
        setImmersiveStickyMode();
        // Makes this instance the target of the loop thread's callbacks.
        SoundManager.setDrumKitActivityVariable(this);
        // "Reload sounds" renews SoundManager with every volume at 100 %
        MenuActivity.applyStoredSoundSettings(this);

        // The stored kit index becomes the prefix SoundManager pairs with each drum name when it
        // plays.
        drumKitPrefix = SoundManager.getDrumKitPrefix(sharedPrefs.getInt("Key_Drum_Kit_Idx", MenuActivity.defaultDrumKitIdx));
        isKeepRollOnWanted = sharedPrefs.getBoolean("Key_Is_Keep_Roll_On_Wanted", MenuActivity.defaultIsKeepRollOnWanted);
        isDrumTabScrollingWanted = sharedPrefs.getBoolean("Key_Is_DrumTab_Scrolling_Wanted", MenuActivity.defaultIsDrumTabScrollingWanted);
        isDrumKitAnimationWanted = sharedPrefs.getBoolean("Key_Is_Drum_Kit_Animation_Wanted", MenuActivity.defaultIsDrumKitAnimationWanted);

        // the index may be kept from a larger group
        if (drumloopNamesIdx >= drumloopNames.length)
        {
            drumloopNamesIdx = 0;
        }
        // Saving the clamped index keeps the stored value within the current group.
        sharedPrefs.edit().putInt("Key_Drumloop_Names_Idx", drumloopNamesIdx).apply();

        // a loop picked in the list shows at once; the tempo stays while the loop does
        String title = drumloopNames[drumloopNamesIdx];
        if (drumloop == null || !title.equals(drumloop.getTitle()))
        {
            drumloop = drumloopManager.getDrumloop(title);
            // For example the first loop of the full list, Abaqua, starts at its recommended 100
            // BPM.
            bpm = drumloop.getRecommendedRPM();
        }
        Log.v(LOG_TAG, "DrumKitActivity drumloop:" + title + " bpm:" + bpm);

        drumloopTitleTextView.setText(title);
        bpmTextView.setText(bpm + " BPM");
        // onPause stopped any loop, so the screen comes back with no roll selected and the main
        // loop's tab.
        turnOffDrumRollOneButton();
        turnOffDrumRollTwoButton();
        showDrumTab(DrumNoteManager.MAIN_LOOP);
    }

    @Override
    public void onPause()
    {
        // Stops the loop thread before the screen leaves, so it does not keep playing or calling
        // back into a hidden screen.
        stopDrumloop();

        super.onPause();
    }

    @Override
    public void onClick(View view)
    {
        SoundManager soundManager = SoundManager.getInstance(this);

        // Opens the loop list for the same group; a loop picked there shows when onResume runs
        // again.
        if (view.getId() == R.id.drumloopTitleTextView)
        {
            Intent intent = new Intent(this, DrumloopListActivity.class);
            intent.putExtra("Drumloops_Choice_Extra_Key", chosenGroup);
            startActivity(intent);
        }
        else if (view.getId() == R.id.playButton)
        {
            // Stopping first keeps one loop thread at a time, so Play while playing restarts the
            // loop from its start.
            soundManager.stopDrumloop();
            // The intro preference is read at each Play; when set, the loop is preceded by a
            // count-in.
            soundManager.startDrumloop(drumloop, bpm,
                    sharedPrefs.getBoolean("Key_Is_Intro_Wanted", MenuActivity.defaultIsIntroWanted), drumKitPrefix);
            isPlaying = true;
        }
        else if (view.getId() == R.id.stopButton)
        {
            stopDrumloop();
        }
        else if (view.getId() == R.id.tempoDownButton || view.getId() == R.id.tempoUpButton)
        {
            int step = view.getId() == R.id.tempoUpButton ? BPM_STEP : -BPM_STEP;
            // 300 + 5 gives 305, clamped to 300; 20 - 5 gives 15, raised to 20.
            bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, bpm + step));
            bpmTextView.setText(bpm + " BPM");

            if (isPlaying)
            {
                // NO_CHANGE_IN_LOOP keeps the pattern that is playing and changes only the tempo.
                soundManager.updateClick(drumloop, bpm, DrumloopManager.NO_CHANGE_IN_LOOP, isKeepRollOnWanted, drumKitPrefix);
            }
        }
        else if (view.getId() == R.id.rollOneButton)
        {
            // Each roll button passes itself and the other one, so only one roll shows as
            // selected.
            playDrumRoll(DrumloopManager.ROLL_ONE_LOOP, rollOneButton, rollTwoButton);
        }
        else if (view.getId() == R.id.rollTwoButton)
        {
            playDrumRoll(DrumloopManager.ROLL_TWO_LOOP, rollTwoButton, rollOneButton);
        }
    }

    // the loop thread plays the roll on its next pass (it starts the loop if none plays)
    private void playDrumRoll(int loopType, Button rollButton, Button otherRollButton)
    {
        // The tab changes at once, although the sound changes only on the next pass.
        showDrumTab(loopType);
        rollButton.setSelected(true);
        otherRollButton.setSelected(false);

        SoundManager.getInstance(this).updateClick(drumloop, bpm, loopType, isKeepRollOnWanted, drumKitPrefix);
        // Set here as well because updateClick may start the loop.
        isPlaying = true;
    }

    /**
     * Shared by the Stop button and onPause; both roll buttons are cleared with the sound.
     */
    private void stopDrumloop()
    {
        SoundManager.getInstance(this).stopDrumloop();
        isPlaying = false;
        turnOffDrumRollOneButton();
        turnOffDrumRollTwoButton();
    }

    // the pads call this through android:onClick in the layout; their tag names the drum
    public void onPadClicked(View pad)
    {
        // The snare and both hi-hat tags are replaced by the variant chosen in the settings; every
        // other tag is played as it stands.
        String drumSound = (String) pad.getTag();

        if (SoundManager.SN.equals(drumSound))
        {
            drumSound = sharedPrefs.getString("Key_Snare_Type", MenuActivity.defaultSnareType);
        }
        else if (SoundManager.CHH.equals(drumSound))
        {
            drumSound = sharedPrefs.getString("Key_Closed_HiHat_Type", MenuActivity.defaultClosedHiHatType);
        }
        else if (SoundManager.OHH.equals(drumSound))
        {
            drumSound = sharedPrefs.getString("Key_Open_HiHat_Type", MenuActivity.defaultOpenHiHatType);
        }

        SoundManager soundManager = SoundManager.getInstance(this);
        // The volume ratio is looked up for the resolved name, so with a bass drum volume of 50
        // the bass pad plays at half the snare's level.
        soundManager.playSound(drumSound, drumKitPrefix, soundManager.getVolumeRatio(drumSound));

        if (isDrumKitAnimationWanted)
        {
            // A hand-played hit is always drawn highlighted.
            showHitMark(pad, true);
        }
    }

    private void showHitMark(View pad, boolean isHighlighted)
    {
        // Both positions are in window coordinates; their difference is the pad's offset inside
        // drumKitLayout, where the mark is added.
        int[] padLocation = new int[2];
        int[] kitLocation = new int[2];
        pad.getLocationInWindow(padLocation);
        drumKitLayout.getLocationInWindow(kitLocation);

        final CustomDrawableView hitMark = new CustomDrawableView(this, padLocation[0] - kitLocation[0],
                padLocation[1] - kitLocation[1], pad.getWidth(), pad.getHeight(), false, isHighlighted);
        drumKitLayout.addView(hitMark);

        // Every hit adds its own view, so quick hits overlap and each is removed on the UI thread
        // after HIT_MARK_MILLIS.
        drumKitLayout.postDelayed(new Runnable()
        {
            public void run()
            {
                drumKitLayout.removeView(hitMark);
            }
        }, HIT_MARK_MILLIS);
    }

    // Called from SoundManager's loop thread for each drum it plays
    public void doAnimationFromLoop(final String drum, final boolean isHighlighted)
    {
        // Checked on the calling thread, so nothing is posted when animation is off.
        if (!isDrumKitAnimationWanted)
        {
            return;
        }

        // Views may only be touched on the UI thread, so the lookup and the mark are posted there.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // a pad plays the drum's variants too (SN_SOFT on the snare, CHH_SOFT on the closed hi-hat, ...)
                View pad = padsLayout.findViewWithTag(drum);
                if (pad == null && drum.contains("_"))
                {
                    pad = padsLayout.findViewWithTag(drum.substring(0, drum.indexOf('_')));
                }
                // A drum with no pad for either its full name or its prefix draws nothing.
                if (pad != null)
                {
                    showHitMark(pad, isHighlighted);
                }
            }
        });
    }

    // Called from SoundManager's loop thread at the start of each pass
    public void doAnimationDrumTabMarker()
    {
        if (!isDrumTabScrollingWanted)
        {
            return;
        }

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // One pass lasts ticks / ticksInBeat beats at 60000 / bpm ms each; for 4 ticks, 2
                // per beat and 300 BPM: 60000 * 4 / 2 / 300 = 400 ms.
                long millisecsPerPass = 60000L * drumloop.getTicksInLoop() / drumloop.getTicksInBeat() / bpm;

                // Cancelling and resetting to 0 restarts the marker at the tab's left edge on each
                // pass, even if the last sweep had not finished.
                drumTabMarker.animate().cancel();
                drumTabMarker.setTranslationX(0);
                drumTabMarker.setVisibility(View.VISIBLE);
                // Sweeps linearly across the tab's full width in exactly one pass.
                drumTabMarker.animate()
                        .translationX(drumTabRecyclerView.getWidth())
                        .setDuration(millisecsPerPass)
                        .setInterpolator(new LinearInterpolator());
            }
        });
    }

    // Shows the notation of the main loop or of a roll; called from the loop thread too
    public void showDrumTab(final int loopType)
    {
        // Posted, so drumloop is read when the runnable runs rather than when the call is made.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Skips the tab while no loop is loaded.
                if (drumloop == null)
                {
                    return;
                }

                TreeMap<Integer, List<String>> ticks =
                        DrumNoteManager.getTicksFromDrumloop(drumloop, loopType, isKeepRollOnWanted, DrumKitActivity.this);

                // Later calls refresh the same adapter instead of replacing it on the
                // RecyclerView.
                if (drumTabAdapter == null)
                {
                    drumTabAdapter = new DrumTabAdapter(DrumKitActivity.this, ticks, drumloop.getTicksInBeat(), drumloop.getTime());
                    drumTabRecyclerView.setAdapter(drumTabAdapter);
                }
                else
                {
                    drumTabAdapter.update(ticks, drumloop.getTicksInBeat(), drumloop.getTime());
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from the loop thread as well as from the screen.
     */
    public void turnOffDrumRollOneButton()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                rollOneButton.setSelected(false);
            }
        });
    }

    public void turnOffDrumRollTwoButton()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                rollTwoButton.setSelected(false);
            }
        });
    }

    /**
     * These accessors share the static list and index; an index set while this screen exists is
     * used and saved by its next onResume, but a newly created screen first replaces it with the
     * stored preference.
     */
    public static String[] getDrumloopNames()
    {
        return drumloopNames;
    }

    public static void setDrumloopNames(String[] names)
    {
        drumloopNames = names;
    }

    public static String[] getDrumloopStyles()
    {
        return drumloopStyles;
    }

    public static String[] getDrumloopTimes()
    {
        return drumloopTimes;
    }

    public static int getDrumloopNamesIdx()
    {
        return drumloopNamesIdx;
    }

    public static void setDrumloopNamesIdx(int idx)
    {
        drumloopNamesIdx = idx;
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe shows them only for a
     * moment.
     */
    public void setImmersiveStickyMode()
    {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}

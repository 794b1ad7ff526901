/*
 * Plays drum samples through one shared SoundPool and runs a background thread that plays a drum
 * loop tick by tick. Construction maps each kit-prefixed key to a raw resource, loads every
 * resource into the pool, and records the returned sound ids under the same key. playSound turns a
 * bare sound name plus a kit prefix into one of those ids, falling back to another kit when
 * needed. startDrumloop starts a thread that chooses a tick map for each pass (intro, roll,
 * metronome or main loop), plays each tick's sounds, and sleeps a drift-corrected gap between
 * ticks. The pool, the loaded ids, the stream id and the loop flags are static, so every instance
 * shares them, and getInstance rebuilds whenever the pool has been released.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jallerel.dp.R;
import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.activities.MenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SoundManager
{
    public static final String LOG_TAG = "jallerel";
    private Context mContext;
    /**
     * Shared by all instances. releaseSoundPool and forceNewInstance set it to null, and
     * getInstance and playSound treat null as a reason to build a new SoundManager.
     */
    private static SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private HapticManager mHapticManager;
    /**
     * Maps kit-prefixed keys such as "STD_KIT_SN" to raw resource ids. addSounds replaces the
     * whole map.
     */
    public static HashMap<String, Integer> sounds = new HashMap<>();
    /**
     * Maps the same keys to SoundPool sound ids. It holds only keys whose load returned a nonzero
     * id, and it is replaced on every load so ids from an earlier pool are not kept.
     */
    private static HashMap<String, Integer> soundsLoaded = new HashMap<>();
    private static SoundManager instance = null;
    private static HashMap<String, Integer> drumSoundToSoundId = new HashMap<>();

    /**
     * Stream id returned by the last successful play. 0 means nothing has played yet, and in that
     * case playSound skips its stop calls.
     */
    private static int currentStreamId;
    private static int drumFillStreamId;

    private Drumloop drumloop;
    private static Thread drumloopThread;
    /**
     * The loop thread's outer while runs only while this is true. startDrumloop sets it and
     * stopDrumloop clears it.
     */
    private static boolean isDrumloopDesired = false;
    /**
     * The loop thread reads this at the start of every pass, so a tempo change made through
     * updateClick takes effect at the next pass.
     */
    private int bpm;
    /**
     * The loop thread reads this once and clears it after it builds the intro ticks, so the
     * count-in plays for one pass only.
     */
    private boolean isIntroWanted=false;
    /**
     * When true, a roll loop type stays selected for the following passes. When false, the thread
     * falls back to the main loop after one roll pass.
     */
    private boolean isKeepRollOnWanted=false;
    /**
     * Bare name, without kit prefix, of the last sound that started a stream. playSound compares
     * it with the next name.
     */
    private static String lastDrumSound = "";
    /**
     * Chooses the tick map for the next loop pass. Values come from DrumNoteManager.
     */
    private int loopType=DrumNoteManager.MAIN_LOOP;
    /**
     * Set to true at the end of loadSounds and never cleared in this class.
     */
    public static boolean hasLoadedSounds = false;
    /**
     * The loop thread calls UI methods on this for metronome and main-loop passes and on every
     * pass for the tab marker, so it must be set through setDrumKitActivityVariable before a loop
     * starts.
     */
    private static DrumKitActivity drumKitActivityInstance;

    /**
     * Fraction of the music stream's maximum volume, read at construction. For example, a volume
     * of 7 with a maximum of 15 gives about 0.4667, and this value scales every play.
     */
    private static float musicStreamVolume = 1.0f;
    /**
     * Playback rate passed to every play call, including the zero-volume plays in loadSounds. It
     * is static, so setRate affects all instances.
     */
    private static float rate = 1.0f;

    /**
     * setDrumKit and getDrumKitPrefix map these indices to the prefixes below, and any other index
     * gives the standard kit.
     */
    public static final int STD_KIT_IDX = 0;
    public static final int JAZZ_KIT_IDX = 1;
    public static final int ROCK_KIT_IDX = 2;
    public static final int FUNK_KIT_IDX = 3;

    /**
     * A prefix plus a bare name forms a key in sounds and soundsLoaded. For example,
     * JAZZ_KIT_PREFIX + "SN" gives "JAZZ_KIT_SN".
     */
    public static final String STD_KIT_PREFIX      = "STD_KIT_";
    public static final String JAZZ_KIT_PREFIX     = "JAZZ_KIT_";
    public static final String ROCK_KIT_PREFIX     = "ROCK_KIT_";
    public static final String FUNK_KIT_PREFIX     = "FUNK_KIT_";
    /**
     * setDrumKit, updateClick and startDrumloop all write this. The loop thread reads it on every
     * tick, so a kit change applies mid-pass.
     */
    private static String drumKitPrefix = STD_KIT_PREFIX; // This is the default

    /**
     * The standard kit has the most keys, including the percussion and metronome sounds the other
     * kits lack, and playSound falls back to these keys for jazz, rock and funk.
     */
    public static final String STD_KIT_B                   = STD_KIT_PREFIX        + "B";                   //Bass drum
    public static final String STD_KIT_SN                  = STD_KIT_PREFIX        + "SN";                  //Snare drum
    public static final String STD_KIT_SN_SOFT             = STD_KIT_PREFIX        + "SN_SOFT";        //Snare drum
    public static final String STD_KIT_SN_GST              = STD_KIT_PREFIX        + "SN_GST";              //Ghost Snare note
    public static final String STD_KIT_SNARE_RIM           = STD_KIT_PREFIX        + "SNARE_RIM";           //Rimshot on snare drum
    public static final String STD_KIT_FT                  = STD_KIT_PREFIX        + "FT";                  //Floor tom tom
    public static final String STD_KIT_MT                  = STD_KIT_PREFIX        + "MT";                  //Mid tom tom
    public static final String STD_KIT_HT                  = STD_KIT_PREFIX        + "HT";                  //High (small size) tom tom
    public static final String STD_KIT_CHH                 = STD_KIT_PREFIX        + "CHH";                 //Closed hi-hat
    public static final String STD_KIT_CHH_SOFT            = STD_KIT_PREFIX        + "CHH_SOFT";        //Closed hi-hat
    public static final String STD_KIT_OHH                 = STD_KIT_PREFIX        + "OHH";                 //Open hi-hat
    public static final String STD_KIT_OHH_SOFT            = STD_KIT_PREFIX        + "OHH_SOFT";        //Open hi-hat
    public static final String STD_KIT_CC                  = STD_KIT_PREFIX        + "CC";                  //Crash cymbal
    public static final String STD_KIT_CHOKE               = STD_KIT_PREFIX        + "CHOKE";               //Choke hihat
    public static final String STD_KIT_R                   = STD_KIT_PREFIX        + "R";                   //Ride cymbal (normal)
    public static final String STD_KIT_R_BELL              = STD_KIT_PREFIX        + "R_BELL";              //Ride cymbal (ride bell)
    public static final String STD_KIT_COW                 = STD_KIT_PREFIX        + "COW";
    public static final String STD_KIT_CLAP                = STD_KIT_PREFIX        + "CLAP";
    public static final String STD_KIT_CLAVES              = STD_KIT_PREFIX        + "CLAVES";
    public static final String STD_KIT_MARACAS             = STD_KIT_PREFIX        + "MARACAS";
    public static final String STD_KIT_METRONOME_BELL      = STD_KIT_PREFIX        + "METRONOME_BELL";
    public static final String STD_KIT_METRONOME_CLICK     = STD_KIT_PREFIX        + "METRONOME_CLICK";
    public static final String STD_KIT_STICKS              = STD_KIT_PREFIX        + "STICKS";
    public static final String STD_KIT_WOOD_BLOCK_HIGH     = STD_KIT_PREFIX        + "WOOD_BLOCK_HIGH";
    public static final String STD_KIT_WOOD_BLOCK_LOW      = STD_KIT_PREFIX        + "WOOD_BLOCK_LOW";



    public static final String JAZZ_KIT_B                  = JAZZ_KIT_PREFIX       + "B";                   //Bass Drum
    public static final String JAZZ_KIT_SN                 = JAZZ_KIT_PREFIX       + "SN";                  //Snare drum
    public static final String JAZZ_KIT_SN_SOFT            = JAZZ_KIT_PREFIX       + "SN_SOFT";        //Snare drum
    public static final String JAZZ_KIT_SN_SWISH           = JAZZ_KIT_PREFIX       + "SN_SWISH";           //Snare sticks swirl
    public static final String JAZZ_KIT_SNARE_RIM          = JAZZ_KIT_PREFIX       + "SNARE_RIM";          //Rimshot SD
    public static final String JAZZ_KIT_FT                 = JAZZ_KIT_PREFIX       + "FT";                 //Floor tom tom
    public static final String JAZZ_KIT_MT                 = JAZZ_KIT_PREFIX       + "MT";                 //Mid tom tom
    public static final String JAZZ_KIT_HT                 = JAZZ_KIT_PREFIX       + "HT";                 //High (small size) tom tom
    public static final String JAZZ_KIT_CHH                = JAZZ_KIT_PREFIX       + "CHH";                //Closed hi-hat
    public static final String JAZZ_KIT_CHH_SOFT           = JAZZ_KIT_PREFIX       + "CHH_SOFT";        //Closed hi-hat
    public static final String JAZZ_KIT_OHH                = JAZZ_KIT_PREFIX       + "OHH";                //Open hi-hat
    public static final String JAZZ_KIT_OHH_SOFT           = JAZZ_KIT_PREFIX       + "OHH_SOFT";        //Open hi-hat
    public static final String JAZZ_KIT_CC                 = JAZZ_KIT_PREFIX       + "CC";                 //Crash cymbal
    public static final String JAZZ_KIT_R                  = JAZZ_KIT_PREFIX       + "R";                  //Ride cymbal (normal)
    public static final String JAZZ_KIT_R_BELL             = JAZZ_KIT_PREFIX       + "R_BELL";             //Ride cymbal (ride bell)
    public static final String JAZZ_KIT_CHOKE              = JAZZ_KIT_PREFIX       + "CHOKE";              //Choke hihat

    public static final String ROCK_KIT_B                  = ROCK_KIT_PREFIX       + "B";                   //Bass Drum
    public static final String ROCK_KIT_SN                 = ROCK_KIT_PREFIX       + "SN";                  //Snare drum
    public static final String ROCK_KIT_SN_SOFT            = ROCK_KIT_PREFIX       + "SN_SOFT";        //Snare drum
    public static final String ROCK_KIT_FT                 = ROCK_KIT_PREFIX       + "FT";                 //Floor tom tom
    public static final String ROCK_KIT_MT                 = ROCK_KIT_PREFIX       + "MT";                 //Mid tom tom
    public static final String ROCK_KIT_HT                 = ROCK_KIT_PREFIX       + "HT";                 //High (small size) tom tom
    public static final String ROCK_KIT_CHH                = ROCK_KIT_PREFIX       + "CHH";                //Closed hi-hat
    public static final String ROCK_KIT_CHH_SOFT           = ROCK_KIT_PREFIX       + "CHH_SOFT";        //Closed hi-hat
    public static final String ROCK_KIT_OHH                = ROCK_KIT_PREFIX       + "OHH";                //Open hi-hat
    public static final String ROCK_KIT_OHH_SOFT           = ROCK_KIT_PREFIX       + "OHH_SOFT";        //Open hi-hat
    public static final String ROCK_KIT_CC                 = ROCK_KIT_PREFIX       + "CC";                 //Crash cymbal
    public static final String ROCK_KIT_R                  = ROCK_KIT_PREFIX       + "R";                  //Ride cymbal (normal)
    public static final String ROCK_KIT_R_BELL             = ROCK_KIT_PREFIX       + "R_BELL";             //Ride cymbal (ride bell)
    public static final String ROCK_KIT_CHOKE              = ROCK_KIT_PREFIX       + "CHOKE";              //Choke hihat

    public static final String FUNK_KIT_B                  = FUNK_KIT_PREFIX       + "B";                   //Bass Drum
    public static final String FUNK_KIT_SN                 = FUNK_KIT_PREFIX       + "SN";                  //Snare drum
    public static final String FUNK_KIT_SN_SOFT            = FUNK_KIT_PREFIX       + "SN_SOFT";        //Snare drum
    public static final String FUNK_KIT_FT                 = FUNK_KIT_PREFIX       + "FT";                 //Floor tom tom
    public static final String FUNK_KIT_MT                 = FUNK_KIT_PREFIX       + "MT";                 //Mid tom tom
    public static final String FUNK_KIT_HT                 = FUNK_KIT_PREFIX       + "HT";                 //High (small size) tom tom
    public static final String FUNK_KIT_CHH                = FUNK_KIT_PREFIX       + "CHH";                //Closed hi-hat
    public static final String FUNK_KIT_CHH_SOFT           = FUNK_KIT_PREFIX       + "CHH_SOFT";        //Closed hi-hat
    public static final String FUNK_KIT_OHH                = FUNK_KIT_PREFIX       + "OHH";                //Open hi-hat
    public static final String FUNK_KIT_OHH_SOFT           = FUNK_KIT_PREFIX       + "OHH_SOFT";        //Open hi-hat
    public static final String FUNK_KIT_CC                 = FUNK_KIT_PREFIX       + "CC";                 //Crash cymbal
    public static final String FUNK_KIT_R                  = FUNK_KIT_PREFIX       + "R";                  //Ride cymbal
    public static final String FUNK_KIT_R_BELL             = FUNK_KIT_PREFIX       + "R_BELL";             //Ride cymbal (ride bell)
    public static final String FUNK_KIT_CHOKE              = FUNK_KIT_PREFIX       + "CHOKE";              //Choke hihat

    /**
     * Bare names as they appear in loop tick maps and in getVolumeRatio, before a kit prefix is
     * added.
     */
    public static final String CHH                         = "CHH";                                         //Closed hi-hat
    public static final String CHH_SOFT                    = "CHH_SOFT";                                    //Closed hi-hat
    public static final String OHH                         = "OHH";                                         //Open hi-hat
    public static final String OHH_SOFT                    = "OHH_SOFT";                                    //Open hi-hat
    public static final String SN_SOFT                    = "SN_SOFT";                                    //Snare drum
    public static final String SN                          = "SN";                                         //Snare drum
    public static final String SN_GST                      = "SN_GST";                                         //Ghost snare note

    /**
     * Builds the shared pool and fills both sound maps. Because the pool is static, this replaces
     * whatever pool the previous instance used.
     */
    private SoundManager(Context context) {
        mContext = context;

        // Releases an older pool left by another instance so that two pools are not held at once.
        if (mSoundPool != null) {
            Log.v(LOG_TAG, "SoundManager - What it wasnt null!");
            mSoundPool.release();
            mSoundPool = null;
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mHapticManager = HapticManager.getInstance(mContext);

        // Volume relative to the maximum of the music stream
        musicStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The stream volume is stored into a float before the division, so the result is
        // fractional rather than integer 0. For example, 7 / 15 gives 0.4667.
        musicStreamVolume = musicStreamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // AudioAttributes is supported from SDK 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // AudioAttributes mark the audio as game sonification, and the pool allows at most 10
            // streams at once.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();
        } else {// maxStreams, streamType, srcQuality
            // Older platforms use the constructor form, with 10 streams on the music stream.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // addSounds must run first because loadSounds iterates over the sounds map it builds.
        addSounds();
        loadSounds();

        // Each construction records when sounds were last loaded, in default shared preferences
        // under Key_Last_Loaded_Sounds_Timestamp.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("Key_Last_Loaded_Sounds_Timestamp", System.currentTimeMillis());
        editor.apply();

    }

    /**
     * Returns the shared instance. The context is used only when building a new one, which happens
     * on the first call or after the pool was released.
     */
    public static SoundManager getInstance(Context context){
        if(instance == null || mSoundPool == null){
            instance = new SoundManager(context);
        }
        return instance;
    }

    /**
     * Always releases the current pool and builds a new instance, which reloads every sample.
     */
    public static SoundManager forceNewInstance(Context context){
        Log.v(LOG_TAG,"SoundManager forceNewInstance called");
        if(mSoundPool != null) {
            Log.v("SoundManager","SoundManager releasing soundPool");
            mSoundPool.release();
            mSoundPool = null;
        }
        instance = new SoundManager(context);

        return instance;
    }

    //Called from DrumKitActivity so that its variable can be referenced to control visual pads
    public static void setDrumKitActivityVariable(DrumKitActivity drumKitActivityInstance){
        SoundManager.drumKitActivityInstance = drumKitActivityInstance;
    }

    /**
     * Sets the static prefix from a kit index, with unknown indices falling back to the standard
     * kit. For example, index 2 selects "ROCK_KIT_".
     */
    public static void setDrumKit(int localDrumKitIdx) {
        Log.v(LOG_TAG,"drumKit set for localDrumKitIdx:"+localDrumKitIdx);
        if (localDrumKitIdx == STD_KIT_IDX) {
            drumKitPrefix  = STD_KIT_PREFIX;
        } else if (localDrumKitIdx == JAZZ_KIT_IDX) {
            drumKitPrefix = JAZZ_KIT_PREFIX;
        } else if (localDrumKitIdx == ROCK_KIT_IDX) {
            drumKitPrefix = ROCK_KIT_PREFIX;
        } else if (localDrumKitIdx == FUNK_KIT_IDX) {
            drumKitPrefix = FUNK_KIT_PREFIX;
        } else {
            drumKitPrefix  = STD_KIT_PREFIX; // Default value
        }
    }

    /**
     * Rebuilds the static key-to-resource map for all four kits. loadSounds loads every key in it.
     */
    public void addSounds() {
        sounds = new HashMap<>();
        // Standard Kit
        sounds.put(STD_KIT_B, R.raw.std_kit_b);
        sounds.put(STD_KIT_SN, R.raw.std_kit_sn);
        sounds.put(STD_KIT_SN_SOFT, R.raw.std_kit_sn_soft);
        sounds.put(STD_KIT_SN_GST, R.raw.std_kit_sn_gst);
        sounds.put(STD_KIT_SNARE_RIM, R.raw.std_kit_snare_rim);
        sounds.put(STD_KIT_FT, R.raw.std_kit_ft);
        sounds.put(STD_KIT_MT, R.raw.std_kit_mt);
        sounds.put(STD_KIT_HT, R.raw.std_kit_ht);
        sounds.put(STD_KIT_CHH, R.raw.std_kit_chh);
        sounds.put(STD_KIT_CHH_SOFT, R.raw.std_kit_chh_soft);
        sounds.put(STD_KIT_OHH, R.raw.std_kit_ohh);
        sounds.put(STD_KIT_OHH_SOFT, R.raw.std_kit_ohh_soft);
        sounds.put(STD_KIT_CC, R.raw.std_kit_cc);
        sounds.put(STD_KIT_R, R.raw.std_kit_r);
        sounds.put(STD_KIT_R_BELL, R.raw.std_kit_r_bell);
        sounds.put(STD_KIT_COW, R.raw.std_kit_cow);
        sounds.put(STD_KIT_CLAP, R.raw.std_kit_clap);
        sounds.put(STD_KIT_CLAVES, R.raw.std_kit_claves);
        sounds.put(STD_KIT_MARACAS, R.raw.std_kit_maracas);
        sounds.put(STD_KIT_METRONOME_BELL, R.raw.std_kit_metronome_bell);
        sounds.put(STD_KIT_METRONOME_CLICK, R.raw.std_kit_metronome_click);
        sounds.put(STD_KIT_STICKS, R.raw.std_kit_sticks);
        sounds.put(STD_KIT_WOOD_BLOCK_HIGH, R.raw.std_kit_wood_block_high);
        sounds.put(STD_KIT_WOOD_BLOCK_LOW, R.raw.std_kit_wood_block_low);
        sounds.put(STD_KIT_CHOKE, R.raw.std_kit_choke);

        //Jazz Kit
        sounds.put(JAZZ_KIT_B, R.raw.jazz_kit_b);
        sounds.put(JAZZ_KIT_SN, R.raw.jazz_kit_sn);
        sounds.put(JAZZ_KIT_SN_SOFT, R.raw.jazz_kit_sn_soft);
        sounds.put(JAZZ_KIT_SN_SWISH, R.raw.jazz_kit_sn_swish);
        sounds.put(JAZZ_KIT_SNARE_RIM, R.raw.jazz_kit_snare_rim);
        sounds.put(JAZZ_KIT_FT, R.raw.jazz_kit_ft);
        sounds.put(JAZZ_KIT_MT, R.raw.jazz_kit_mt);
        sounds.put(JAZZ_KIT_HT, R.raw.jazz_kit_ht);
        sounds.put(JAZZ_KIT_CHH, R.raw.jazz_kit_chh);
        sounds.put(JAZZ_KIT_CHH_SOFT, R.raw.jazz_kit_chh_soft);
        sounds.put(JAZZ_KIT_OHH, R.raw.jazz_kit_ohh);
        sounds.put(JAZZ_KIT_OHH_SOFT, R.raw.jazz_kit_ohh_soft);
        sounds.put(JAZZ_KIT_CC, R.raw.jazz_kit_cc);
        sounds.put(JAZZ_KIT_CHOKE, R.raw.jazz_kit_choke);
        sounds.put(JAZZ_KIT_R, R.raw.jazz_kit_r);
        sounds.put(JAZZ_KIT_R_BELL, R.raw.jazz_kit_r_bell);

        sounds.put(ROCK_KIT_B, R.raw.rock_kit_b);
        sounds.put(ROCK_KIT_SN, R.raw.rock_kit_sn);
        sounds.put(ROCK_KIT_SN_SOFT, R.raw.rock_kit_sn_soft);
        sounds.put(ROCK_KIT_FT, R.raw.rock_kit_ft);
        sounds.put(ROCK_KIT_MT, R.raw.rock_kit_mt);
        sounds.put(ROCK_KIT_HT, R.raw.rock_kit_ht);
        sounds.put(ROCK_KIT_CHH, R.raw.rock_kit_chh);
        sounds.put(ROCK_KIT_CHH_SOFT, R.raw.rock_kit_chh_soft);
        sounds.put(ROCK_KIT_OHH, R.raw.rock_kit_ohh);
        sounds.put(ROCK_KIT_OHH_SOFT, R.raw.rock_kit_ohh_soft);
        sounds.put(ROCK_KIT_CC, R.raw.rock_kit_cc);
        sounds.put(ROCK_KIT_CHOKE, R.raw.rock_kit_choke);
        sounds.put(ROCK_KIT_R, R.raw.rock_kit_r);
        sounds.put(ROCK_KIT_R_BELL, R.raw.rock_kit_r_bell);

        sounds.put(FUNK_KIT_B, R.raw.funk_kit_b);
        sounds.put(FUNK_KIT_SN, R.raw.funk_kit_sn);
        sounds.put(FUNK_KIT_SN_SOFT, R.raw.funk_kit_sn_soft);
        sounds.put(FUNK_KIT_FT, R.raw.funk_kit_ft);
        sounds.put(FUNK_KIT_MT, R.raw.funk_kit_mt);
        sounds.put(FUNK_KIT_HT, R.raw.funk_kit_ht);
        sounds.put(FUNK_KIT_CHH, R.raw.funk_kit_chh);
        sounds.put(FUNK_KIT_CHH_SOFT, R.raw.funk_kit_chh_soft);
        sounds.put(FUNK_KIT_OHH, R.raw.funk_kit_ohh);
        sounds.put(FUNK_KIT_OHH_SOFT, R.raw.funk_kit_ohh_soft);
        sounds.put(FUNK_KIT_CC, R.raw.funk_kit_cc);
        sounds.put(FUNK_KIT_CHOKE, R.raw.funk_kit_choke);
        sounds.put(FUNK_KIT_R, R.raw.funk_kit_r);
        sounds.put(FUNK_KIT_R_BELL, R.raw.funk_kit_r_bell);
    }

    /**
     * Loads every resource in sounds into the pool and records each sound id under its key.
     */
    private void loadSounds()
    {
        // If there is no pool, it builds a new SoundManager and returns. That constructor creates
        // a pool and runs this method again.
        if(mSoundPool == null) {
            Log.e(LOG_TAG,"mSoundPool is null. Reinstantiating audio");
            instance = new SoundManager(mContext);
            return;
        }
        soundsLoaded = new HashMap<String, Integer>();

        // Gets the audio service again if the field is unset.
        if(mAudioManager == null){
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        for(Map.Entry<String, Integer> entry : sounds.entrySet()){
            int id = entry.getValue();
            String key = entry.getKey();
            if(mSoundPool != null) {
                // SoundPool.load returns an id at once with priority 1. A nonzero id is recorded
                // even though the sample may still be decoding.
                int soundId = mSoundPool.load(mContext, id, 1);
                // A soundId of 0 means the sound could not be loaded
                if (soundId != 0 && soundsLoaded != null) {
                    mSoundPool.play(soundId, (musicStreamVolume*0f), (musicStreamVolume*0f), 1, 0, rate); // Played once at zero volume right after loading
                    soundsLoaded.put(key, soundId);
                }
            }
        }
        hasLoadedSounds = true;
    }

    /**
     * Resolves a bare name and kit prefix to a loaded sound id, stops older streams, plays the
     * sound scaled by volumeRatio, then fires a haptic effect. The loop thread calls it once for
     * each sound on a tick.
     */
    public void playSound(final String drumSound, final String drumKitPrefix, final float volumeRatio) {
        // If nothing is loaded, it constructs a new instance. That refills the static soundsLoaded
        // and mSoundPool, which the rest of this call then uses.
        if(soundsLoaded == null || mSoundPool == null || soundsLoaded.size()<1) {
            Log.e("SoundManager","Sound not already instantiated soundsLoaded:"+soundsLoaded + " mSoundPool:"+ mSoundPool + " reinstantiaing with context:"+mContext);
            instance = new SoundManager(mContext);
        }
/*
 * First attempt soundsLoaded for the kit specific key name.  If that key doesn't exist, fall back to the standard kit, then to the jazz kit.
 * */

        String drumkitSpecificKey = drumKitPrefix+drumSound;
        // Keys for each kit. The lookup below uses only the requested kit's key, the standard key
        // and the jazz key.
        String stdKey = STD_KIT_PREFIX+drumSound;
        String jazzKey  = JAZZ_KIT_PREFIX+drumSound;
        String rockKey  = ROCK_KIT_PREFIX+drumSound;
        String funkKey  = FUNK_KIT_PREFIX+drumSound;
        final int soundId;

        // The requested kit's key wins. Otherwise non-standard kits fall back to standard, and the
        // standard, rock and funk kits fall back to jazz. For example, jazz with "COW" uses
        // STD_KIT_COW, and standard with "SN_SWISH" uses JAZZ_KIT_SN_SWISH. Each && binds tighter
        // than ||, so each clause pairs one prefix test with one containsKey.
        if(soundsLoaded.containsKey(drumkitSpecificKey)) {
            soundId = soundsLoaded.get(drumkitSpecificKey);
        }else if(JAZZ_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(stdKey) || ROCK_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(stdKey) || FUNK_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(stdKey)) {
            soundId = soundsLoaded.get(stdKey);
        }else if(STD_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(jazzKey) || ROCK_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(jazzKey) ||FUNK_KIT_PREFIX.equals(drumKitPrefix) && soundsLoaded.containsKey(jazzKey) ) {
            soundId = soundsLoaded.get(jazzKey);
        }else {
            Log.e(LOG_TAG,"Key not found in soundsLoaded:"+drumkitSpecificKey);
            // With id 0 nothing is played below, but the stop calls and the haptic effect still
            // run.
            soundId = 0;
        }

        /*
        * If the new drum sound is the same as the old one, stop the old one first.
        * Streams started 4 to 7 plays earlier are stopped as well to make room for new sounds.
        * */
        if(mSoundPool != null && currentStreamId != 0) {
            // The comparison uses bare names, so the same sound from a different kit also stops
            // the previous stream before the new one starts.
            if(lastDrumSound.equals(drumSound)){
                mSoundPool.stop(currentStreamId);
            }
            // Stops the streams whose ids are 4 to 7 below the last one. For example, with
            // currentStreamId 20 it stops 16, 15, 14 and 13.
            mSoundPool.stop(currentStreamId-4);
            mSoundPool.stop(currentStreamId-5);
            mSoundPool.stop(currentStreamId-6);
            mSoundPool.stop(currentStreamId-7);
        }

        if(mSoundPool != null && soundId != 0) {
            // Both channels get musicStreamVolume times volumeRatio, for example 0.4667 × 0.5 ≈
            // 0.233. currentStreamId and lastDrumSound change only when a sound id was found.
            currentStreamId = mSoundPool.play(soundId, musicStreamVolume * volumeRatio, musicStreamVolume * volumeRatio, 1/*priority*/, 0/*repeat*/, rate);
            lastDrumSound = drumSound;
        }
        // Fires on every call, including calls where no sound was found.
        if(mHapticManager != null) {
            mHapticManager.playHapticEffect();
        }
    }


    /**
     * After this call, getInstance and playSound both build a new instance on their next call.
     */
    public void releaseSoundPool(){
        if(mSoundPool != null) {
            Log.v("SoundManager","releasing soundPool");
            mSoundPool.release();
            mSoundPool = null;
        }
    }
    /**
     * rate is static, so the new value applies to every later play from any instance, including
     * plays by a running loop.
     */
    public void setRate(float newRate) {
        this.rate = newRate;
    }




    /**
     * Updates tempo, loop and kit for a running loop, and starts a new main loop if no thread
     * exists or the last one has ended. For example, pressing the same roll with keep-on wanted
     * switches back to the main loop, while NO_CHANGE_IN_LOOP keeps the current loopType and only
     * updates bpm, loop and kit.
     */
    public void updateClick(Drumloop fDrumloop, int fBPM, int fLoopType, boolean fIsKeepWanted, String fDrumKitPrefix){
        bpm = fBPM;
        drumloop = fDrumloop;
        drumKitPrefix = fDrumKitPrefix;
        if(fIsKeepWanted && fLoopType == loopType){
            loopType = DrumNoteManager.MAIN_LOOP;// Turn off roll if the same button is pressed twice
        }else if(fLoopType != DrumNoteManager.NO_CHANGE_IN_LOOP){
            loopType = fLoopType; // NO_CHANGE_IN_LOOP will just update bpm etc
        }
        isKeepRollOnWanted=fIsKeepWanted;
        // A terminated or missing thread is restarted with the main loop. The intro plays again
        // only if isIntroWanted was set again, because the thread clears it after one use.
        if(drumloopThread != null && drumloopThread.getState() == Thread.State.TERMINATED){
            loopType = DrumNoteManager.MAIN_LOOP;
            startDrumloop(fDrumloop, fBPM, isIntroWanted, drumKitPrefix);
        }else if(drumloopThread == null){
            loopType = DrumNoteManager.MAIN_LOOP;
            startDrumloop(fDrumloop, fBPM, isIntroWanted, drumKitPrefix);
        }
    }

    /**
     * Stops any running loop, waits for its thread to end, then starts a new thread that plays
     * fDrumloop until stopDrumloop is called.
     */
    public void startDrumloop(Drumloop fDrumloop, int fBPM, boolean fIsIntroWanted, String fDrumKitPrefix){
        bpm = fBPM;
        isIntroWanted=fIsIntroWanted;

        // stopDrumloop interrupts the sleep and sets the flags, and join blocks the caller until
        // the old thread exits, so two loops never play at once.
        while(drumloopThread != null && drumloopThread.isAlive()){
            Log.v(LOG_TAG, "startDrumloop drumloopThread still alive...stopping it before continuing");
            stopDrumloop();
            try {
                drumloopThread.join();
            }catch (InterruptedException ie){
                Log.e(LOG_TAG, "startDrumloop interrupted while waiting for drumloopThread ie:"+ie);
            }
        }
        drumKitPrefix = fDrumKitPrefix;
        drumloop = fDrumloop;
        // The stop flag is cleared before the new thread starts, because the thread returns as
        // soon as it sees the flag set.
        DrumKitActivity.isStopDesired = false;
        isDrumloopDesired = true;
        drumloopThread = new Thread(){
            public void run(){
                // Loop length, beat length, time signature and title are read once, so they stay
                // fixed for this thread's life.
                int ticksInLoop = fDrumloop.getTicksInLoop();
                int ticksInBeat = fDrumloop.getTicksInBeat();
                String time = fDrumloop.getTime();
                String title = fDrumloop.getTitle();
                long lastSystemTime = 0;
                float accumulatedSystemTimeValue = 0;
                float accumulatedDesiredTickValue=0;
                boolean isFirstTick = true;
                // Each pass of this loop plays one full loop of ticksInLoop ticks.
                while(isDrumloopDesired==true) {

                    // For example, 120 bpm with 4 ticks per beat gives 60000 / 120 / 4 = 125 ms
                    // per tick. It is recomputed each pass, so tempo changes apply at pass
                    // boundaries.
                    float millisecsPerTick = 60000f / bpm / ticksInBeat;

                    TreeMap<Integer, List<String>> ticks;
                    // Priority order is intro first (skipped for metronome titles), then roll one,
                    // roll two, metronome, and finally the main loop.
                    if (isIntroWanted == true && !title.toLowerCase().contains("metronome")) {
                        ticks = constructIntroTicks(title, ticksInLoop, ticksInBeat, time);
                        isIntroWanted = false;
                    } else if (loopType == DrumNoteManager.ROLL_ONE_LOOP) {
                        ticks = fDrumloop.getDrumRoll1();
                        // A roll pass is consumed after one pass unless keep-on is wanted.
                        if(isKeepRollOnWanted == true) {loopType = DrumNoteManager.ROLL_ONE_LOOP;}else {loopType = DrumNoteManager.MAIN_LOOP;}
                    } else if(loopType==DrumNoteManager.ROLL_TWO_LOOP){
                        ticks = fDrumloop.getDrumRoll2();
                        if(isKeepRollOnWanted == true) {loopType = DrumNoteManager.ROLL_TWO_LOOP;}else {loopType = DrumNoteManager.MAIN_LOOP;}
                    } else if(title.toLowerCase().contains("metronome")){
                        ticks = constructMetronomeTicks(title, ticksInLoop, ticksInBeat, time, mContext);
                        drumKitActivityInstance.turnOffDrumRollOneButton();
                        drumKitActivityInstance.turnOffDrumRollTwoButton();

                    }else {
                        ticks = fDrumloop.getMainLoop();
                        drumKitActivityInstance.turnOffDrumRollOneButton();
                        drumKitActivityInstance.turnOffDrumRollTwoButton();
                        drumKitActivityInstance.showDrumTab(DrumNoteManager.MAIN_LOOP);
                    }
                        // The tab marker animation starts once at the beginning of each pass.
                        drumKitActivityInstance.doAnimationDrumTabMarker();

                    for (int tickIdx = 0; tickIdx < ticksInLoop; tickIdx++) {
                        // The stop flag is checked before every tick. The thread resets the flag
                        // and ends at once, without finishing the pass.
                        if(DrumKitActivity.isStopDesired){
                            DrumKitActivity.isStopDesired = false;
                            return;
                        }
                        // Ticks with no entry in the map stay silent but still take their full
                        // wait.
                        List<String> drumSounds = ticks.get(tickIdx);
                        if (drumSounds != null) {
                            for (String drumSound : drumSounds) {
                                // drumKitPrefix is read on every tick, and each sound's volume
                                // ratio comes from getVolumeRatio.
                                playSound(drumSound, drumKitPrefix, getVolumeRatio(drumSound));
                                drumKitActivityInstance.doAnimationFromLoop(drumSound, false);
                            }
                        }
                        //Shorten or lengthen the wait so that the actual elapsed time follows the desired tick times
                        long systemTimeSinceLastTick = 0;
                        // The first tick counts as exactly one tick length, because there is no
                        // earlier timestamp to measure against.
                        if(isFirstTick){
                            systemTimeSinceLastTick = (long)millisecsPerTick; //No previous tick to measure against
                            isFirstTick=false;
                        }else{
                            systemTimeSinceLastTick = System.currentTimeMillis() - lastSystemTime;
                        }
                        // The timestamp is taken after the sounds and animations, so their cost
                        // counts toward the next measured gap.
                        lastSystemTime = System.currentTimeMillis();
                        accumulatedDesiredTickValue+=millisecsPerTick;
                        accumulatedSystemTimeValue+=systemTimeSinceLastTick;
                        // Accumulated real time minus accumulated desired time. For example, at
                        // 125 ms per tick, if the second tick arrives 140 ms after the first, the
                        // desired total is 250, the real total 265, the difference 15, and the
                        // next sleep 110 ms.
                        float diffBetweenDesiredTickValueAndSystem = accumulatedSystemTimeValue - accumulatedDesiredTickValue;
                        float adjustedGapBetweenTicks = millisecsPerTick - diffBetweenDesiredTickValueAndSystem;//As system time overshoots the desired value the gap shrinks
                        // If the loop is more than 1000 ms behind, it sleeps 10 ms and resets both
                        // totals, so it does not try to catch up on a large backlog.
                        if(adjustedGapBetweenTicks < -1000){
                            adjustedGapBetweenTicks = 10;//Give resources to other threads for 10 msec
                            accumulatedSystemTimeValue = 0;
                            accumulatedDesiredTickValue = 0;
                        } else if(adjustedGapBetweenTicks < 0){
                            adjustedGapBetweenTicks = 10;//Give resources to other threads for 10 msec
                        }
                        try {
                            Thread.sleep((long) adjustedGapBetweenTicks);
                        }catch (InterruptedException ie){
                            Log.e(LOG_TAG,"startDrumloop drumloopThread interrrupted ie:"+ie+" isStopDesired:"+DrumKitActivity.isStopDesired+" adjustedGapBetweenTicks:"+adjustedGapBetweenTicks);
                        }catch(Exception e){
                            Log.e(LOG_TAG, "startDrumloop Exception interrrupted e:"+e+" adjustedGapBetweenTicks:"+adjustedGapBetweenTicks);
                        }
                    }
                }
            }
        };
        drumloopThread.start();
    }

    /**
     * The thread reads this at the start of the next pass.
     */
    public void setLoopType(int loopType){
        this.loopType = loopType;
    }

    public void setIsKeepRollOn(boolean isKeepRollOn){
        isKeepRollOnWanted = isKeepRollOn;
    }

    /**
     * Interrupts the loop thread's sleep, clears isDrumloopDesired so the outer while ends, and
     * sets isStopDesired so the tick loop returns at its next check. It returns without waiting,
     * and startDrumloop does the join.
     */
    public void stopDrumloop(){
        if(drumloopThread != null && drumloopThread.isAlive()){
            drumloopThread.interrupt();
        }
        isDrumloopDesired = false;
        loopType = DrumNoteManager.MAIN_LOOP;
        Log.v(LOG_TAG,"Stop drumloopThread called isStopDesired set to true");
        DrumKitActivity.isStopDesired = true;
    }

    //Builds the metronome ticks of one loop: the bar sound on the first tick, the beat sound on the first tick of every other beat
    public static TreeMap<Integer, List<String>> constructMetronomeTicks(String title, int ticksInLoop, int ticksInBeat, String time, Context context){
        TreeMap<Integer, List<String>> resultantMetronomeTicksTreeMap;

        resultantMetronomeTicksTreeMap = new TreeMap<>();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both preferences store an index into MenuActivity.metronomeSettingValues. The bar
        // setting also uses defaultMetronomeBeatIdx as its default.
        int metronomeDownbeatIdx = prefs.getInt("Key_Metronome_Beat_Idx",MenuActivity.defaultMetronomeBeatIdx);
        String downBeatSound = MenuActivity.metronomeSettingValues[metronomeDownbeatIdx];
        int metronomeDownbarIdx = prefs.getInt("Key_Metronome_Bar_Idx",MenuActivity.defaultMetronomeBeatIdx);
        String downBarSound = MenuActivity.metronomeSettingValues[metronomeDownbarIdx];

        // For example, ticksInLoop 16 with ticksInBeat 4 puts the bar sound at tick 0 and the beat
        // sound at ticks 4, 8 and 12.
        for(int i=0 ; i<ticksInLoop ;i++){
            if(i==0){//First tick of bar and first tick of loop
                List<String> stringArrayList = new ArrayList<>();
                stringArrayList.add(downBarSound);
                resultantMetronomeTicksTreeMap.put(i,stringArrayList);
            }else if(i % ticksInBeat == 0){//First tick of any beat
                List<String> stringArrayList = new ArrayList<>();
                stringArrayList.add(downBeatSound);
                resultantMetronomeTicksTreeMap.put(i,stringArrayList);
            }
        }

        return resultantMetronomeTicksTreeMap;
    }

    /**
     * Builds a one-pass count-in, with "METRONOME_CLICK" for metronome titles and "STICKS"
     * otherwise, on each beat of the loop's last bar. time must start with an integer before "/",
     * or parseInt throws. Every tick shares the same one-element list.
     */
    public static TreeMap<Integer, List<String>> constructIntroTicks(String title, int ticksInLoop, int ticksInBeat, String time){
        TreeMap<Integer, List<String>> resultantIntroTicksTreeMap;
        resultantIntroTicksTreeMap = new TreeMap<>();
        String[] beatsPerBarAndNoteTypeStrings = time.split("/");
        int beatsPerBar = Integer.parseInt(beatsPerBarAndNoteTypeStrings[0]);


        //Count in with one sound on each beat of the last bar of the loop
        List<String> stringArrayList = new ArrayList<>();
        if(title.toLowerCase().contains("metronome")) {
            stringArrayList.add("METRONOME_CLICK");
        }else {
            stringArrayList.add("STICKS");
        }
        // This counts ticks, not beats: beats per bar times ticks per beat.
        int lastBeatsWhereSoundIsWanted = beatsPerBar*ticksInBeat;
        int startTick = 0;
        // For example, "4/4" with 4 ticks per beat and 32 ticks in the loop gives 16, so the
        // count-in starts at tick 16 and lands on ticks 16, 20, 24 and 28. A loop shorter than one
        // bar starts at tick 0.
        if(ticksInLoop > lastBeatsWhereSoundIsWanted){
            startTick = ticksInLoop - lastBeatsWhereSoundIsWanted;
        }
        for(int introBeatIdx = startTick; introBeatIdx<ticksInLoop ; introBeatIdx++){
            if(introBeatIdx%ticksInBeat==0) {
                resultantIntroTicksTreeMap.put(introBeatIdx, stringArrayList);
            }
        }



         return resultantIntroTicksTreeMap;
    }

    /**
     * Maps a bare sound name to its per-instance volume ratio. SN_SOFT and SN_GST share the SN
     * ratio, the soft hi-hats share their hi-hat ratios, and any other name gives 1.
     */
    public float getVolumeRatio(String drumSound){
        if("B".equals(drumSound)){
            return bVolumeRatio;
        }else if("SN".equals(drumSound)){
            return sNVolumeRatio;
        }else if("SN_SOFT".equals(drumSound)){
            return sNVolumeRatio;
        }else if("SN_GST".equals(drumSound)){
            return sNVolumeRatio;
        }else if("SNARE_RIM".equals(drumSound)){
            return sNARE_RIMVolumeRatio;
        }else if("FT".equals(drumSound)){
            return fTVolumeRatio;
        }else if("MT".equals(drumSound)){
            return mTVolumeRatio;
        }else if("HT".equals(drumSound)){
            return hTVolumeRatio;
        }else if("CHH".equals(drumSound)){
            return cHHVolumeRatio;
        }else if("CHH_SOFT".equals(drumSound)){
            return cHHVolumeRatio;
        }else if("OHH".equals(drumSound)){
            return oHHVolumeRatio;
        }else if("OHH_SOFT".equals(drumSound)){
            return oHHVolumeRatio;
        }else if("CC".equals(drumSound)){
            return cCVolumeRatio;
        }else if("CHOKE".equals(drumSound)){
            return chokeVolumeRatio;
        }else if("R".equals(drumSound)){
            return rVolumeRatio;
        }else if("R_BELL".equals(drumSound)){
            return r_BELLVolumeRatio;
        }else if("COW".equals(drumSound)){
            return cowVolumeRatio;
        }else if("CLAVES".equals(drumSound)){
            return clavesVolumeRatio;
        }else if("CLAP".equals(drumSound)){
            return clapVolumeRatio;
        }else {
            return 1;
        }
    }

/*
 * Volume ratios per drum sound, relative to 1 (zero dB)
 * */
    private float bVolumeRatio = 1;
    /**
     * Each ratio starts at 1, and the setters below change it. playSound multiplies a ratio by
     * musicStreamVolume, so 1 plays at the full system-relative level.
     */
    private float sNVolumeRatio = 1;
    private float sNARE_RIMVolumeRatio = 1;
    private float fTVolumeRatio = 1;
    private float mTVolumeRatio = 1;
    private float hTVolumeRatio = 1;
    private float cHHVolumeRatio = 1;
    private float oHHVolumeRatio = 1;

    private float cCVolumeRatio = 1;
    private float chokeVolumeRatio = 1;
    private float rVolumeRatio = 1;
    private float r_BELLVolumeRatio = 1;

    private float cowVolumeRatio = 1;
    private float clavesVolumeRatio = 1;
    private float clapVolumeRatio = 1;


    /**
     * Each setter takes effect on the next play that looks up its ratio, including plays inside a
     * running loop.
     */
    public void setBVolumeRatio(float bVolumeRatio){
        this.bVolumeRatio = bVolumeRatio;
    }
    public void setSNVolumeRatio(float sNVolumeRatio){
        this.sNVolumeRatio = sNVolumeRatio;
    }
    public void setSNARE_RIMVolumeRatio(float sNARE_RIMVolumeRatio){
        this.sNARE_RIMVolumeRatio = sNARE_RIMVolumeRatio;
    }

    public void setFTVolumeRatio(float fTVolumeRatio){
        this.fTVolumeRatio = fTVolumeRatio;
    }

    public void setMTVolumeRatio(float mTVolumeRatio){
        this.mTVolumeRatio = mTVolumeRatio;
    }

    public void setHTVolumeRatio(float hTVolumeRatio){
        this.hTVolumeRatio = hTVolumeRatio;
    }
    public void setCHHVolumeRatio(float cHHVolumeRatio){
        this.cHHVolumeRatio = cHHVolumeRatio;
    }
    public void setOHHVolumeRatio(float oHHVolumeRatio){
        this.oHHVolumeRatio = oHHVolumeRatio;
    }
    public void setCCVolumeRatio(float cCVolumeRatio){
        this.cCVolumeRatio = cCVolumeRatio;
    }
    public void setCHOKEVolumeRatio(float chokeVolumeRatio){
        this.chokeVolumeRatio = chokeVolumeRatio;
    }
    public void setRVolumeRatio(float rVolumeRatio){
        this.rVolumeRatio = rVolumeRatio;
    }
    public void setR_BELLVolumeRatio(float r_BELLVolumeRatio){
        this.r_BELLVolumeRatio = r_BELLVolumeRatio;
    }
    public void setCOWVolumeRatio(float cowVolumeRatio){
        this.cowVolumeRatio = cowVolumeRatio;
    }
    public void setCLAVESVolumeRatio(float clavesVolumeRatio){
        this.clavesVolumeRatio = clavesVolumeRatio;
    }
    public void setCLAPVolumeRatio(float clapVolumeRatio){
        this.clapVolumeRatio = clapVolumeRatio;
    }

    /**
     * Uses the same index-to-prefix mapping as setDrumKit, but returns the prefix instead of
     * storing it.
     */
    public static String getDrumKitPrefix(int drumKitIdx){
        if(drumKitIdx == STD_KIT_IDX){
            return STD_KIT_PREFIX;
        }else if(drumKitIdx == JAZZ_KIT_IDX){
            return JAZZ_KIT_PREFIX;
        }else if(drumKitIdx == ROCK_KIT_IDX){
            return ROCK_KIT_PREFIX;
        }else if(drumKitIdx == FUNK_KIT_IDX){
            return FUNK_KIT_PREFIX;
        }else{
            return STD_KIT_PREFIX;
        }
    }
}

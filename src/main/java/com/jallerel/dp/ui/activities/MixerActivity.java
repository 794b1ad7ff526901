/*
 * Provides a mixer screen where each drum sound has a volume slider with a percentage label, and
 * the closed hi hat, open hi hat and snare also have type radio buttons. onCreate binds the views,
 * registers this activity as the listener and then restores stored values from the default
 * SharedPreferences. Because the listeners are attached first, restoring a slider runs
 * onProgressChanged, which clamps the value to at least 10, shows it, commits it as a string and
 * passes value/100 to the SoundManager singleton. The radio handlers store type codes under their
 * own keys, and the reset button pushes MenuActivity defaults through the same slider path.
 */
package com.jallerel.dp.ui.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallerel.dp.R;
import com.jallerel.dp.ui.managers.SoundManager;

/*
 * Mixer screen: sets the volume of each drum sound and the type of the hi hats and the snare,
 * stores them in the prefs and passes the volumes on to the SoundManager.
 */
public class MixerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener 
{
    //configuration settings variables
    private String chokeVolumeFromPrefs;
    /**
     * The volume strings are only assigned in onCreate, and only when their key already exists;
     * otherwise they stay null, and later slider changes write to prefs without updating them.
     */
    private String crashVolumeFromPrefs;
    private String closedHiHatVolumeFromPrefs;
    /**
     * The three type fields hold the code last written for that drum ("CHH"/"CHH_SOFT",
     * "OHH"/"OHH_SOFT", "SN"/"SN_SOFT"/"SN_GST"); the radio handlers and the reset button keep
     * them equal to what was put into the editor.
     */
    private String closedHiHatTypeFromPrefs;
    private String openHiHatVolumeFromPrefs;
    private String openHiHatTypeFromPrefs;
    private String snareVolumeFromPrefs;
    private String snareTypeFromPrefs;
    private String snareRimVolumeFromPrefs;
    private String bassDrumVolumeFromPrefs;
    private String highTomVolumeFromPrefs;
    private String mediumTomVolumeFromPrefs;
    private String floorTomVolumeFromPrefs;
    private String rideVolumeFromPrefs;
    private String rideBellVolumeFromPrefs;
    private String cowBellVolumeFromPrefs;
    private String clavesVolumeFromPrefs;
    private String clapVolumeFromPrefs;
	
	/**
	 * Obtained once in onCreate and used by every slider branch to receive volume ratios between
	 * 0.1 and progress/100.
	 */
	private SoundManager soundManager;
	private ImageView backNavigationButton;
	
	/**
	 * Each sound has a SeekBar and a TextView; onProgressChanged finds the pair by comparing the
	 * changed bar's id against each field in turn.
	 */
	private SeekBar chokeVolumeSeekBar;
	private TextView chokeVolumePercentageTV;
	private SeekBar crashVolumeSeekBar;
	private TextView crashVolumePercentageTV;
	private SeekBar closedHiHatVolumeSeekBar;
	private TextView closedHiHatVolumePercentageTV;
	/**
	 * Regular/soft pair for the closed hi hat; the checked state is restored in onCreate from
	 * Key_Closed_HiHat_Type and reset to regular by the reset button.
	 */
	private RadioButton closedHiHatRegularRadio;
	private RadioButton closedHiHatSoftRadio;
	private SeekBar openHiHatVolumeSeekBar;
	private TextView openHiHatVolumePercentageTV;
	private RadioButton openHiHatRegularRadio;
	private RadioButton openHiHatSoftRadio;
	private SeekBar snareVolumeSeekBar;
	private TextView snareVolumePercentageTV;
	private RadioButton snareRegularRadio;
	private RadioButton snareSoftRadio;
	private RadioButton snareRingingRadio;
	
	private SeekBar snareRimVolumeSeekBar;
	private TextView snareRimVolumePercentageTV;
	private SeekBar bassDrumVolumeSeekBar;
	private TextView bassDrumVolumePercentageTV;
	private SeekBar highTomVolumeSeekBar;
	private TextView highTomVolumePercentageTV;
	private SeekBar mediumTomVolumeSeekBar;
	private TextView mediumTomVolumePercentageTV;
	private SeekBar floorTomVolumeSeekBar;
	private TextView floorTomVolumePercentageTV;
	private SeekBar rideVolumeSeekBar;
	private TextView rideVolumePercentageTV;
	private SeekBar rideBellVolumeSeekBar;
	private TextView rideBellVolumePercentageTV;
	private SeekBar cowBellVolumeSeekBar;
	private TextView cowBellVolumePercentageTV;
	private SeekBar clavesVolumeSeekBar;
	private TextView clavesVolumePercentageTV;
	private SeekBar clapVolumeSeekBar;
	private TextView clapVolumePercentageTV;
	
	/**
	 * Handled in onClick; restores every slider and type to the MenuActivity defaults.
	 */
	private Button resetButton;
	
    //variables to get/set master prefs values (to access prefs data)
    private SharedPreferences sharedPrefs;
    /**
     * One editor is shared by all handlers, so any commit() flushes every put pending on it,
     * including the type puts the reset branch queues before its final commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * Runs the setup in a fixed order: window flags, layout, sound manager, prefs, view lookup
     * with listener registration, and finally restoring saved values, which depends on the
     * listeners already being registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to be called before setContentView; Android throws if a feature
        // is requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null and fail at the first setOnSeekBarChangeListener.
        setContentView(R.layout.mixer);
        
        soundManager = SoundManager.getInstance(this);

        //initialize the prefs variables
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is created once here and reused for the life of the activity rather than per
        // change.
        editor = sharedPrefs.edit();
        
        backNavigationButton = findViewById(R.id.back_button);
    	// Clicks on the back image go to onClick, which routes them through the overridden
    	// onBackPressed so the drum loop is stopped the same way as with the system back key.
    	backNavigationButton.setOnClickListener(this);
        
        //find the seekbar items from the xml layout file
        crashVolumeSeekBar = findViewById(R.id.crashVolumeSeekBar);
        crashVolumePercentageTV = findViewById(R.id.crashVolumePercentage);
        // Registering the listener before the restore block matters: setProgress there triggers
        // onProgressChanged, which fills the percentage label and sends the stored ratio to the
        // SoundManager; without it, the labels and sound volumes would not reflect the saved
        // values.
        crashVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        chokeVolumeSeekBar = findViewById(R.id.chokeVolumeSeekBar);
        chokeVolumePercentageTV = findViewById(R.id.chokeVolumePercentage);
        chokeVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        closedHiHatRegularRadio = findViewById(R.id.closed_hihat_regular);
        closedHiHatSoftRadio = findViewById(R.id.closed_hihat_soft);
        closedHiHatVolumeSeekBar = findViewById(R.id.closedHiHatVolumeSeekBar);
        closedHiHatVolumePercentageTV = findViewById(R.id.closedHiHatVolumePercentage);
        closedHiHatVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        openHiHatRegularRadio = findViewById(R.id.open_hihat_regular);
        openHiHatSoftRadio = findViewById(R.id.open_hihat_soft);
        openHiHatVolumeSeekBar = findViewById(R.id.openHiHatVolumeSeekBar);
        openHiHatVolumePercentageTV = findViewById(R.id.openHiHatVolumePercentage);
        openHiHatVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        snareRegularRadio = findViewById(R.id.snare_regular);
        snareSoftRadio = findViewById(R.id.snare_soft);
        snareRingingRadio = findViewById(R.id.snare_ringing);
        snareVolumeSeekBar = findViewById(R.id.snareVolumeSeekBar);
        snareVolumePercentageTV = findViewById(R.id.snareVolumePercentage);
        snareVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        snareRimVolumeSeekBar = findViewById(R.id.snareRimVolumeSeekBar);
        snareRimVolumePercentageTV = findViewById(R.id.snareRimVolumePercentage);
        snareRimVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        bassDrumVolumeSeekBar = findViewById(R.id.bassDrumVolumeSeekBar);
        bassDrumVolumePercentageTV = findViewById(R.id.bassDrumVolumePercentage);
        bassDrumVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        highTomVolumeSeekBar = findViewById(R.id.highTomVolumeSeekBar);
        highTomVolumePercentageTV = findViewById(R.id.highTomVolumePercentage);
        highTomVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        mediumTomVolumeSeekBar = findViewById(R.id.mediumTomVolumeSeekBar);
        mediumTomVolumePercentageTV = findViewById(R.id.mediumTomVolumePercentage);
        mediumTomVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        floorTomVolumeSeekBar = findViewById(R.id.floorTomVolumeSeekBar);
        floorTomVolumePercentageTV = findViewById(R.id.floorTomVolumePercentage);
        floorTomVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        rideVolumeSeekBar = findViewById(R.id.rideVolumeSeekBar);
        rideVolumePercentageTV = findViewById(R.id.rideVolumePercentage);
        rideVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        rideBellVolumeSeekBar = findViewById(R.id.rideBellVolumeSeekBar);
        rideBellVolumePercentageTV = findViewById(R.id.rideBellVolumePercentage);
        rideBellVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        cowBellVolumeSeekBar = findViewById(R.id.cowBellVolumeSeekBar);
        cowBellVolumePercentageTV = findViewById(R.id.cowBellVolumePercentage);
        cowBellVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        clavesVolumeSeekBar = findViewById(R.id.clavesVolumeSeekBar);
        clavesVolumePercentageTV = findViewById(R.id.clavesVolumePercentage);
        clavesVolumeSeekBar.setOnSeekBarChangeListener(this);
        
        clapVolumeSeekBar = findViewById(R.id.clapVolumeSeekBar);
        // The clap listener is set before its label is looked up; this is harmless because no
        // progress callback can fire until the restore block further down.
        clapVolumeSeekBar.setOnSeekBarChangeListener(this);
        clapVolumePercentageTV = findViewById(R.id.clapVolumePercentage);
        
        //find the reset button
        resetButton = findViewById(R.id.resetButton);
        // The reset button shares onClick with the back button; the two are told apart by view id.
        resetButton.setOnClickListener(this);
        
        //initialize the seekbars with prefs data (sharedPreferences)
        if(sharedPrefs.contains("Key_Choke_Volume")) 
        {
            // A missing key leaves the slider at the layout's initial progress. parseInt needs a
            // numeric string; onProgressChanged always stores "" + int, so values written by this
            // screen parse, while anything else stored under the key would throw
            // NumberFormatException and abort onCreate.
            chokeVolumeFromPrefs = sharedPrefs.getString("Key_Choke_Volume", MenuActivity.defaultChokeVolume);
            int volumeInt = Integer.parseInt(chokeVolumeFromPrefs);
            // setProgress calls onProgressChanged with fromUser false only when the value differs
            // from the current progress; if the saved value equals the layout's initial value, no
            // callback fires and the label keeps its layout text.
            chokeVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Crash_Volume")) 
        {
            crashVolumeFromPrefs = sharedPrefs.getString("Key_Crash_Volume", MenuActivity.defaultCrashVolume);
            int volumeInt = Integer.parseInt(crashVolumeFromPrefs);
            crashVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Closed_HiHat_Volume")) 
        {
            closedHiHatVolumeFromPrefs = sharedPrefs.getString("Key_Closed_HiHat_Volume", 
            		MenuActivity.defaultClosedHiHatVolume);
            int volumeInt = Integer.parseInt(closedHiHatVolumeFromPrefs);
            closedHiHatVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Closed_HiHat_Type")) 
        {
            closedHiHatTypeFromPrefs = sharedPrefs.getString("Key_Closed_HiHat_Type", MenuActivity.defaultClosedHiHatType);
            
            // Only the exact code "CHH" selects regular; any other stored string, including an
            // unexpected one, selects soft. setChecked does not go through click handling, so
            // restoring the selection writes nothing back to prefs.
            if(closedHiHatTypeFromPrefs.equals("CHH")) 
            {
                closedHiHatRegularRadio.setChecked(true);
            }
            else 
            {
                closedHiHatSoftRadio.setChecked(true);
            }
        }
        
        if(sharedPrefs.contains("Key_Open_HiHat_Volume")) 
        {
            openHiHatVolumeFromPrefs = sharedPrefs.getString("Key_Open_HiHat_Volume", MenuActivity.defaultClosedHiHatVolume);
            int volumeInt = Integer.parseInt(openHiHatVolumeFromPrefs);
            openHiHatVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Open_HiHat_Type")) 
        {
            openHiHatTypeFromPrefs = sharedPrefs.getString("Key_Open_HiHat_Type", MenuActivity.defaultClosedHiHatType);
            
            // Same rule as the closed hi hat: only "OHH" selects regular, and every other stored
            // string falls through to the soft button.
            if(openHiHatTypeFromPrefs.equals("OHH")) 
            {
                openHiHatRegularRadio.setChecked(true);
            }
            else 
            {
                openHiHatSoftRadio.setChecked(true);
            }
        }
        
        if(sharedPrefs.contains("Key_Snare_Volume")) 
        {
            snareVolumeFromPrefs = sharedPrefs.getString("Key_Snare_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(snareVolumeFromPrefs);
            snareVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Snare_Type")) 
        {
            snareTypeFromPrefs = sharedPrefs.getString("Key_Snare_Type", MenuActivity.defaultSnareType);
            
            // Three-way decode: "SN" picks regular, "SN_SOFT" picks soft, and everything else
            // picks ringing, which covers the "SN_GST" code that onSnareRadioButtonClicked stores
            // for that button.
            if(snareTypeFromPrefs.equals("SN")) 
            {
                snareRegularRadio.setChecked(true);
            }
            else if(snareTypeFromPrefs.equals("SN_SOFT")) 
            {
                snareSoftRadio.setChecked(true);
            }
            else 
            {
                snareRingingRadio.setChecked(true);
            }
        }
        
        // The remaining volume keys follow the same restore pattern, each key feeding only its own
        // slider.
        if(sharedPrefs.contains("Key_Snare_Rim_Volume")) 
        {
            snareRimVolumeFromPrefs = sharedPrefs.getString("Key_Snare_Rim_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(snareRimVolumeFromPrefs);
            snareRimVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Bass_Drum_Volume")) 
        {
            bassDrumVolumeFromPrefs = sharedPrefs.getString("Key_Bass_Drum_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(bassDrumVolumeFromPrefs);
            bassDrumVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_High_Tom_Volume")) 
        {
            highTomVolumeFromPrefs = sharedPrefs.getString("Key_High_Tom_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(highTomVolumeFromPrefs);
            highTomVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Medium_Tom_Volume")) 
        {
            mediumTomVolumeFromPrefs = sharedPrefs.getString("Key_Medium_Tom_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(mediumTomVolumeFromPrefs);
            mediumTomVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Floor_Tom_Volume")) 
        {
            floorTomVolumeFromPrefs = sharedPrefs.getString("Key_Floor_Tom_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(floorTomVolumeFromPrefs);
            floorTomVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Ride_Volume")) 
        {
            rideVolumeFromPrefs = sharedPrefs.getString("Key_Ride_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(rideVolumeFromPrefs);
            rideVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Ride_Bell_Volume")) 
        {
            rideBellVolumeFromPrefs = sharedPrefs.getString("Key_Ride_Bell_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(rideBellVolumeFromPrefs);
            rideBellVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Cow_Bell_Volume")) 
        {
            cowBellVolumeFromPrefs = sharedPrefs.getString("Key_Cow_Bell_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(cowBellVolumeFromPrefs);
            cowBellVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Claves_Volume")) 
        {
            clavesVolumeFromPrefs = sharedPrefs.getString("Key_Claves_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(clavesVolumeFromPrefs);
            clavesVolumeSeekBar.setProgress(volumeInt);		
        }
        
        if(sharedPrefs.contains("Key_Clap_Volume")) 
        {
            clapVolumeFromPrefs = sharedPrefs.getString("Key_Clap_Volume", MenuActivity.defaultSnareVolume);
            int volumeInt = Integer.parseInt(clapVolumeFromPrefs);
            clapVolumeSeekBar.setProgress(volumeInt);		
        }
    }
    
    /**
     * Immersive mode is applied on every resume rather than once in onCreate, so the bars are
     * hidden again when the user returns to this screen from elsewhere.
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	setImmersiveStickyMode();
    }

    //the onclick listener (for the gui component that is clicked)
    @Override
    public void onClick(View view) 
    {
        //back button
        if(view.getId() == R.id.back_button) 
        {
            // Calls the overridden onBackPressed, which stops the drum loop before finishing the
            // activity.
            onBackPressed();
        }
        
        //reset button
        else if(view.getId() == R.id.resetButton) 
        {
            //update the UI objects and the prefs to default values
            
            chokeVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultChokeVolume));
            
            // Each setProgress in this branch, like the choke one above, persists and applies its
            // value through onProgressChanged, which commits on its own; a slider already at its
            // default gets no callback, so its label and prefs are left as they were.
            crashVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultCrashVolume));
            
            // Type resets take three steps: update the mirror field, check the regular button
            // (setChecked does not run the radio handler), and queue the default type, which is
            // written by the commit at the end of this branch.
            closedHiHatTypeFromPrefs = MenuActivity.defaultClosedHiHatType;
            closedHiHatRegularRadio.setChecked(true);
            editor.putString("Key_Closed_HiHat_Type", MenuActivity.defaultClosedHiHatType);
            closedHiHatVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultClosedHiHatVolume));
            
            openHiHatTypeFromPrefs = MenuActivity.defaultOpenHiHatType;
            openHiHatRegularRadio.setChecked(true);
            editor.putString("Key_Open_HiHat_Type", MenuActivity.defaultOpenHiHatType);
            openHiHatVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultOpenHiHatVolume));
            
            snareTypeFromPrefs = MenuActivity.defaultSnareType;
            snareRegularRadio.setChecked(true);
            editor.putString("Key_Snare_Type", MenuActivity.defaultSnareType);
            snareVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultSnareVolume));
            
            snareRimVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultSnareRimVolume));
            
            bassDrumVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultBassDrumVolume));
            
            highTomVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultHighTomVolume));
            
            mediumTomVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultMediumTomVolume));
            
            floorTomVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultFloorTomVolume));
            
            rideVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultRideVolume));
            
            rideBellVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultRideBellVolume));
            
            cowBellVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultCowBellVolume));
            
            clavesVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultClavesVolume));
            
            clapVolumeSeekBar.setProgress(Integer.parseInt(MenuActivity.defaultClapVolume));
            
            //commit the changes done to default values
            editor.commit();
        }
    }

    /**
     * Handles both user drags and programmatic setProgress calls from onCreate and reset. Every
     * branch does the same four steps for its own sound: clamp to a minimum of 10, show the
     * percentage, commit the string under its key, and pass the fraction to the matching
     * SoundManager setter.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {
        //if CYMBAL CHOKE
        if(seekBar.getId() == chokeVolumeSeekBar.getId()) 
        {
            // getProgress() returns the same value as the progress parameter, so the result does
            // not depend on whether the change came from the user.
            int progressLevel = seekBar.getProgress();
            
            // Volumes have a floor of 10 percent. For example, a drag to 4 shows "10%", stores
            // "10" and sends 0.1, while the thumb itself stays at 4, so the stored value can
            // differ from the visible position.
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }

            //if selected seekbar is the cymbal choke volume -- update the UI
            chokeVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String cymbal_choke_volume = "" + progressLevel;
            // commit() writes synchronously on the UI thread, and it runs for every intermediate
            // step of a drag, not just when the finger is lifted.
            editor.putString("Key_Choke_Volume", cymbal_choke_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float cymbal_choke_volume_float = Float.parseFloat(cymbal_choke_volume) / 100;

            //update the SoundManager
            soundManager.setCHOKEVolumeRatio(cymbal_choke_volume_float);
        }
        //if CRASH CYMBAL
        else if(seekBar.getId() == crashVolumeSeekBar.getId()) 
        {
            // The crash branch repeats the choke steps with its own views, key and setter. For
            // example, progress 75 shows "75%", stores "75" and sends 75/100 = 0.75 to
            // setCCVolumeRatio.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }

            //if selected seekbar is the crash volume -- update the UI
            crashVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String crash_volume = "" + progressLevel;
            editor.putString("Key_Crash_Volume", crash_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float crash_volume_float = Float.parseFloat(crash_volume) / 100;
            
            //update the SoundManager
            soundManager.setCCVolumeRatio(crash_volume_float);
        }
        //if CLOSED HIHAT
        else if(seekBar.getId() == closedHiHatVolumeSeekBar.getId()) 
        {
            // The closed hi hat volume is stored and applied independently of the regular/soft
            // type choice, which lives under a separate key.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }

            //if selected seekbar is the closed hihat volume -- update the UI
            closedHiHatVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String closed_hihat_volume = "" + progressLevel;
            editor.putString("Key_Closed_HiHat_Volume", closed_hihat_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float closed_hihat_volume_float = Float.parseFloat(closed_hihat_volume) / 100;
            
            //update the SoundManager
            soundManager.setCHHVolumeRatio(closed_hihat_volume_float);
        }
        //if OPEN HIHAT
        else if(seekBar.getId() == openHiHatVolumeSeekBar.getId()) 
        {
            // The open hi hat volume key is separate from the closed hi hat one, so each has its
            // own clamped percentage and ratio.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }

            //if selected seekbar is the open hihat volume -- update the UI
            openHiHatVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String open_hihat_volume = "" + progressLevel;
            editor.putString("Key_Open_HiHat_Volume", open_hihat_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float open_hihat_volume_float = Float.parseFloat(open_hihat_volume) / 100;
            
            //update the SoundManager
            soundManager.setOHHVolumeRatio(open_hihat_volume_float);
        }
        //if SNARE
        else if(seekBar.getId() == snareVolumeSeekBar.getId()) 
        {
            // The snare ratio does not depend on the selected snare type; the radio handlers only
            // store the type code under Key_Snare_Type.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the snare volume -- update the UI
            snareVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String snare_volume = "" + progressLevel;
            editor.putString("Key_Snare_Volume", snare_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float snare_volume_float = Float.parseFloat(snare_volume) / 100;
            
            //update the SoundManager
            soundManager.setSNVolumeRatio(snare_volume_float);
        }
        //if SNARE RIM
        else if(seekBar.getId() == snareRimVolumeSeekBar.getId()) 
        {
            // The rim volume has its own key and setter, separate from the main snare volume
            // above.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the snare rim volume -- update the UI
            snareRimVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String snare_rim_volume = "" + progressLevel;
            editor.putString("Key_Snare_Rim_Volume", snare_rim_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float snare_rim_volume_float = Float.parseFloat(snare_rim_volume) / 100;
            
            //update the SoundManager
            soundManager.setSNARE_RIMVolumeRatio(snare_rim_volume_float);
        }
        //if BASS DRUM
        else if(seekBar.getId() == bassDrumVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the bass drum volume -- update the UI
            bassDrumVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String bass_drum_volume = "" + progressLevel;
            editor.putString("Key_Bass_Drum_Volume", bass_drum_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float bass_drum_volume_float = Float.parseFloat(bass_drum_volume) / 100;
            
            //update the SoundManager
            soundManager.setBVolumeRatio(bass_drum_volume_float);
        }
        //if HIGH TOM
        else if(seekBar.getId() == highTomVolumeSeekBar.getId()) 
        {
            // The three tom branches differ only in view, key and setter; for example, a high tom
            // at 50 sends 0.5 to setHTVolumeRatio.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the high tom volume -- update the UI
            highTomVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String high_tom_volume = "" + progressLevel;
            editor.putString("Key_High_Tom_Volume", high_tom_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float high_tom_volume_float = Float.parseFloat(high_tom_volume) / 100;
            
            //update the SoundManager
            soundManager.setHTVolumeRatio(high_tom_volume_float);
        }
        //if MEDIUM TOM
        else if(seekBar.getId() == mediumTomVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the medium tom volume -- update the UI
            mediumTomVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String medium_tom_volume = "" + progressLevel;
            editor.putString("Key_Medium_Tom_Volume", medium_tom_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float medium_tom_volume_float = Float.parseFloat(medium_tom_volume) / 100;
            
            //update the SoundManager
            soundManager.setMTVolumeRatio(medium_tom_volume_float);
        }
        //if FLOOR TOM
        else if(seekBar.getId() == floorTomVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the floor tom volume -- update the UI
            floorTomVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String floor_tom_volume = "" + progressLevel;
            editor.putString("Key_Floor_Tom_Volume", floor_tom_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float floor_tom_volume_float = Float.parseFloat(floor_tom_volume) / 100;
            
            //update the SoundManager
            soundManager.setFTVolumeRatio(floor_tom_volume_float);
        }
        //if RIDE
        else if(seekBar.getId() == rideVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the ride volume -- update the UI
            rideVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String ride_volume = "" + progressLevel;
            editor.putString("Key_Ride_Volume", ride_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float ride_volume_float = Float.parseFloat(ride_volume) / 100;
            
            //update the SoundManager
            soundManager.setRVolumeRatio(ride_volume_float);
        }
        //if RIDE BELL
        else if(seekBar.getId() == rideBellVolumeSeekBar.getId()) 
        {
            // The ride bell ratio is stored under its own key, separate from the ride cymbal
            // branch above.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the ride bell volume -- update the UI
            rideBellVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String ride_bell_volume = "" + progressLevel;
            editor.putString("Key_Ride_Bell_Volume", ride_bell_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float ride_bell_volume_float = Float.parseFloat(ride_bell_volume) / 100;
            
            //update the SoundManager
            soundManager.setR_BELLVolumeRatio(ride_bell_volume_float);
        }
        //if COW BELL
        else if(seekBar.getId() == cowBellVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the cow bell volume -- update the UI
            cowBellVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String cow_bell_volume = "" + progressLevel;
            editor.putString("Key_Cow_Bell_Volume", cow_bell_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float cow_bell_volume_float = Float.parseFloat(cow_bell_volume) / 100;
            
            //update the SoundManager
            soundManager.setCOWVolumeRatio(cow_bell_volume_float);
        }
        //if CLAVES
        else if(seekBar.getId() == clavesVolumeSeekBar.getId()) 
        {
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the claves volume -- update the UI
            clavesVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String claves_volume = "" + progressLevel;
            editor.putString("Key_Claves_Volume", claves_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float claves_volume_float = Float.parseFloat(claves_volume) / 100;
            
            //update the SoundManager
            soundManager.setCLAVESVolumeRatio(claves_volume_float);
        }
        //if CLAP
        else if(seekBar.getId() == clapVolumeSeekBar.getId()) 
        {
            // This is the last branch; a SeekBar whose id matches none of the fields falls through
            // every test and changes nothing.
            int progressLevel = seekBar.getProgress();
            
            if(progressLevel < 10) 
            {
                progressLevel = 10;
            }
        	
            //if selected seekbar is the clap volume -- update the UI
            clapVolumePercentageTV.setText(progressLevel + "%");

            //update the prefs
            String clap_volume = "" + progressLevel;
            editor.putString("Key_Clap_Volume", clap_volume);
            editor.commit();
            
            //float value for the SoundManager            
            float clap_volume_float = Float.parseFloat(clap_volume) / 100;
            
            //update the SoundManager
            soundManager.setCLAPVolumeRatio(clap_volume_float);
        }
    }

    /**
     * All the work happens in onProgressChanged, so the start and end of a touch need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) 
    {
    	//do nothing
    }

    /**
     * No final commit is needed here because every step of the drag has already been committed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) 
    {
    	//do nothing
    }
    
    //the onclick listener for different selections of closed hi hat radio buttons
    public void onClosedHiHatRadioButtonClicked(View view) 
    {
        // The cast assumes the clicked view is a RadioButton; any other view type passed here
        // would throw ClassCastException. isChecked reads the state after the click has been
        // applied.
        boolean checked = ((RadioButton)view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) 
        {
            case R.id.closed_hihat_regular:
                // The handler only acts when the button ends up checked, then stores the code,
                // commits at once, and mirrors the code in the field so field and prefs stay
                // equal.
                if(checked) 
                {
                    //the regular closed hihat is being used
                    String closed_hihat_regular = "CHH";
                    editor.putString("Key_Closed_HiHat_Type", closed_hihat_regular);
                    editor.commit();
                    
                    //assign to the prefs string
                    closedHiHatTypeFromPrefs = closed_hihat_regular;
                }
                break;
  
            // The soft choice stores "CHH_SOFT"; onCreate maps any code other than "CHH" back to
            // this button.
            case R.id.closed_hihat_soft:
                if(checked) 
                {
                    //the soft hihat is being used
                    String closed_hihat_soft = "CHH_SOFT";
                    editor.putString("Key_Closed_HiHat_Type", closed_hihat_soft);
                    editor.commit();
                    
                    //assign to the prefs string
                    closedHiHatTypeFromPrefs = closed_hihat_soft;
                }
                break;
        }
    }
  
    //the onclick listener for different selections of open hi hat radio buttons
    public void onOpenHiHatRadioButtonClicked(View view) 
    {
        // Same cast-and-check pattern as the closed hi hat handler, with "OHH" and "OHH_SOFT" as
        // the two codes under Key_Open_HiHat_Type.
        boolean checked = ((RadioButton)view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) 
        {
            case R.id.open_hihat_regular:
                if(checked) 
                {
                    //the regular open hihat is being used
                    String open_hihat_regular = "OHH";
                    editor.putString("Key_Open_HiHat_Type", open_hihat_regular);
                    editor.commit();
                    
                    //assign to the prefs string
                    openHiHatTypeFromPrefs = open_hihat_regular;
                }
                break;
  
            case R.id.open_hihat_soft:
                if(checked) 
                {
                    //the soft hihat is being used
                    String open_hihat_soft = "OHH_SOFT";
                    editor.putString("Key_Open_HiHat_Type", open_hihat_soft);
                    editor.commit();
                    
                    //assign to the prefs string
                    openHiHatTypeFromPrefs = open_hihat_soft;
                }
                break;
        }
    }
    
    //the onclick listener for different selections of snare radio buttons
    public void onSnareRadioButtonClicked(View view) 
    {
        // The snare handler has three cases; each stores its own code under Key_Snare_Type and
        // commits immediately.
        boolean checked = ((RadioButton) view).isChecked();

        //check which radio button was clicked
        switch(view.getId()) 
        {
            case R.id.snare_regular:
                if(checked) 
                {
                    //the regular snare is being used
                    String snare_regular = "SN";
                    editor.putString("Key_Snare_Type", snare_regular);
                    editor.commit();
                    
                    //assign to the prefs string
                    snareTypeFromPrefs = snare_regular;
                }
                break;
                
            // The ringing snare is stored as "SN_GST"; onCreate's final else maps this code, and
            // any unknown one, back to the ringing button.
            case R.id.snare_ringing:
                if(checked) 
                {
                    //the ringing snare is being used
                    String snare_ringing = "SN_GST";
                    editor.putString("Key_Snare_Type", snare_ringing);
                    editor.commit();
                    
                    //assign to the prefs string
                    snareTypeFromPrefs = snare_ringing;
                }
                break;
  
            // "SN_SOFT" is matched exactly in onCreate's second test, so the soft button is
            // restored only for that code.
            case R.id.snare_soft:
                if(checked) 
                {
                    //the soft snare is being used
                    String snare_soft = "SN_SOFT";
                    editor.putString("Key_Snare_Type", snare_soft);
                    editor.commit();
                    
                    //assign to the prefs string
                    snareTypeFromPrefs = snare_soft;
                }
                break;
        }
    }
    
    /**
     * Both the system back key and the on-screen back image reach this method. It stops the drum
     * loop through the SoundManager singleton before super.onBackPressed() finishes the activity;
     * the null check skips the stop if no instance is returned.
     */
    @Override
    public void onBackPressed() 
    {
        SoundManager sm = SoundManager.getInstance(this);
    	if(sm != null){
    		sm.stopDrumloop();
    	}
    	super.onBackPressed();
    }
	
    @Override
    public void onPause()
    {
        // Pause and stop only log at verbose level; nothing is saved here because every change has
        // already been committed when it was made.
        Log.v("MixerActivity", "onPause called.");
    	super.onPause();
    }
    
    @Override
    public void onStop()
    {
        Log.v("MixerActivity", "onStop called.");
        super.onStop();
    }
    
    /**
     * Sticky immersive mode hides both the navigation and status bars; a swipe shows them
     * temporarily, after which they hide again without any extra code.
     */
    public void setImmersiveStickyMode()
    {
       getWindow().getDecorView().setSystemUiVisibility(
               View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
               | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }    
}

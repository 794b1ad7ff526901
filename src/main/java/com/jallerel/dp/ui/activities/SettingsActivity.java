/*
 * Shows the settings screen: it loads each stored preference into its widget and writes every
 * change straight back to the default SharedPreferences. Sound and vibration changes are also
 * pushed to SoundManager and HapticManager. onCreate makes this activity the click, checkbox and
 * seek bar listener for each view, then copies every stored value that exists into a mirror field
 * and its widget. After that, the handlers and dialog callbacks keep the mirror fields, the
 * widgets and the stored values in step. Reset writes the defaults held in MenuActivity, and going
 * back reapplies the stored pitch before leaving.
 */
package com.jallerel.dp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jallerel.dp.R;
import com.jallerel.dp.ui.managers.HapticManager;
import com.jallerel.dp.ui.managers.SoundManager;

import java.util.Arrays;

/**
 * One activity serves as the listener for all three kinds of widget, so each handler below tells
 * its sources apart by view id.
 */
public class SettingsActivity extends Activity implements OnClickListener, OnCheckedChangeListener, OnSeekBarChangeListener {

		/**
		 * Set once the mixer screen has been opened from here; while it is true, going back leaves
		 * the drum loop playing. Nothing in this class sets it back to false.
		 */
		private boolean isMixerActivityWanted = false;
		/**
		 * Becomes true when the left-handed box changes through its listener, which makes going
		 * back relaunch MenuActivity rather than simply return.
		 */
		private boolean hasPressedLeftHandedCheck = false;
			
		private SharedPreferences sharedPrefs;
		/**
		 * A single editor shared by every handler; each commit writes all edits made through it
		 * since the last commit, so the reset path can queue many puts and commit once.
		 */
		private Editor editor;
		private Resources resources;
		
	    private Button suggestButton, privacyPolicyButton, reloadSoundsButton, mixerSettingsButton, 
	    				resetButton, vibrationChangeButton, drumkitChangeButton, 
	    				metronomeBeatChangeButton, metronomeBarChangeButton;
	    private ImageView backNavigationButton;
	    private CheckBox drumTabScrollingCheckBox, drumkitAnimationCheckBox, keepRollOnCheckBox, highQualityCheckBox, leftHandedDrumKitCheckBox;
	    
	    private TextView metronomeOnBeatTV, metronomeOnBarTV, vibrationTV, drumkitTV, volumePercentageTV, pitchLabelTV, pitchPercentageTV;
	    private SeekBar volumeSeekBar, pitchSeekBar;
	    
		/**
		 * The FromPrefs fields mirror the stored values so that the dialogs can preselect the
		 * current choice. When a key is absent they keep Java defaults (0, false, null), not
		 * MenuActivity's defaults.
		 */
		private int metronomeBeatIdxFromPrefs;
		private int metronomeBarIdxFromPrefs;
		private boolean isDrumTabScrollingWantedFromPrefs;
		private boolean isDrumkitAnimationWantedFromPrefs;
		private boolean isKeepRollOnFromPrefs;
		private boolean isHighQualityGraphicsFromPrefs;
		private boolean isLeftHandedFromPrefs;
	    private String vibrationFromPrefs;
	    private int drumKitIdxFromPrefs;
	    private String volumeFromPrefs;
	    private int pitchFromPrefs;
	    /**
	     * Pitch percentage after clamping to 50..200, the same value that is stored and turned
	     * into a playback rate.
	     */
	    private int adjustedPitchProgress;
	    
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
        	// The window feature must be requested before setContentView, or Android throws;
        	// fullscreen hides the status bar for this screen.
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.settings);
			resources = getResources();
			
			// Cleared on every creation so that a recreated activity does not inherit a pending
			// relaunch of the menu.
			hasPressedLeftHandedCheck = false;
			
        
        	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        	editor = sharedPrefs.edit();
        
            backNavigationButton = findViewById(R.id.back_button);
            backNavigationButton.setOnClickListener(this);
        
			metronomeOnBeatTV = findViewById(R.id.metronomeBeatTextView);
            metronomeOnBarTV = findViewById(R.id.metronomeBarTextView);
            metronomeBeatChangeButton = findViewById(R.id.metronomeBeatChangebutton);
            metronomeBeatChangeButton.setOnClickListener(this);
            metronomeBarChangeButton = findViewById(R.id.metronomeBarChangebutton);
            metronomeBarChangeButton.setOnClickListener(this);

            drumTabScrollingCheckBox = findViewById(R.id.drumTabScrollingCheckBox);
            drumTabScrollingCheckBox.setOnCheckedChangeListener(this);
            
            drumkitAnimationCheckBox = findViewById(R.id.drumkitAnimationCheckBox);
            drumkitAnimationCheckBox.setOnCheckedChangeListener(this);
			
            keepRollOnCheckBox = findViewById(R.id.keepRollOnCheckBox);
            keepRollOnCheckBox.setOnCheckedChangeListener(this);
			
            highQualityCheckBox = findViewById(R.id.highQualityGraphicsCheckBox);
            highQualityCheckBox.setOnCheckedChangeListener(this);
			
            leftHandedDrumKitCheckBox = findViewById(R.id.leftHandedDrumKitCheckBox);
            leftHandedDrumKitCheckBox.setOnCheckedChangeListener(this);
            
            vibrationChangeButton = findViewById(R.id.vibrationChangebutton);
            vibrationChangeButton.setOnClickListener(this);
			drumkitChangeButton = findViewById(R.id.drumkitChangebutton);
            drumkitChangeButton.setOnClickListener(this);
			drumkitTV = findViewById(R.id.drumkitTextView);
			vibrationTV = findViewById(R.id.vibrationTextView);
            
            volumeSeekBar = findViewById(R.id.volumeSeekBar);
            volumePercentageTV = findViewById(R.id.volumePercentage);
            volumeSeekBar.setOnSeekBarChangeListener(this);
            
            mixerSettingsButton = findViewById(R.id.mixerSettingsChangebutton);
            mixerSettingsButton.setOnClickListener(this);
            
            pitchLabelTV = findViewById(R.id.pitchTextViewLabel);
			pitchSeekBar = findViewById(R.id.pitchSeekBar);
			pitchPercentageTV = findViewById(R.id.pitchValue);
			pitchSeekBar.setOnSeekBarChangeListener(this);
			
			
            resetButton = findViewById(R.id.resetButton);
            resetButton.setOnClickListener(this);
            reloadSoundsButton = findViewById(R.id.reloadSoundsButton);
            reloadSoundsButton.setOnClickListener(this);   
            suggestButton = findViewById(R.id.suggestButton);
            suggestButton.setOnClickListener(this); 
            privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
            privacyPolicyButton.setOnClickListener(this); 
            
            // Each block below runs only when its key is stored; otherwise the widget keeps its
            // layout value and the mirror field keeps its Java default. The stored index is used
            // directly to index the description array, so it must be within that array's bounds.
            if (sharedPrefs.contains("Key_Metronome_Beat_Idx")) {
				metronomeBeatIdxFromPrefs = sharedPrefs.getInt("Key_Metronome_Beat_Idx", 
		        		MenuActivity.defaultMetronomeBeatIdx);
				metronomeOnBeatTV.setText(MenuActivity.metronomeSettingDescriptions[metronomeBeatIdxFromPrefs]);
        	} 
            if (sharedPrefs.contains("Key_Metronome_Bar_Idx")) {
				metronomeBarIdxFromPrefs = sharedPrefs.getInt("Key_Metronome_Bar_Idx", 
		        		MenuActivity.defaultMetronomeBarIdx);
				metronomeOnBarTV.setText(MenuActivity.metronomeSettingDescriptions[metronomeBarIdxFromPrefs]);
        	} 
			// The listener is already attached here, so setChecked fires onCheckedChanged when the
			// state actually changes, which only writes the same value back.
			if (sharedPrefs.contains("Key_Is_DrumTab_Scrolling_Wanted")) {
				isDrumTabScrollingWantedFromPrefs = sharedPrefs.getBoolean("Key_Is_DrumTab_Scrolling_Wanted", 
		        		MenuActivity.defaultIsDrumTabScrollingWanted);
				drumTabScrollingCheckBox.setChecked(isDrumTabScrollingWantedFromPrefs);			
        	}
			if (sharedPrefs.contains("Key_Is_Drum_Kit_Animation_Wanted")) {
				isDrumkitAnimationWantedFromPrefs = sharedPrefs.getBoolean("Key_Is_Drum_Kit_Animation_Wanted", 
		        		MenuActivity.defaultIsDrumKitAnimationWanted);
				drumkitAnimationCheckBox.setChecked(isDrumkitAnimationWantedFromPrefs);			
        	}
			if (sharedPrefs.contains("Key_Is_Keep_Roll_On_Wanted")) {
				isKeepRollOnFromPrefs = sharedPrefs.getBoolean("Key_Is_Keep_Roll_On_Wanted", 
		        		MenuActivity.defaultIsKeepRollOnWanted);
				keepRollOnCheckBox.setChecked(isKeepRollOnFromPrefs);			
        	}
			if (sharedPrefs.contains("Key_Is_High_Quality_Graphics_Wanted")) {
				isHighQualityGraphicsFromPrefs = sharedPrefs.getBoolean("Key_Is_High_Quality_Graphics_Wanted", 
		        		MenuActivity.defaultIsHighQualityGraphicsWanted);
				highQualityCheckBox.setChecked(isHighQualityGraphicsFromPrefs);			
        	}
			if (sharedPrefs.contains("Key_Is_Left_Handed_Drumkit_Wanted")) {
				isLeftHandedFromPrefs = sharedPrefs.getBoolean("Key_Is_Left_Handed_Drumkit_Wanted", 
		        		MenuActivity.defaultIsLeftHandedDrumkitWanted);
				// The listener is detached around this load so that showing the stored state does
				// not set hasPressedLeftHandedCheck and force a menu relaunch on back.
				leftHandedDrumKitCheckBox.setOnCheckedChangeListener(null);
				leftHandedDrumKitCheckBox.setChecked(isLeftHandedFromPrefs);			
				leftHandedDrumKitCheckBox.setOnCheckedChangeListener(this);
        	}
			if (sharedPrefs.contains("Key_Haptic_Feedback")) {
				vibrationFromPrefs = sharedPrefs.getString("Key_Haptic_Feedback", 
		        		MenuActivity.defaultHapticFeedback);
				vibrationTV.setText(vibrationFromPrefs);
        	}
			if (sharedPrefs.contains("Key_Backing_Track_Volume")) {
				// Volume is stored as a percentage string and parsed here. setProgress fires
				// onProgressChanged when the value differs, and that listener fills in the
				// percentage text.
				volumeFromPrefs = sharedPrefs.getString("Key_Backing_Track_Volume", MenuActivity.defaultBackingLoopVolume);
				int initialVolumeProgress = Integer.parseInt(volumeFromPrefs);
	    		volumeSeekBar.setProgress(initialVolumeProgress);
			}
			if (sharedPrefs.contains("Key_Drum_Kit_Idx")) {
				drumKitIdxFromPrefs = sharedPrefs.getInt("Key_Drum_Kit_Idx", 
		        		MenuActivity.defaultDrumKitIdx);
				drumkitTV.setText(MenuActivity.drumKitValues[drumKitIdxFromPrefs]);
        	}
			if (sharedPrefs.contains("Key_Rate_Pitch")) {
				pitchFromPrefs = sharedPrefs.getInt("Key_Rate_Pitch", 
		        		MenuActivity.defaultPitch);
				// Like volume, a changed progress fires onProgressChanged, which clamps the value,
				// stores it and applies the rate to SoundManager.
				pitchSeekBar.setProgress(pitchFromPrefs);
        	}
			
		}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume because the system can drop the immersive flags while the
		// activity is in the background.
		setImmersiveStickyMode();
	}
			
		public void onClick(View v) {
			// Back goes through onBackPressed so the pitch reset, the drum loop stop and the
			// possible menu relaunch all happen as with the hardware key.
			if (v.getId() == R.id.back_button) {
				onBackPressed();
				
			} else if (v.getId() == R.id.resetButton) {
				
        		// Reset updates the mirror fields, the widgets and the editor for each visible
        		// setting, then commits everything once at the end.
        		metronomeBeatIdxFromPrefs = MenuActivity.defaultMetronomeBeatIdx;
        		metronomeOnBeatTV.setText(MenuActivity.metronomeSettingDescriptions[MenuActivity.defaultMetronomeBeatIdx]);
        		editor.putInt("Key_Metronome_Beat_Idx", MenuActivity.defaultMetronomeBeatIdx);
				
        		metronomeBarIdxFromPrefs = MenuActivity.defaultMetronomeBarIdx;
        		metronomeOnBarTV.setText(MenuActivity.metronomeSettingDescriptions[MenuActivity.defaultMetronomeBarIdx]);
        		editor.putInt("Key_Metronome_Bar_Idx", MenuActivity.defaultMetronomeBarIdx);
				
				// setChecked fires onCheckedChanged when the default differs from the current
				// state; that handler commits on its own. For the left-handed box it also sets
				// hasPressedLeftHandedCheck, so back will then relaunch the menu.
				drumTabScrollingCheckBox.setChecked(MenuActivity.defaultIsDrumTabScrollingWanted);
				editor.putBoolean("Key_Is_DrumTab_Scrolling_Wanted", MenuActivity.defaultIsDrumTabScrollingWanted);
        		
				drumkitAnimationCheckBox.setChecked(MenuActivity.defaultIsDrumKitAnimationWanted);
				editor.putBoolean("Key_Is_Drum_Kit_Animation_Wanted", MenuActivity.defaultIsDrumKitAnimationWanted);
				
				keepRollOnCheckBox.setChecked(MenuActivity.defaultIsKeepRollOnWanted);
				editor.putBoolean("Key_Is_Keep_Roll_On_Wanted", MenuActivity.defaultIsKeepRollOnWanted);
				
				highQualityCheckBox.setChecked(MenuActivity.defaultIsHighQualityGraphicsWanted);
				editor.putBoolean("Key_Is_High_Quality_Graphics_Wanted", MenuActivity.defaultIsHighQualityGraphicsWanted);
				
				leftHandedDrumKitCheckBox.setChecked(MenuActivity.defaultIsLeftHandedDrumkitWanted);
				editor.putBoolean("Key_Is_Left_Handed_Drumkit_Wanted", MenuActivity.defaultIsLeftHandedDrumkitWanted);
				
				int initialVolumeProgress = Integer.parseInt(MenuActivity.defaultBackingLoopVolume);
	    		// Volume is not put into the editor here; if the default differs from the bar's
	    		// value, onProgressChanged stores it, with the under-10 floor applied.
	    		volumeSeekBar.setProgress(initialVolumeProgress);
	    		
	    		vibrationFromPrefs = MenuActivity.defaultHapticFeedback;
	    		vibrationTV.setText(MenuActivity.defaultHapticFeedback);
				editor.putString("Key_Haptic_Feedback", MenuActivity.defaultHapticFeedback);
				HapticManager.setHapticEffect(MenuActivity.defaultHapticFeedback);
				
	    		// The rate is set directly as well, because setProgress fires no callback when the
	    		// bar is already at the default. For example, a default of 100 gives a rate of
	    		// 1.0.
	    		pitchSeekBar.setProgress(MenuActivity.defaultPitch);
				float pitch = (float) MenuActivity.defaultPitch / 100;
				SoundManager mySoundManager = SoundManager.getInstance(this);	 
				mySoundManager.setRate(pitch);			
	    		
				drumKitIdxFromPrefs = MenuActivity.defaultDrumKitIdx;
				drumkitTV.setText(MenuActivity.drumKitValues[drumKitIdxFromPrefs]);
				editor.putInt("Key_Drum_Kit_Idx", MenuActivity.defaultDrumKitIdx);
				SoundManager.setDrumKit(MenuActivity.defaultDrumKitIdx);
				
				// These mixer keys are not shown on this screen, yet reset restores them too.
				editor.putInt("Key_Drumloop_Names_Idx", MenuActivity.defaultDrumloopNamesIdx);
				editor.putBoolean("Key_Is_Intro_Wanted", MenuActivity.defaultIsIntroWanted);
				editor.putString("Key_Snare_Type", MenuActivity.defaultSnareType);
				editor.putString("Key_Snare_Volume", MenuActivity.defaultSnareVolume);
				editor.putString("Key_Snare_Rim_Volume", MenuActivity.defaultSnareRimVolume);
				editor.putString("Key_Choke_Volume", MenuActivity.defaultChokeVolume);
				editor.putString("Key_Crash_Volume", MenuActivity.defaultCrashVolume);
				editor.putString("Key_Closed_HiHat_Type", MenuActivity.defaultClosedHiHatType);
				editor.putString("Key_Closed_HiHat_Volume", MenuActivity.defaultClosedHiHatVolume);
				editor.putString("Key_Open_HiHat_Type", MenuActivity.defaultOpenHiHatType);
				editor.putString("Key_Open_HiHat_Volume", MenuActivity.defaultOpenHiHatVolume);
				editor.putString("Key_Bass_Drum_Volume", MenuActivity.defaultBassDrumVolume);
				editor.putString("Key_High_Tom_Volume", MenuActivity.defaultHighTomVolume);
				editor.putString("Key_Medium_Tom_Volume", MenuActivity.defaultMediumTomVolume);
				editor.putString("Key_Floor_Tom_Volume", MenuActivity.defaultFloorTomVolume);
				editor.putString("Key_Ride_Volume", MenuActivity.defaultRideVolume);
				editor.putString("Key_Ride_Bell_Volume", MenuActivity.defaultRideBellVolume);
				editor.putString("Key_Cow_Bell_Volume", MenuActivity.defaultCowBellVolume);
				editor.putString("Key_Claves_Volume", MenuActivity.defaultClavesVolume);
				editor.putString("Key_Clap_Volume", MenuActivity.defaultClapVolume);
				// Only the volume ratios are pushed to SoundManager; each stored percentage string
				// becomes a 0..1 ratio, so "80" gives 0.8. The snare and hi-hat types are only
				// written to storage.
				mySoundManager.setSNVolumeRatio(Float.parseFloat(MenuActivity.defaultSnareVolume) / 100);
				mySoundManager.setSNARE_RIMVolumeRatio(Float.parseFloat(MenuActivity.defaultSnareRimVolume) / 100);
				mySoundManager.setCHOKEVolumeRatio(Float.parseFloat(MenuActivity.defaultChokeVolume) / 100);
				mySoundManager.setCCVolumeRatio(Float.parseFloat(MenuActivity.defaultCrashVolume) / 100);
				mySoundManager.setCHHVolumeRatio(Float.parseFloat(MenuActivity.defaultClosedHiHatVolume) / 100);
				mySoundManager.setOHHVolumeRatio(Float.parseFloat(MenuActivity.defaultOpenHiHatVolume) / 100);
				mySoundManager.setBVolumeRatio(Float.parseFloat(MenuActivity.defaultBassDrumVolume) / 100);
				mySoundManager.setHTVolumeRatio(Float.parseFloat(MenuActivity.defaultHighTomVolume) / 100);
				mySoundManager.setMTVolumeRatio(Float.parseFloat(MenuActivity.defaultMediumTomVolume) / 100);
				mySoundManager.setFTVolumeRatio(Float.parseFloat(MenuActivity.defaultFloorTomVolume) / 100);
				mySoundManager.setRVolumeRatio(Float.parseFloat(MenuActivity.defaultRideVolume) / 100);
				mySoundManager.setR_BELLVolumeRatio(Float.parseFloat(MenuActivity.defaultRideBellVolume) / 100);
				mySoundManager.setCOWVolumeRatio(Float.parseFloat(MenuActivity.defaultCowBellVolume) / 100);
				mySoundManager.setCLAVESVolumeRatio(Float.parseFloat(MenuActivity.defaultClavesVolume) / 100);
				mySoundManager.setCLAPVolumeRatio(Float.parseFloat(MenuActivity.defaultClapVolume) / 100);
				editor.commit();
			} else if (v.getId() == R.id.metronomeBeatChangebutton) {
				AlertDialog.Builder builder;
				AlertDialog alertDialog;
				// Captured as a final local so the dialog preselects the current beat sound; with
				// no stored key the field is 0, so the first entry is preselected.
				final int checkedBeatItem = metronomeBeatIdxFromPrefs;
	
        		builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        		builder.setTitle("Select Metronome on Beat Sound")
        			   .setSingleChoiceItems(MenuActivity.metronomeSettingDescriptions, 
        					   			checkedBeatItem,
        					   			new DialogInterface.OnClickListener() {
        					   	    	public void onClick(DialogInterface dialog, int item) {
        					   	    		// A tap updates the field, label and storage together
        					   	    		// and closes the dialog at once, so no confirm button
        					   	    		// is needed.
        					   	    		metronomeBeatIdxFromPrefs = item;
        					   	    		String metronomeSettingName = MenuActivity.metronomeSettingDescriptions[item];
        					   	    		metronomeOnBeatTV.setText(metronomeSettingName);
        					   	    		
        					   	    		editor.putInt("Key_Metronome_Beat_Idx", item);
        					   	    		editor.commit();
        					   	    		dialog.dismiss();

        					   	    	}
        					   }
        		);
        		alertDialog = builder.create();
        
        		// Showing a dialog while the activity is finishing can throw, so it is skipped in
        		// that case.
        		if (! isFinishing()){
        			alertDialog.show();
        			}
				
			
			
			} else if (v.getId() == R.id.metronomeBarChangebutton) {
				AlertDialog.Builder builder;
				AlertDialog alertDialog;
				// Same flow as the beat dialog, but it reads and writes the bar-sound index and
				// its own key.
				final int checkedBarItem = metronomeBarIdxFromPrefs;
	
        		builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        		builder.setTitle("Select Metronome on Bar Sound")
        			   .setSingleChoiceItems(MenuActivity.metronomeSettingDescriptions, 
        					   			checkedBarItem,
        					   			new DialogInterface.OnClickListener() {
        					   	    	public void onClick(DialogInterface dialog, int item) {
        					   	    		metronomeBarIdxFromPrefs = item;
        					   	    		String metronomeSettingName = MenuActivity.metronomeSettingDescriptions[item];
        					   	    		metronomeOnBarTV.setText(metronomeSettingName);
        					   	    		
        					   	    		editor.putInt("Key_Metronome_Bar_Idx", item);
        					   	    		editor.commit();
        					   	    		dialog.dismiss();

        					   	    	}
        					   }
        		);
        		alertDialog = builder.create();
        
        		if (! isFinishing()){
        			alertDialog.show();
        			}
				
			} else if (v.getId() == R.id.vibrationChangebutton) {
				AlertDialog.Builder builder;
				AlertDialog alertDialog;
	        	CharSequence[] hapticSettingNames = MenuActivity.hapticSettingValues;
				// Haptic settings are stored by name, so the current name is looked up in the
				// list. An unknown or null name gives -1, which leaves no item preselected.
				final int checkedItem = Arrays.asList(hapticSettingNames).indexOf(vibrationFromPrefs);
	
        		builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        		builder.setTitle("Select Haptic Setting")
        			   .setSingleChoiceItems(hapticSettingNames, 
        					   					checkedItem,
        					   			new DialogInterface.OnClickListener() {
        					   	    	public void onClick(DialogInterface dialog, int item) {
        	
        					   	    		String hapticEffect = MenuActivity.hapticSettingValues[item];
        					   	    		vibrationTV.setText(hapticEffect);
        					   	    		vibrationFromPrefs = hapticEffect;
        					   	    		editor.putString("Key_Haptic_Feedback", 
        					   	    				hapticEffect);
        					   	    		editor.commit();
        					   	    		// HapticManager gets the new effect right away, so
        					   	    		// vibration changes without a restart.
        					   	    		HapticManager.setHapticEffect(hapticEffect);
        					   	    		dialog.dismiss();

        					   	    	}
        					   }
        		);
        		alertDialog = builder.create();
        
        		if (! isFinishing()){
        			alertDialog.show();
        			}
				
			} else if (v.getId() == R.id.mixerSettingsChangebutton) {
				// Marked before the mixer screen starts so that a later back from this screen
				// keeps the drum loop running.
				isMixerActivityWanted = true;
				startActivity(new Intent(this, MixerActivity.class));
			} else if (v.getId() == R.id.drumkitChangebutton) {
				AlertDialog.Builder builder;
				AlertDialog alertDialog;
				// The drum kit is stored as an index into MenuActivity.drumKitValues and is
				// applied to SoundManager as soon as it is picked.
				final int checkedDrumkitItem = drumKitIdxFromPrefs;
	
        		builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        		builder.setTitle("Select Drum Kit")
        			   .setSingleChoiceItems(MenuActivity.drumKitValues, 
        					   			checkedDrumkitItem,
        					   			new DialogInterface.OnClickListener() {
        					   	    	public void onClick(DialogInterface dialog, int item) {
        					   	    		drumKitIdxFromPrefs = item;
        					   	    		String drumkitSettingName = MenuActivity.drumKitValues[item];
        					   	    		drumkitTV.setText(drumkitSettingName);
        					   	    		
        					   	    		editor.putInt("Key_Drum_Kit_Idx", item);
        					   	    		editor.commit();
        					   	    		SoundManager.setDrumKit(drumKitIdxFromPrefs);
        					   	    		dialog.dismiss();

        					   	    	}
        					   }
        		);
        		alertDialog = builder.create();
        
        		if (! isFinishing()){
        			alertDialog.show();
        			}
				
			} else if (v.getId() == R.id.suggestButton) {
				  // Opens the app's store listing in whatever app handles the view intent.
				  Intent i = new Intent(Intent.ACTION_VIEW);
				  i.setData(Uri.parse("http://market.android.com/details?id=com.jallerel.dp"));
				  startActivity(i);
			
			} else if (v.getId() == R.id.privacyPolicyButton) {
				  Intent i = new Intent(Intent.ACTION_VIEW);
				  i.setData(Uri.parse("https://www.drumapp.example/privacypolicy.html"));
				  startActivity(i);
						
			} else if (v.getId() == R.id.reloadSoundsButton) {
        		// Rebuilding SoundManager runs on its own thread so that loading sounds does not
        		// block the UI. The click returns at once and nothing waits for the thread.
        		Thread loadSoundsThread = new Thread() {
        			public void run() {
        				SoundManager.forceNewInstance(SettingsActivity.this);
        			}
        		};

        		loadSoundsThread.start();
			
        		
        	}
        	
        
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == R.id.drumTabScrollingCheckBox) {
				// Setting the state the box already has does not fire the listener again, so this
				// call causes no loop.
				drumTabScrollingCheckBox.setChecked(isChecked);
				isDrumTabScrollingWantedFromPrefs = isChecked;
				editor.putBoolean("Key_Is_DrumTab_Scrolling_Wanted", isChecked);
				editor.commit();
			} else if (buttonView.getId() == R.id.drumkitAnimationCheckBox) {
				drumkitAnimationCheckBox.setChecked(isChecked);
				isDrumkitAnimationWantedFromPrefs = isChecked;
				editor.putBoolean("Key_Is_Drum_Kit_Animation_Wanted", isChecked);
				editor.commit();
			} else if (buttonView.getId() == R.id.keepRollOnCheckBox) {
				keepRollOnCheckBox.setChecked(isChecked);
				isKeepRollOnFromPrefs = isChecked;
				editor.putBoolean("Key_Is_Keep_Roll_On_Wanted", isChecked);
				editor.commit();
			} else if (buttonView.getId() == R.id.highQualityGraphicsCheckBox) {
				highQualityCheckBox.setChecked(isChecked);
				isHighQualityGraphicsFromPrefs = isChecked;
				editor.putBoolean("Key_Is_High_Quality_Graphics_Wanted", isChecked);
				editor.commit();
			} else if (buttonView.getId() == R.id.leftHandedDrumKitCheckBox) {
				leftHandedDrumKitCheckBox.setChecked(isChecked);
				isLeftHandedFromPrefs = isChecked;
				editor.putBoolean("Key_Is_Left_Handed_Drumkit_Wanted", isChecked);
				editor.commit();
				// Marked only when the change arrives through the listener; the load in onCreate
				// detaches the listener to avoid this.
				hasPressedLeftHandedCheck = true;
			}
		
			
		}
		
		//From OnSeekBarChangeListener-------------------------
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			int seekBarId = seekBar.getId();
			if (seekBarId == volumeSeekBar.getId()) {
				// progress is read back from the bar, so calls from the user and from setProgress
				// go through the same path.
				progress = seekBar.getProgress();
				
				// Volume has a floor of 10%: a bar at 4 shows and stores "10" while the bar itself
				// stays at 4. There is no upper clamp here.
				if (progress < 10)
					progress = 10;
				
				volumePercentageTV.setText(Integer.toString(progress) + "%");
				
				// Stored as a string, which is the form that onCreate parses with
				// Integer.parseInt.
				editor.putString("Key_Backing_Track_Volume", "" + progress);
				editor.commit();
				
				
			} else 	if (seekBarId == pitchSeekBar.getId()) {
				progress = seekBar.getProgress();
				adjustedPitchProgress = progress;
				
				// Pitch is kept within 50..200 percent: a bar at 30 gives 50, and one at 250 gives
				// 200.
				if (progress < 50)
					adjustedPitchProgress = 50;
				
				if (progress > 200) 
						adjustedPitchProgress = 200;
				
				pitchPercentageTV.setText(Integer.toString(adjustedPitchProgress) + "%");
				
				editor.putInt("Key_Rate_Pitch", adjustedPitchProgress);
				editor.commit();
				
				// The percentage becomes a playback rate, so 150 gives 1.5. It is applied live
				// while the bar moves.
				float pitch = (float) adjustedPitchProgress / 100;
				SoundManager mySoundManager = SoundManager.getInstance(this);	 
				mySoundManager.setRate(pitch);	
			
			}
		}

		/**
		 * Not needed: every change is handled in onProgressChanged.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{ 
			
		}

		/**
		 * Not needed either, since values are saved on each progress change rather than when the
		 * drag ends.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { 

		}	

		//From OnSeekBarChangeListener end-------------------------
		@Override
		public void onBackPressed() {
			
			
			SoundManager mySoundManager = SoundManager.getInstance(this);
			
			// The stored pitch is reloaded and reapplied on the way out, falling back to
			// MenuActivity's default when the key is absent.
			int pitchProgress = sharedPrefs.getInt("Key_Rate_Pitch", 
	        		MenuActivity.defaultPitch);
			
			int adjPitchProgress = pitchProgress;
			
			// Only an upper cap of 200 is applied here; values below 50 pass through unchanged.
			// For example, a stored 120 gives a rate of 1.2.
			if (pitchProgress >= 200)
				adjPitchProgress = 200;
			
			float pitch = (float) adjPitchProgress / 100;
			mySoundManager.setRate(pitch);	
			
			if (mySoundManager != null) {
				// The drum loop is stopped unless the mixer screen was opened from here during
				// this instance.
				if (! this.isMixerActivityWanted) {
					mySoundManager.stopDrumloop();
				}
			}
			
			// After a left-handed change, MenuActivity is started with flags that clear the
			// activities above it, and this screen finishes instead of a plain back.
			if (hasPressedLeftHandedCheck) {
				Intent intent = new Intent(this, MenuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				        	  Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				super.onBackPressed();
			}
		}
		
		@Override
		public void onPause() {
			// Verbose log lines only; the lifecycle itself is left to the superclass.
			Log.v("SettingsActivity", "onPause called.");
			super.onPause();
			
		}
		
		@Override
		public void onStop() {
			Log.v("SettingsActivity", "onStop called.");
			super.onStop();
		}
		
		public void setImmersiveStickyMode() {
			// Sticky immersive mode hides the navigation and status bars; a swipe shows them for a
			// moment and they hide again without the app having to act.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);

		}
		
}

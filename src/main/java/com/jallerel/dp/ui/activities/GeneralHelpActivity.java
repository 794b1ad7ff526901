/*
 * Shows a full-screen help screen with a back control and two buttons, each of which opens a video
 * link in another app. onCreate removes the title and sets fullscreen before inflating the layout,
 * then registers the activity as the single click listener for all three views. onClick routes
 * each click by view id, and onResume reapplies immersive mode whenever the screen comes back to
 * the front.
 */
package com.jallerel.dp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.jallerel.dp.R;

/**
 * General help that contains youtube video about how to get around the UI
 */
public class GeneralHelpActivity extends Activity implements View.OnClickListener {

    /**
     * Back button
     */
    private ImageView backNavigationButton;

    /**
     * Watch button
     */
    private Button watchButton;

    /**
     * Video button
     */
    private Button learnModeButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // enable full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title request above has to come before this call, because Android throws if a window
        // feature is requested after content is set.
        setContentView(R.layout.general_help);

        // All three views share this activity as their listener, so onClick must handle every one
        // of their ids.
        backNavigationButton = findViewById(R.id.back_button);
        backNavigationButton.setOnClickListener(this);

        watchButton = findViewById(R.id.watchButton);
        watchButton.setOnClickListener(this);

        learnModeButton = findViewById(R.id.watchLearningModeButton);
        learnModeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // enter immersive media
        setImmersiveStickyMode();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.back_button) {
            // Acts like the device back key, which finishes this activity.
            onBackPressed();
        } else if (view.getId() == R.id.watchButton) {
            // An implicit view intent lets the system pick the app that opens the link.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://youtu.be/FLOf7fsT7hQ"));
            startActivity(i);
        } else if (view.getId() == R.id.watchLearningModeButton) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://youtu.be/D85gbOqloXA"));
            startActivity(i);
        }
    }

    /**
     * Immersive mode goes full screen
     */
    public void setImmersiveStickyMode() {
        // This snippet hides the system bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
    }
}

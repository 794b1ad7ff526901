/*
 * Shows a full-screen, selectable list of drum loops for the group named by the intent extra
 * Drumloops_Choice_Extra_Key. The group decides the heading, whether fast scroll is on and whether
 * the search box appears. DrumloopListAdapter handles rows, search filtering and row clicks, and
 * calls goBack once a row is chosen. When the list view is ready, it selects the position stored
 * in DrumKitActivity, which the adapter updates on a click. Every exit path, and also onPause and
 * onStop, stops the drum loop playing through the shared SoundManager instance.
 */
package com.jallerel.dp.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.dp.R;
import com.jallerel.dp.ui.managers.SoundManager;

import java.util.Locale;

public class DrumloopListActivity extends ListActivity implements OnClickListener
{
    public static final String LOG_TAG = "jallerel";

    private TextView listTextView;
    private ListView listView;
    private EditText editText;

    private ImageView backNavigationButton;
    private SoundManager soundManager;

    private DrumloopListAdapter adapter;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.custom_list);

        editText = findViewById(R.id.editTextInput);
        backNavigationButton = findViewById(R.id.back_button);
        backNavigationButton.setOnClickListener(this);

        // A missing extra gives null, which matches none of the group names below. The search box
        // then stays hidden, the default heading is used and fast scroll stays on.
        String chosenGroup = getIntent().getStringExtra("Drumloops_Choice_Extra_Key");

        if ("All".equals(chosenGroup))
        {
            editText.setVisibility(View.VISIBLE);
        }
        else
        {
            editText.setVisibility(View.GONE);
        }

        soundManager = SoundManager.getInstance(DrumloopListActivity.this);

        listTextView = findViewById(R.id.listTextView);

        // Fast scroll stays on only for All or an unrecognised group; every named subset below
        // turns it off.
        boolean isFastScrollEnabled = true;

        String listTitle = "Select Drum Loop";

        if ("All".equals(chosenGroup))
        {
            listTitle = "Select Drum Loop";
        }
        else if ("Favorites".equals(chosenGroup))
        {
            listTitle = "Select a Favorite Drum Loop";
            isFastScrollEnabled = false;
        }
        else if ("Beginner".equals(chosenGroup))
        {
            listTitle = "Select a Beginner Drum Loop";
            isFastScrollEnabled = false;
        }
        else if ("Intermediate".equals(chosenGroup))
        {
            listTitle = "Select an Intermediate Drum Loop";
            isFastScrollEnabled = false;
        }
        else if ("Advanced".equals(chosenGroup))
        {
            listTitle = "Select an Advanced Drum Loop";
            isFastScrollEnabled = false;
        }

        listTextView.setText(listTitle);

        listView = getListView();
        listView.setFastScrollEnabled(isFastScrollEnabled);

        // drumloop adapter with chosen group (all, favorites, ...)
        adapter = new DrumloopListAdapter(this, chosenGroup);

        if (adapter == null)
        {
            goBack();
        }

        setListAdapter(adapter);

        // A final local lets the anonymous Runnable below refer to the list view.
        final ListView fListview = listView;

        fListview.clearFocus();
        // Posting defers the work to a later pass of the UI thread's queue, after onCreate returns
        // and the adapter is attached, so setSelection has rows to land on.
        fListview.post(new Runnable()
        {
            public void run()
            {
                fListview.requestFocusFromTouch();
                fListview.setSelection(DrumKitActivity.getDrumloopNamesIdx());

                Log.v(LOG_TAG, "DrumloopListActivity listview.setSelection:" + DrumKitActivity.getDrumloopNamesIdx());
            }
        });

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Lower-cased text is passed on; the adapter matches it against lower-cased
                // titles, styles and times.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplied on every resume so the status and navigation bars are hidden again after the
        // activity returns to the foreground.
        setImmersiveStickyMode();
    }

    @Override
    protected void onListItemClick(ListView listview, View view, int position, long id)
    {
        super.onListItemClick(listview, view, position, id);
    }

    /**
     * The adapter also calls this after a row is chosen and when it finds no usable titles.
     */
    public void goBack()
    {
        if (soundManager != null)
        {
            soundManager.stopDrumloop();
        }

        finish();
    }

    @Override
    public void onBackPressed()
    {
        goBack();

        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        Log.v("DrumloopListActivity", "onPause called.");

        if (soundManager != null)
        {
            soundManager.stopDrumloop();
        }

        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.v("DrumloopListActivity", "onStop called.");

        if (soundManager != null)
        {
            soundManager.stopDrumloop();
        }

        super.onStop();
    }

    @Override
    public void onClick(View view)
    {
        // The on-screen back button goes through onBackPressed, so it takes the same
        // stop-and-close path as the system back key.
        if (view.getId() == R.id.back_button)
        {
            onBackPressed();
        }
    }

    public void setImmersiveStickyMode()
    {
        // With the sticky flag, bars revealed by a swipe from the screen edge hide again by
        // themselves.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

}

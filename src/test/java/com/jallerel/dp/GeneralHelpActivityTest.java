/*
 * Opens the help screen from the menu and checks that each video button starts an ACTION_VIEW
 * intent for its own video address and that the back button finishes the screen.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallerel.dp.ui.activities.GeneralHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralHelpActivityTest extends AppTestSupport
{
    @Test
    public void videoButtonsOpenTheirVideosAndBackCloses()
    {
        GeneralHelpActivity help = open(startMenu(), R.id.helpButton, GeneralHelpActivity.class).get();

        help.findViewById(R.id.watchButton).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so the next call
        // gets the second button's intent rather than this one again.
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://youtu.be/FLOf7fsT7hQ", video.getDataString());
        help.findViewById(R.id.watchLearningModeButton).performClick();
        assertEquals("https://youtu.be/D85gbOqloXA", shadowOf(help).getNextStartedActivity().getDataString());

        help.findViewById(R.id.back_button).performClick();
        assertTrue(help.isFinishing());
    }
}

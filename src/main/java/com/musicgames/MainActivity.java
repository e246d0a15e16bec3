/*
 * Stand-in for the game's MainActivity, the screen that the reminder opens. In the game it is the
 * Unity player's activity; Unity is not part of this code, so here it is a plain activity.
 */
package com.musicgames;

import android.app.Activity;

/**
 * Tests check only that the reminder's content intent starts this class by name.
 */
public class MainActivity extends Activity {
}

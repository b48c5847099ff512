/* Stand-in for AndEngine (no registry serves it): the plain activity base of the game activity. */
package org.andengine.ui.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}

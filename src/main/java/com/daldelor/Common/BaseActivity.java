package com.daldelor.Common;

import android.app.Activity;

/**
 * Base of the app's screens. It sets no layout: most screens call setContentView before super.onCreate.
 */
public class BaseActivity extends Activity {
}

/*
 * Common parent activity whose onCreate only passes the saved state to the platform Activity.
 */
package com.ixtera.base;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

/*
 * A screen built on BaseActivity that adds nothing beyond the base creation step.
 */
package com.ixtera;

import android.os.Bundle;

import com.ixtera.base.BaseActivity;

public class CityListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

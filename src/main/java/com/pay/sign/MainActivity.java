package com.pay.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set on this activity.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}

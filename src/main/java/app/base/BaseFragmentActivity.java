/*
 * Activity base that passes each activity to ForegroundMonitor.getInstance while it is being
 * created.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melbeza.steel.libutils.utils.ForegroundMonitor;

public class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ForegroundMonitor.getInstance(this);
	}
}

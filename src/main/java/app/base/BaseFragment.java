/*
 * Fragment base that reports page start on resume and page end on pause to analytics, keyed by
 * canonical class name.
 */
package app.base;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getCanonicalName());
	}
}

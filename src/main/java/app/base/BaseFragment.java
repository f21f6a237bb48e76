package app.base;

import androidx.fragment.app.i;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends i {

	@Override
	public void T() {
		super.T();
		// The canonical class name keys the page; anonymous subclasses give null.
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
	}

	@Override
	public void U() {
		super.U();
		MobclickAgent.onPageStart(getClass().getCanonicalName());
	}
}

/*
 * A fragment that hosts one React Native component inside the host activity's shared React
 * instance. A subclass chooses the component by setting pageName in onPageCreate, which runs from
 * onCreate and so comes before onCreateView. The root view is started in onCreateView and
 * unmounted in onDestroyView, so it follows the fragment's view lifecycle.
 */
package com.melbeza.roadtrain.rn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.melbeza.roadtrain.MainActivity;

import app.base.BaseFragment;

/**
 * 主页标签页：在宿主 MainActivity 的 React 实例上运行名为 pageName 的 RN 组件，pageName 由子类在 onPageCreate 中设置
 */
public class ReactNativePage extends BaseFragment {
    protected String pageName;
    private ReactRootView reactRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate and before any view exists, so pageName is set in time for
        // startReactApplication.
        onPageCreate(savedInstanceState);
    }

    public void onPageCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reactRootView = new ReactRootView(getActivity());
        // The host activity has to be MainActivity for this cast to work; the root view runs on
        // its delegate's instance with no initial props.
        reactRootView.startReactApplication(((MainActivity) getActivity()).getReactDelegate(), pageName, null);
        return reactRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unmounts the component from the shared instance when the view goes away; onCreateView
        // builds a new root view the next time.
        reactRootView.unmountReactApplication();
    }
}

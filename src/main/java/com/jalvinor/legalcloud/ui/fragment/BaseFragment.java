/*
 * Base for the app's fragments. onCreateView stores the host activity as context, then calls the
 * subclass hooks createView and bindEvents in that order and returns the view field that
 * createView must fill. The other lifecycle callbacks mostly log through AppLogger.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvinor.legalcloud.json.AppLogger;

/**
 * @ClassName: BaseFragment
 * @Description:界面基类，其它界面继承该类。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Resolved from BaseFragment.class, so every subclass logs under this same tag.
     */
    protected static final String TAG = BaseFragment.class.getSimpleName();
    protected View view;
    protected Context context;

    abstract void bindEvents();

    abstract void createView(LayoutInflater inflater);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "oncreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the hooks run so that createView and bindEvents can use context; it stays
        // null until the view is first created.
        context = getActivity();
        createView(inflater);
        bindEvents();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.a.a.a.b(context, toString());
        AppLogger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.a.a.a.a(context, toString());
        AppLogger.info(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.info(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info(TAG, "onStop");
    }

}

/*
 * Base fragment that inflates getLayoutId() once and keeps the root view, so later onCreateView
 * calls return the same view. It stores the context in onAttach. After the view exists it sets
 * activity and then calls initView, initData and initListener in that order, so subclasses can
 * find views first and use them in the later hooks.
 */
package com.galdalia.dgk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
  public Context context;
  public Activity activity;
  private View rootView;

  protected abstract int getLayoutId();

  protected abstract void initView();

  protected abstract void initData();

  protected abstract void initListener();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // When the view is re-created, the kept view is returned as is, and onViewCreated still runs
    // all three init hooks on it again.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // activity is set before the hooks run, so subclasses can use it in all three.
    activity = getActivity();
    initView();
    initData();
    initListener();
  }
}

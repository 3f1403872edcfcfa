/*
 * Base for the screens below. It inflates the subclass's layout and, after each view creation,
 * runs the subclass hooks that find views, load data and attach listeners.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
	public Activity activity;
	public Context context;
	private View rootView;
	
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
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		//布局只加载一次，已存在时直接复用
		if (rootView == null) {
			// Inflation happens only on the first call. Later calls return the same root, so the
			// fragment hands back the same widgets.
			rootView = inflater.inflate(getLayoutId(), container, false);
		}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The activity is set before the hooks because subclasses find their views through it.
		// initView runs before initData because data loading writes to those views.
		activity = getActivity();
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 初始化布局
	 */
	protected abstract int getLayoutId();
	
	/**
	 * 初始化控件
	 */
	protected abstract void initView();
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
	/**
	 * 初始化监听器
	 */
	protected abstract void initListener();
}

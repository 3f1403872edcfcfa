/*
 * Shows the order screen: a title plus two tabs whose pages are an unfinished-orders fragment and
 * a finished-orders fragment, and it starts an OrderPresenter. The getLayoutId, initView, initData
 * and initListener hooks override BaseFragment. Views are looked up through the hosting activity,
 * not through the fragment's own view.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdalia.dgk.R;

import app.loan.ui.TabPagerAdapter;
import app.loan.contract.OrderContract;
import hzgo.presenter.OrderPresenter;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment
        extends BaseFragment implements
        View.OnClickListener, OrderContract.View{

    private static final String TAG = "OrderFragment";
    private TextView titleView;
    private OrderPresenter presenter;
    public static OrderFragment newInstance() {
        Bundle args = new Bundle();

        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * Index 0 and 1 must line up with the order in which the two page fragments are added in
     * initView.
     */
    private String[] tabTitles = {"进行中", "已完成"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.hz_fragment_order;
    }

    @Override
    protected void initView() {
        // activity.findViewById searches the whole window, so this only works once the fragment's
        // layout is attached to the activity.
        titleView = activity.findViewById(R.id.tv_order_title);
        titleView.setText("订单");
        tabLayout = activity.findViewById(R.id.hz_tab_order);
        viewPager = activity.findViewById(R.id.hz_vp_order);
        fragments.add(UnfinishOrderFragment.newInstance());
        fragments.add(FinishOrderFragment.newInstance());
        // The child fragment manager makes the two pages nested fragments owned by this fragment,
        // not by the activity.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        // 和 ViewPager 关联起来
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the pager adapter, which drops the tabs added
        // above. The titles are therefore set again by index; both indexes exist because the
        // adapter holds two fragments.
        tabLayout.getTabAt(0).setText(tabTitles[0]);
        tabLayout.getTabAt(1).setText(tabTitles[1]);
    }

    @Override
    protected void initData() {
        // setPresenter is empty, so this field is the only reference the fragment keeps to its
        // presenter.
        presenter = new OrderPresenter(this, this);
        presenter.start();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void setPresenter(@NonNull OrderContract.Presenter presenter) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

/*
 * Shows the user's orders in two swipeable tabs, in progress first and finished second. The
 * fragment list and tabTitles share indexes 0 and 1. The TabLayout is bound to the ViewPager, so
 * tab taps and swipes stay in step. initData only creates and starts the presenter.
 */
package hzgo.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;

import app.loan.contract.OrderListContract;
import app.loan.ui.TabPagerAdapter;
import app.ui.fragment.FinishOrderFragment;
import app.ui.fragment.UnfinishOrderFragment;
import hzgo.presenter.OrderListPresenter;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OrderListContract.View {

    private ImageView backImage;
    private TextView titleText;
    TabPagerAdapter pagerAdapter;
    /**
     * Indexes match the fragments list: 0 is unfinished orders and 1 is finished ones.
     */
    private String[] tabTitles = new String[]{"进行中", "已完成"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private OrderListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_orderlist;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage.setVisibility(View.VISIBLE);
        titleText.setText("我的订单");
        tabLayout = (TabLayout) findViewById(R.id.hz_tab_orderlist);
        viewPager = (ViewPager) findViewById(R.id.hz_vp_orderlist);

        fragments.add(new UnfinishOrderFragment());
        fragments.add(new FinishOrderFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        // setupWithViewPager rebuilds the tabs from the adapter and replaces the two added above,
        // so the titles are set again on the new tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(tabTitles[0]);
        tabLayout.getTabAt(1).setText(tabTitles[1]);
    }

    @Override
    protected void initData() {
        presenter = new OrderListPresenter(this, this);
        // The presenter is started here, after initViews has already attached the fragments.
        presenter.start();
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull OrderListContract.Presenter presenter) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;


        }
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

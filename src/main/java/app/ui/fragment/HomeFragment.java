/*
 * Builds the home screen: a banner carousel and a three-column grid of product categories, both
 * filled with Drawables that the presenter hands over through showBanners and showCategories.
 * Tapping a grid cell opens either the phone assessment screen or the general product assessment
 * screen with a category name and id. A result for request code 10001 updates the stored and
 * displayed location text. The click handler sends users without a stored token to the login
 * screen first.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.loan.contract.HomeContract;
import hzgo.presenter.HomePresenter;
import hzgo.ui.activity.AssessPhoneActivity;
import hzgo.ui.activity.AssessProductActivity;
import hzgo.ui.activity.LoginActivity;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.View {
    private static final String TAG = "HomeFragment";
    private String cityName;
    private String city;
    private String provinceName;
    private String districtName;
    private String addressDetail;
    private TextView locationText;//显示地区的文本对象
    private HomePresenter presenter;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView titleText;
    private TextView nameText;
    private TextView tipText;

    private TextView priceText;
    private Button actionButton;
    private TextView infoText;
    private Banner banner;
    private RecyclerView productRecyclerView;//产品的recyclerview



    /**
     * 新建对象使用newInstance创建，不要直接new
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment mUserFragment = new HomeFragment();
        mUserFragment.setArguments(args);
        return mUserFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hz_fragment_home;
    }

    @Override
    protected void initView() {
        // As on the other screens, views are found through the host activity. initBanner runs here
        // so the banner is configured before the presenter can hand it images.
        locationText = activity.findViewById(R.id.tv_left);
        titleText = activity.findViewById(R.id.tv_title);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.home_empty);
        emptyText = (TextView) activity.findViewById(R.id.home_tv_empty);
        productRecyclerView = activity.findViewById(R.id.hz_rv_home_product);
        initBanner();
    }

    private void initBanner() {
        banner = (Banner)activity.findViewById(R.id.hz_home_banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context,path,(ImageView)imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView){
                // showBanners feeds the banner Drawable objects, so path is cast straight to
                // Drawable. Any other image type would fail this cast.
                imageView.setImageDrawable((Drawable)path);
            }
        });
        //设置指示器位置和banner动画效果
        banner.setIndicatorGravity(6);
        // The delay set next is in milliseconds, so pages turn every four seconds.
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置轮播间隔时间
        banner.setDelayTime(4000);
    }

    @Override
    protected void initData() {
        // Created after initView, so showBanners and showCategories find the banner and grid
        // ready.
        presenter = new HomePresenter(this, this);
        presenter.start();
        titleText.setText("首页");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view) {
        // The token is read from preferences at tap time, so a login or logout elsewhere takes
        // effect on the next tap.
        if (TextUtils.isEmpty(PreferencesUtils.getString("token"))) {
            //跳到登录页面
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            switch (view.getId()) {

            }
        }
    }

    @Override
    public void setPresenter(@NonNull HomeContract.Presenter presenter) {

    }

    @Override
    public void showCategories(ArrayList<Drawable> drawables) {
        //产品列表
        CommonAdapter<Drawable> adapter = new CommonAdapter<Drawable>(activity, R.layout.hz_item_home_product, drawables) {
            @Override
            protected void convert(ViewHolder helper, Drawable item,int position) {
                helper.setImageDrawable(R.id.iv_home_product, item);
            }
        };
        // A new adapter is built on each call over the given list, and setting it below replaces
        // any earlier grid.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                /**
                 * 监听点击，在点击事件中进行判断，当点击回收手机的时候，跳转回收手机的页面，其他的跳转回收其他产品页面，并且带上产品id，以及产品名称
                 */
                Intent intent = new Intent();
                // Cell 0 opens the phone assessment screen with no extras.
                if(position==0) {
                    intent.setClass(activity, AssessPhoneActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(activity, AssessProductActivity.class);
                    String productName = "";
                    // Cells 1 to 7 map to category names. For example, position 3 gives the case-3
                    // name and ProductNameId 4. The id is position plus one, which lines up with
                    // types 2 to 8 in FinishOrderFragment.getMobileTypeName.
                    switch (position) {
                        case 1:
                            productName = "电脑";
                            break;
                        case 2:
                            productName = "电视机";
                            break;
                        case 3:
                            productName = "电冰箱";
                            break;
                        case 4:
                            productName = "空调";
                            break;
                        case 5:
                            productName = "洗衣机";
                            break;
                        case 6:
                            productName = "平板";
                            break;
                        case 7:
                            productName = "相机";
                            break;
                    }
                    // Positions past 7 leave the name empty, so nothing is started for them.
                    if(!TextUtils.isEmpty(productName)) {
                        intent.putExtra("ProductName", productName);
                        intent.putExtra("ProductNameId", position+1);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                //长按点击事件
                return false;
            }
        });
        //初始化
        GridLayoutManager manager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        // With nested scrolling off, the grid does not take part in nested scrolling with its
        // parent.
        productRecyclerView.setNestedScrollingEnabled(false);
        productRecyclerView.setLayoutManager(manager);
        productRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showBanners(ArrayList<Drawable> drawables) {
        // start comes after setImages so the carousel runs over the new list.
        banner.setImages(drawables);
        banner.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For this request code the returned show_city text is saved under the location
            // preference and shown in the left title text. A null result Intent changes nothing.
            case 10001:
                //通知更新地址
                if (data != null) {
                    String address = data.getStringExtra("show_city");
                    PreferencesUtils.putString("location", address);
                    locationText.setText(address);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: 首页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

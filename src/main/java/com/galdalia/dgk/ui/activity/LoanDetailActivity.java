/*
 * Shows one loan product and opens its web page when the user applies. The product either arrives
 * serialized in the launching intent or, when absent, is loaded by id through
 * ProductDetailPresenter. Both paths end in showProductDetail, which fills the views, stores the
 * product and enables the apply button. A custom scroll view drives the title bar: its background
 * alpha and the title layout opacity grow with the scroll offset until the bar is fully opaque.
 * Page start and end are reported to the analytics agent on resume and pause.
 */
package com.galdalia.dgk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.ProductDetailContract;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.GlideHelper;
import com.galdalia.dgk.presenter.ProductDetailPresenter;
import com.galdalia.dgk.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;

/**
 * 贷款详情
 */

public class LoanDetailActivity extends BaseActivity implements View.OnClickListener, ProductDetailContract.View {
    private static final String TAG = "LoanDetailActivity";
    //----ui----
    private TextView titleText;
    private ImageView backButton;
    private FrameLayout titleBar;
    private LinearLayout titleLayout;
    private MyScrollView scrollView;
    private TextView titleName;
    private ImageView titleLogo;
    private ImageView logoView;
    private TextView nameText;
    private TextView limitText;
    private TextView timeLimitText;
    private TextView termText;
    private TextView rateText;
    private TextView descText;
    private Button applyButton;
    //----data----
    private ProductDetailPresenter presenter;
    /**
     * Set only in showProductDetail; the apply handler needs it to build the web page intent.
     */
    private Product product;
    private int scrollY = 0;
    /**
     * Divisor in the scroll-to-opacity formula; with the 2.4 factor the bar becomes opaque at an
     * offset of 107, since 107*2.4 gives 256 after truncation while 106 gives 254.
     */
    private int maxScroll= 255;
    /**
     * Last alpha given to the bar; it lets setBarAlpha skip repeated updates once the bar is
     * opaque.
     */
    private int titleAlpha;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loandetail;
    }

    @Override
    protected void initViews() {
        //---titlebar---
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);

        //---detail---
        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        titleBar = (FrameLayout) findViewById(R.id.fl_detail_titlebar);
        titleLayout = (LinearLayout) findViewById(R.id.ll_detail_title);
        titleName = (TextView) findViewById(R.id.tv_detail_title_name);
        titleLogo = (ImageView) findViewById(R.id.iv_detail_title_logo);
        logoView = (ImageView) findViewById(R.id.iv_detail_logo);
        nameText = (TextView) findViewById(R.id.tv_detail_name);
        limitText = (TextView) findViewById(R.id.tv_detail_limit);
        timeLimitText = (TextView) findViewById(R.id.tv_detail_timelimit);
        termText = (TextView) findViewById(R.id.tv_detail_apply_term);
        rateText = (TextView) findViewById(R.id.tv_detail_rate);
        descText = (TextView) findViewById(R.id.tv_detail_desc);
        applyButton = (Button) findViewById(R.id.btn_apply);
        // Disabled until a product has been shown, so tapping apply cannot act on a screen with no
        // product.
        applyButton.setEnabled(false);
        // Starts with a fully transparent bar and an invisible title layout.
        setBarAlpha(0, (float) 0); //titlebar透明
    }

    @Override
    protected void initData() {
        presenter = new ProductDetailPresenter(this, this);
        presenter.start();
        // A local variable; the field is set inside showProductDetail.
        Product product = (Product) getIntent().getSerializableExtra("loan_detail");
        if (product != null) {
            showProductDetail(product);
        } else {
            // A missing id gives -1, which is passed to the presenter as is.
            int loanId = getIntent().getIntExtra("loan_id", -1);
            presenter.loadProductDetail(loanId);
        }
    }

    @Override
    public void showProductDetail(Product product) {
        this.product = product;
        GlideHelper.getRequests(this).load(product.Logo).into(logoView);
        GlideHelper.getRequests(this).load(product.Logo).into(titleLogo);
        // Empty names and fields fall back to placeholder text instead of showing a blank.
        nameText.setText(TextUtils.isEmpty(product.Name) ? "未知" : product.Name);
        titleName.setText(TextUtils.isEmpty(product.Name) ? "未知" : product.Name);
        limitText.setText(TextUtils.isEmpty(product.MoneyLimit) ? "暂无" : product.MoneyLimit);
        if (!TextUtils.isEmpty(product.TimeLimit)) {
            // Splits a list of terms joined by the enumeration comma and shows the first and last
            // as a range. For example, "7天、14天、30天" keeps "7" after cutting the last character of
            // the first term, then adds "30天", giving "7~30天". A single term is shown unchanged.
            String[] times = product.TimeLimit.split("、");
            int len = times.length;
            String startTime = times[0], endTime;
            if (len > 1) {
                startTime = startTime.substring(0, startTime.length() - 1);
                endTime = times[len - 1];
                timeLimitText.setText(startTime + "~" + endTime);
            } else {
                timeLimitText.setText(startTime);
            }
        }
        else {
            timeLimitText.setText("暂无");
        }
        termText.setText(TextUtils.isEmpty(product.Conditions) ? "暂无" : product.Conditions);
        rateText.setText(TextUtils.isEmpty(product.Rate) ? "暂无" : product.Rate);
        descText.setText(TextUtils.isEmpty(product.Description) ? "暂无" : product.Description);
        applyButton.setEnabled(true);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l) {
                scrollY += l;
                // l is the view's current vertical offset (MyScrollView passes t), not a delta, so
                // opacity follows the total scroll. For example, l=50 gives 50*2.4/255 ≈ 0.47, so
                // the bar alpha is 120.
                float alpha = (float) l * 2.4f / maxScroll;
                setBarAlpha((int) (alpha * 255), alpha);
            }
        });
    }

    @Override
    public void setPresenter(@NonNull ProductDetailContract.Presenter presenter) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_apply:
                // Opens the product's web page with the same extras that a PRODUCT push uses on
                // the home screen.
                if (product != null) {
                    Intent intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("WebPageTitle", product.Name);
                    intent.putExtra("WebPageUrl", product.LinkUrl);
                    intent.putExtra("RegisterUrl", product.RegisterUrl);
                    intent.putExtra("loan_id", product.Id);
                    startActivity(intent);
                }
                break;
            default: break;
        }
    }

    /**
     * 设置标题栏透明度
     * @param alpha 透明度 0~255
     * @param ratio 填充栏透明度 0~1
     */
    private void setBarAlpha(int alpha, float ratio) {
        // Values of 255 or more are clamped. Once the bar is opaque, further scrolling makes no
        // more calls into the views until the alpha drops below 255.
        if (alpha >= 255) {
            if (titleAlpha < 255) {
                titleAlpha = 255;
                titleBar.setBackgroundColor(Color.argb(255, 251, 129, 77));
                titleLayout.setAlpha(1f);
            }
        } else {
            titleAlpha = alpha;
            // Only the alpha varies; the RGB part stays fixed.
            titleBar.setBackgroundColor(Color.argb(alpha, 251, 129, 77));
            titleLayout.setAlpha(ratio);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end must pair up across resume and pause so the time spent on this page
        // is measured.
        MobclickAgent.onPageStart("贷款详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("贷款详情页");
        MobclickAgent.onPause(this);
    }
}

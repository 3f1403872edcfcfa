/*
 * A bare page skeleton: the layout id, view lookup, presenter setup and listener wiring are split
 * over separate overrides, and the only click handled closes the page.
 */
package hzgo.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;

import app.loan.contract.ExampleContract;
import hzgo.presenter.ExamplePresenter;

/**
 * Page with only a title and a back button; its presenter is created and started, and nothing else
 * is loaded.
 */
public class ExampleActivity extends BaseActivity implements View.OnClickListener, ExampleContract.View {
    private ImageView backView;
    private TextView titleView;

    private ExamplePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_example;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The back arrow is made visible in code. initListeners later attaches the click handler
        // to this same view, so it relies on initViews having run.
        backView.setVisibility(View.VISIBLE);
        titleView.setText("示例");
    }

    @Override
    protected void initData() {
        presenter = new ExamplePresenter(this, this);
        presenter.start();
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull ExampleContract.Presenter presenter) {
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch with no effect.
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

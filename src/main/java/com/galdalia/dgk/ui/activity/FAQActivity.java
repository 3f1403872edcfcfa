/*
 * Shows the FAQ items delivered by FaqPresenter as rows that expand to reveal their answers. The
 * presenter calls back either showFaqs with the items or showEmptyState. showFaqs builds a new
 * adapter and layout manager on each call. Which rows are open is kept in a set of positions
 * shared by the bind code and the click handler, so recycled rows are drawn from that set rather
 * than from leftover view state.
 */
package com.galdalia.dgk.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.FaqContract;
import com.galdalia.dgk.entry.response.FAQ;
import com.galdalia.dgk.presenter.FaqPresenter;
import com.galdalia.common.util.ResUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FAQActivity extends BaseActivity implements View.OnClickListener, FaqContract.View {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView faqList;

    private LinearLayout emptyLayout;
    private TextView emptyText;

    private FaqPresenter faqPresenter;

    /**
     * Keeps the last list passed to showFaqs.
     */
    private ArrayList<FAQ> faqs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        faqList = (RecyclerView) findViewById(R.id.rv_faq);
        emptyLayout=(LinearLayout)findViewById(R.id.ll_emptyview);
        emptyText=(TextView)findViewById(R.id.tv_empty);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("常见问题");
    }

    @Override
    protected void initData() {
        faqPresenter = new FaqPresenter(this, this);
        // Results come back through showFaqs or showEmptyState, not as a return value.
        faqPresenter.start();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull FaqContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示FAQ
     *
     * @param items 问题列表
     */
    @Override
    public void showFaqs(ArrayList<FAQ> items) {
        faqs = items;
        // Positions of the expanded items; every bind sets a row from it, so a recycled row does
        // not keep another question's state.
        final Set<Integer> expanded = new HashSet<>();
        CommonAdapter<FAQ> commonAdapter = new CommonAdapter<FAQ>(this, R.layout.item_faq, items) {
            @Override
            protected void convert(ViewHolder holder, FAQ item, int position) {
                // Que holds the question and Ans the answer shown in the hidden panel.
                holder.setText(R.id.tv_question, item.Que);
                holder.setText(R.id.tv_answer, item.Ans);
                // For example, after row 2 is tapped open, expanded holds {2}. Binding position 2
                // then shows the answer with the selected color and icon, while any other position
                // is drawn collapsed.
                boolean open = expanded.contains(position);
                holder.getView(R.id.fl_answer).setVisibility(open ? View.VISIBLE : View.GONE);
                ((TextView) holder.getView(R.id.tv_question)).setTextColor(ResUtils.getColor(open ? R.color.light_gray_color : R.color.txt_color));
                ((ImageView) holder.getView(R.id.iv_question_right)).setImageResource(open ? R.drawable.faq_item_right_selected : R.drawable.faq_item_right);
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Whether an item is expanded is read from its view's visibility and kept in
                // expanded for later binds.
                FrameLayout answerLayout = (FrameLayout) view.findViewById(R.id.fl_answer);
                TextView faqQuestionName=(TextView)view.findViewById(R.id.tv_question);
                ImageView faqQuestionRight=(ImageView)view.findViewById(R.id.iv_question_right);
                // The view's visibility agrees with the set, because convert set it from the set
                // when the row was bound.
                if (answerLayout.getVisibility() == View.VISIBLE) {
                    // position is boxed to an Integer; a Set has no index-based remove, so this
                    // removes that value.
                    expanded.remove(position);
                    answerLayout.setVisibility(View.GONE);
                    faqQuestionName.setTextColor(ResUtils.getColor(R.color.txt_color));
                    faqQuestionRight.setImageResource(R.drawable.faq_item_right);
                } else {
                    expanded.add(position);
                    answerLayout.setVisibility(View.VISIBLE);
                    faqQuestionName.setTextColor(ResUtils.getColor(R.color.light_gray_color));
                    faqQuestionRight.setImageResource(R.drawable.faq_item_right_selected);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled, so no long-click action takes
                // place.
                return false;
            }
        });

        // A vertical, non-reversed list, so the first FAQ is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        faqList.setLayoutManager(layoutManager);
        faqList.setAdapter(commonAdapter);
    }

    @Override
    public void showEmptyState() {
        // Only the empty layout is made visible; the list's own visibility is left as it is.
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开统计
        MobclickAgent.onPageStart("常见问题页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束统计
        MobclickAgent.onPageEnd("常见问题页");
        MobclickAgent.onPause(this);
    }
}

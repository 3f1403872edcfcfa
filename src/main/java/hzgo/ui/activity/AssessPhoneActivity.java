/*
 * Lets the user pick one option in each of several condition groups and submit the picks for a
 * price estimate. The presenter created in initData receives this activity as its view;
 * showConditions then builds an outer vertical list whose rows each hold a three-column grid of
 * options. Taps update the shared selectedIndexes array, which keeps one slot per group with the
 * chosen option's position. Submitting checks the stored token and the IsOcr preference before
 * passing that array to the presenter. showAssessPrice sends the returned price and the same array
 * to AssessResultActivity.
 */
package hzgo.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.loan.contract.AssessPhoneContract;
import hzgo.entry.ConditionBean;
import hzgo.presenter.AssessPhonePresenter;

import java.util.ArrayList;

public class AssessPhoneActivity extends BaseActivity implements View.OnClickListener, AssessPhoneContract.View {
	private ImageView backButton;
	private TextView titleText;
	private Button submitButton;
	private AssessPhonePresenter presenter;

	private RecyclerView assessList;
	private ArrayList<ConditionBean> conditions;
	/**
	 * One slot per condition group, holding the position of its chosen option. The value -1 equals
	 * no position, so convert shows nothing selected in that group.
	 */
	private int[] selectedIndexes = {-1, -1, -1, -1};

	@Override
	protected int getLayoutId() {
		return R.layout.hz_activity_assessphone;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("手机评估");

		assessList = (RecyclerView) findViewById(R.id.hz_rv_assess);
		submitButton = (Button) findViewById(R.id.hz_btn_assess);
	}

	@Override
	protected void initData() {
		// The activity serves as both context and contract view. setPresenter is left empty
		// because this field is assigned here.
		presenter = new AssessPhonePresenter(this, this);
		presenter.start();
	}

	@Override
	protected void initListeners() {
		// Uses the views looked up in initViews, so initViews must have run first.
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void setPresenter(@NonNull AssessPhoneContract.Presenter presenter) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.hz_btn_assess:
				// An empty or absent token opens login. With a token, an IsOcr value of 0, which
				// is also the default when unset, opens real-name verification. Only when both
				// checks pass are the selections submitted.
				if (TextUtils.isEmpty(PreferencesUtils.getString("token"))) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					if (PreferencesUtils.getInt("IsOcr", 0) == 0) {
						startActivity(new Intent(this, RealNameActivity.class));
					}
					else
						presenter.applyConditions(selectedIndexes);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void showConditions(ArrayList<ConditionBean> conditions) {
		this.conditions = conditions;
		// Every group shown starts on its first option, so a submit with no taps still carries one
		// choice per group. Slots for groups not shown keep -1.
		for (int i = 0; i < conditions.size(); i++) {
			selectedIndexes[i] = 0;
		}
		// Each outer row shows the group title and passes its inner RecyclerView to
		// setupConditions. The row position becomes that group's slot in selectedIndexes.
		CommonAdapter adapter = new CommonAdapter<ConditionBean>(this,
				R.layout.hz_item_assess, conditions) {
			@Override
			protected void convert(ViewHolder holder, ConditionBean condition, int position) {
				holder.setText(R.id.tv_assess_type, condition.getTitle());
				RecyclerView list = holder.getView(R.id.rv_assess_condition);
				setupConditions(list, condition, position);
			}
		};
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		assessList.setNestedScrollingEnabled(false);
		assessList.setLayoutManager(layoutManager);
		assessList.setAdapter(adapter);
	}

	/**
	 * Fills one group's option grid. index is the group's slot in selectedIndexes, and both the
	 * binder and the click listener read it.
	 */
	private void setupConditions(final RecyclerView recyclerView, final ConditionBean condition, final int index) {
		final ArrayList<ConditionBean.ItemBean> conditions = condition.getList();
		final CommonAdapter adapter = new CommonAdapter<ConditionBean.ItemBean>(this,
				R.layout.hz_item_condition, conditions) {

			@Override
			protected void convert(ViewHolder holder, ConditionBean.ItemBean item, int indexs) {
				holder.setText(R.id.tv_condition, item.getValue());
				// Holders are recycled, so every bind rebuilds the model flag and the view state
				// from the stored index instead of keeping earlier state.
				if (selectedIndexes[index] == indexs) {
					item.setSelected(true);
					holder.getView(R.id.tv_condition).setSelected(true);
				} else {
					item.setSelected(false);
					holder.getView(R.id.tv_condition).setSelected(false);
				}
			}
		};
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
				//执行选择
				//需要处理刷新问题，刷新不必要的
				if (selectedIndexes[index] != position) {
					// If the old cell has a laid-out holder, its view is cleared directly.
					// Otherwise notifyItemChanged makes it rebind later, and by then the slot
					// holds the new position, so convert draws it unselected. Example: group 1
					// holds 0 and the user taps 2; cell 0 is cleared, 2 is stored, and cell 2 is
					// marked. Tapping the option already chosen does nothing.
					RecyclerView.ViewHolder selHolder =
							recyclerView.findViewHolderForLayoutPosition(selectedIndexes[index]);
					if (null != selHolder) {
						selHolder.itemView.findViewById(R.id.tv_condition).setSelected(false);
					} else {
						adapter.notifyItemChanged(selectedIndexes[index]);
					}
					conditions.get(selectedIndexes[index]).setSelected(false);

					selectedIndexes[index] = position;
					conditions.get(selectedIndexes[index]).setSelected(true);
					holder.itemView.findViewById(R.id.tv_condition).setSelected(true);
				}
			}

			@Override
			public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		// Lays options out three per row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showAssessPrice(Integer count) {
		Intent intent = new Intent(this, AssessResultActivity.class);
		intent.putExtra("AssessPrice", count);
		intent.putExtra("MobileInfo", selectedIndexes);
		startActivity(intent);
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

/*
 * Builds the assessment condition groups for a chosen product category and hands them to the view.
 * loadProductConditions picks a fixed list of groups for each category. Each group is made by
 * buildCondition from a string-array resource, with every option unselected. Six of the seven
 * categories share the usable, pickup-time and lift groups. The tablet instead reuses the phone's
 * four body and screen groups.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.AssessProductContract;
import hzgo.entry.ConditionBean;
import app.util.ResourceUtils;

import java.util.ArrayList;

/**
 * start loads nothing, so conditions appear only after loadProductConditions is called with a
 * product type.
 */
public class AssessProductPresenter implements AssessProductContract.Presenter {
    private static final String TAG = "AssessProductPresenter";
    private final AssessProductContract.View view;
    private final RxAppCompatActivity activity;

    public AssessProductPresenter(@NonNull final AssessProductContract.View view,
                                  final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Shows the four phone groups (frame and back, screen look, display, repair) without regard to
     * any category.
     */
    private void loadConditions() {
        ArrayList<ConditionBean> list = new ArrayList<>();
        list.add(buildCondition("边框背板", ResourceUtils.getStringArray(R.array.hz_str1)));
        list.add(buildCondition("屏幕外观", ResourceUtils.getStringArray(R.array.hz_str2)));
        list.add(buildCondition("屏幕显示", ResourceUtils.getStringArray(R.array.hz_str3)));
        list.add(buildCondition("维修记录", ResourceUtils.getStringArray(R.array.hz_str4)));
        view.showConditions(list);
    }

    /**
     * One group per resource array, with options in array order and all unselected, so a picked
     * position maps straight to its array index.
     */
    private ConditionBean buildCondition(String title, String[] items) {
        ConditionBean bean = new ConditionBean();
        bean.setTitle(title);
        ArrayList<ConditionBean.ItemBean> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(new ConditionBean.ItemBean(items[i], false));
        }
        bean.setList(list);
        return bean;
    }

    @Override
    public void filter(int[] selectedIndexes) {
    }

    /**
     * 根据产品类别构建对应的评估条件
     */
    @Override
    public void loadProductConditions(String productType) {
        // Built fresh on each call, so groups from an earlier category are never carried into this
        // one.
        ArrayList<ConditionBean> list = new ArrayList<>();
        // A switch on a String compares with equals and throws NullPointerException when
        // productType is null. Matching is exact, so a label with extra spaces falls to default.
        switch (productType) {
            // Computer is the only category with a brand group in second place. The other
            // non-tablet categories put the shared factory-year array hz_str9 there.
            case "电脑": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str5)));
                list.add(buildCondition("品牌", ResourceUtils.getStringArray(R.array.hz_str6)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            // Television, fridge, air conditioner, washer and camera differ only in their type
            // array; their other four groups are identical.
            case "电视机": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str8)));
                list.add(buildCondition("出厂年份", ResourceUtils.getStringArray(R.array.hz_str9)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            case "电冰箱": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str7)));
                list.add(buildCondition("出厂年份", ResourceUtils.getStringArray(R.array.hz_str9)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            case "空调": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str10)));
                list.add(buildCondition("出厂年份", ResourceUtils.getStringArray(R.array.hz_str9)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            case "洗衣机": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str11)));
                list.add(buildCondition("出厂年份", ResourceUtils.getStringArray(R.array.hz_str9)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            // The tablet gets the phone's frame, screen-look, display and repair groups plus the
            // usable group, with no pickup-time or lift group. It still has five groups, but the
            // slots mean different things than in the other categories.
            case "平板": {
                list.add(buildCondition("边框背板", ResourceUtils.getStringArray(R.array.hz_str1)));
                list.add(buildCondition("屏幕外观", ResourceUtils.getStringArray(R.array.hz_str2)));
                list.add(buildCondition("屏幕显示", ResourceUtils.getStringArray(R.array.hz_str3)));
                list.add(buildCondition("维修记录", ResourceUtils.getStringArray(R.array.hz_str4)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                break;
            }
            case "相机": {
                list.add(buildCondition("类型", ResourceUtils.getStringArray(R.array.hz_str12)));
                list.add(buildCondition("出厂年份", ResourceUtils.getStringArray(R.array.hz_str9)));
                list.add(buildCondition("产品是否可用", ResourceUtils.getStringArray(R.array.hz_str_yes_no)));
                list.add(buildCondition("上门回收时间", ResourceUtils.getStringArray(R.array.hz_str_time)));
                list.add(buildCondition("是否有电梯", ResourceUtils.getStringArray(R.array.hz_str_lift)));
                break;
            }
            // Unknown category: the list stays empty.
            default:
                break;
        }
        // An empty list is never sent, so an unmatched category keeps whatever groups the view
        // already shows.
        if (list.size() > 0) {
            view.showConditions(list);
        }
    }
}

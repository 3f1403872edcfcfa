/*
 * Builds the four phone-condition groups for the assessment screen. Once the user picks one option
 * per group, it asks the server for an estimated price and shows it. start fills the view from
 * string-array resources. applyConditions expects the chosen indexes in that same group order,
 * turns them into one-based values and sends them through the shared ApiService. The request runs
 * on the io scheduler, is bound to the activity lifecycle and reports back on the main thread; the
 * token hook logs the user out to the login screen.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.R;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.AssessPhoneContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.ConditionBean;
import hzgo.entry.request.AssessPhoneReqEntry;
import app.util.BasicParamsManager;
import app.util.ResourceUtils;

import hzgo.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AssessPhonePresenter implements AssessPhoneContract.Presenter {
    private static final String TAG = "AssessPhonePresenter";
    private final AssessPhoneContract.View view;
    private final RxAppCompatActivity activity;

    public AssessPhonePresenter(@NonNull final AssessPhoneContract.View view,
                                final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // The view gets its presenter here, so it can call start once constructed.
        view.setPresenter(this);
    }

    /**
     * 加载评估条件
     */
    @Override
    public void start() {
        loadConditions();
    }

    /**
     * The group order here fixes the meaning of each slot in applyConditions: slot 0 feeds
     * setFrame, 1 setGlass, 2 setScreen and 3 setRepair. Reordering these lines changes what is
     * sent.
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
     * Makes one group whose items follow the resource array order, all unselected, so a selected
     * item's position equals its array index. An empty array gives a group with no items.
     */
    private ConditionBean buildCondition(String title,String[] items){
        ConditionBean bean = new ConditionBean();
        bean.setTitle(title);
        ArrayList<ConditionBean.ItemBean> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(new ConditionBean.ItemBean(items[i],false));
        }
        bean.setList(list);
        return bean;
    }

    @Override
    public void applyConditions(int[] selectedIndexes) {
        AssessPhoneReqEntry reqEntry = new AssessPhoneReqEntry();
        AssessPhoneReqEntry.MobileInfo mobileInfo = new AssessPhoneReqEntry.MobileInfo();
        // Indexes are zero-based but the sent values start at 1: picking the first frame option
        // (index 0) sends 1, the third sends 3. The array needs at least four entries, or this
        // throws ArrayIndexOutOfBoundsException.
        mobileInfo.setFrame(selectedIndexes[0] + 1);
        mobileInfo.setGlass(selectedIndexes[1] + 1);
        mobileInfo.setScreen(selectedIndexes[2] + 1);
        mobileInfo.setRepair(selectedIndexes[3] + 1);
        reqEntry.setMobileInfo(mobileInfo);
        // BasicParamsManager turns the payload into the BaseReqEntry type that every ApiService
        // POST takes.
        BaseReqEntry entry = BasicParamsManager.getInstance().fillEntry(reqEntry);
        // Subscribing starts the request. bindToLifecycle ends the stream at the activity's
        // matching lifecycle event.
        ApiClient.getService().getOrderPrice(entry)
                .compose(activity.<Integer>bindToLifecycle())
                .compose(LoadingTransformer.<Integer>bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer countResp) {
                        // The Integer reply is the estimated price and goes to the view unchanged.
                        view.showAssessPrice(countResp);
                    }

                    @Override
                    protected void onTokenAbate() {
                        // This is the token hook of DefaultObserver; here the app logs out and
                        // returns to the login screen.
                        App.getInstance().logoutToLogin();
                    }

                    // hasNextPage is ignored, since a single price has no paging.
                    @Override
                    public void onFinished(boolean hasNextPage) {
                    }
                });
    }

}

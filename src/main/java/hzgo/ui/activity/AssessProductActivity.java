/*
 * Runs a product assessment screen. The presenter loads condition groups by product name and hands
 * them back through showConditions, which shows each group as a three-column grid of options and
 * keeps one choice per group in selectedIndexes. The assess button sends the user to login, to
 * real-name verification or to the order form, depending on stored preferences, and passes that
 * selection array along. Product photos come from the TakePhoto library through a
 * permission-checking proxy. Its results arrive in takeSuccess and are merged into a two-column
 * grid that ends with an add tile until three images are chosen. The lifecycle callbacks forward
 * state, results and permission replies to TakePhoto.
 */
package hzgo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.global.GlideHelper;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import app.loan.contract.AssessProductContract;
import hzgo.entry.ConditionBean;
import hzgo.presenter.AssessProductPresenter;
import app.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.PermissionManager;

public class AssessProductActivity extends BaseActivity implements View.OnClickListener, AssessProductContract.View,
        org.devio.takephoto.app.TakePhoto.TakeResultListener, org.devio.takephoto.permission.InvokeListener {

    private static final String TAG = "AssessProductActivity";
    /**
     * Upper limit on chosen photos. addImages drops the add tile once it is reached, and the
     * gallery option asks only for the remaining count.
     */
    private static final int MAX_IMAGE_COUNT = 3;


    private ImageView backButton;
    private TextView titleView;

    private AssessProductPresenter presenter;
    private RecyclerView conditionRecyclerView;
    private Button assessButton;
    private ArrayList<ConditionBean> conditions;
    private String productName;
    private ImageView productImg1;
    private ImageView productImg2;

    private AlertDialog pickDialog;
    private int productNameId;

    private RecyclerView productImgRecyclerView;
    private CommonAdapter<TImage> imageAdapter;
    /**
     * Photos the user has picked so far, in pick order. The list only grows, and selectedCount
     * mirrors its size.
     */
    private ArrayList<TImage> selectedImages = new ArrayList<>();
    /**
     * Backing list of the photo grid adapter: the selected photos, followed by addImage while
     * fewer than MAX_IMAGE_COUNT are picked. It is cleared and refilled in place because the
     * adapter keeps this same list.
     */
    private ArrayList<TImage> imageList = new ArrayList<>();



    /**
     * One chosen option index per condition group, by group position. showConditions sets each
     * loaded group to 0 and the rest stay -1. The same array is sent as the "MobileInfo" extra to
     * the next screen.
     */
    private int[] selectedIndexes = new int[]{-1, -1, -1, -1, -1};
    /**
     * Dialog items, in the same order as case 0 and case 1 of the dialog's click handler.
     */
    private String[] pickOptions = {"拍照", "相册"};
    /**
     * Copy of selectedImages.size(), used to work out how many more photos the gallery may return.
     */
    private int selectedCount = 0;
    /**
     * Cleared once the limit is reached. After that the last grid cell is a photo rather than the
     * add tile, so tapping it opens nothing.
     */
    private boolean showAddButton = true;

    /**
     * Drawable-backed placeholder shown as the add tile. The grid's convert checks isDrawable to
     * load it from the drawable instead of from a file path.
     */
    private TImage addImage = new TImage(ResourceUtils.getDrawable(R.drawable.hz_add_img),true);
    private org.devio.takephoto.app.TakePhoto takePhoto;
    /**
     * TakePhoto call kept by invoke while a permission request is outstanding, so that
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private org.devio.takephoto.model.InvokeParam invokeParam;



    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_assessproduct;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        // The name drives both the title and the condition lookup. The numeric id, 0 when absent,
        // is only forwarded to the order form.
        productName = getIntent().getStringExtra("ProductName");
        productNameId = getIntent().getIntExtra("ProductNameId", 0);
        if (TextUtils.isEmpty(productName)) {
            titleView.setText("提交订单");
        } else {
            titleView.setText(productName);
        }
        conditionRecyclerView = (RecyclerView) findViewById(R.id.hz_rv_assess);
        assessButton = (Button) findViewById(R.id.hz_btn_assess);
        productImg1 = (ImageView) findViewById(R.id.hz_iv_product_img1);
        productImg2 = (ImageView) findViewById(R.id.hz_iv_product_img2);
        productImgRecyclerView = (RecyclerView) findViewById(R.id.hz_rv_productimg);

    }

    @Override
    protected void initData() {
        presenter = new AssessProductPresenter(this, this);
        presenter.start();
        // The groups arrive later through showConditions; until then selectedIndexes stays all -1.
        presenter.loadProductConditions(productName);
        // Builds the TakePhoto proxy before setupTakePhotoConfig, which uses the takePhoto field
        // directly.
        getTakePhoto();
        setupTakePhotoConfig();
        // Starts the photo grid with only the add tile. addImages on the still empty
        // selectedImages adds nothing, skips the rebuild branch and just creates the adapter over
        // this one-item list.
        imageList.add(addImage);
        addImages(selectedImages);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        assessButton.setOnClickListener(this);
        productImg1.setOnClickListener(this);
        productImg2.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull AssessProductContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.hz_btn_assess:
                // An empty stored token sends the user to login first, and a zero or missing IsOcr
                // flag sends them to real-name verification. Only when both checks pass does the
                // order form open, with a fixed price of 1000, the chosen option indexes and the
                // product id.
                if (TextUtils.isEmpty(PreferencesUtils.getString("token"))){
                    startActivity(new Intent(this, LoginActivity.class));
                }else if (PreferencesUtils.getInt("IsOcr",0) == 0){
                    startActivity(new Intent(this,RealNameActivity.class));
                }else {
                    Intent intent = new Intent(this, FillinAddActivity.class);
                    intent.putExtra("AssessPrice", 1000);
                    intent.putExtra("MobileInfo", selectedIndexes);
                    intent.putExtra("ProductName", productNameId);
                    intent.putExtra("HasLocationOrder", true);
                    startActivity(intent);
                }
                break;
            case R.id.hz_iv_product_img1:
            // Both fixed image views open the same picker; this screen does not record which one
            // was tapped.
            case R.id.hz_iv_product_img2:
                showPickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showConditions(ArrayList<ConditionBean> data) {
        conditions = data;
        // Marks the first option of every loaded group as chosen, so each group starts with a
        // default. Writing slot i means the five-slot array holds at most five groups.
        for (int i = 0; i < data.size(); i++) {
            selectedIndexes[i] = 0;
        }
        // convert runs on every bind of a group row and builds a fresh options adapter each time.
        // The choice survives because it lives in selectedIndexes, not in the adapter.
        CommonAdapter<ConditionBean> adapter = new CommonAdapter<ConditionBean>(this, R.layout.hz_item_assess, data) {
            @Override
            protected void convert(ViewHolder holder, ConditionBean itemData, int position) {
                holder.setText(R.id.tv_assess_type, itemData.getTitle());
                RecyclerView conditionList = holder.getView(R.id.rv_assess_condition);
                setupConditionList(conditionList, itemData, position);
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        conditionRecyclerView.setNestedScrollingEnabled(false);
        conditionRecyclerView.setLayoutManager(mLayoutManager);
        conditionRecyclerView.setAdapter(adapter);

    }

    /**
     * Binds one group's options into a three-column grid. index is the group's position and picks
     * its slot in selectedIndexes. Each bind copies that slot into both the item's selected flag
     * and the text view's selected state.
     */
    private void setupConditionList(RecyclerView recyclerView, ConditionBean conditionBean, int index) {
        ArrayList<ConditionBean.ItemBean> list = conditionBean.getList();
        final CommonAdapter<ConditionBean.ItemBean> adapter = new CommonAdapter<ConditionBean.ItemBean>(this, R.layout.hz_item_condition, list) {
            @Override
            protected void convert(ViewHolder holder, ConditionBean.ItemBean itemData, int position) {
                holder.setText(R.id.tv_condition, itemData.getValue());
                if (selectedIndexes[index] == position) {
                    itemData.setSelected(true);
                    holder.getView(R.id.tv_condition).setSelected(true);
                } else {
                    itemData.setSelected(false);
                    holder.getView(R.id.tv_condition).setSelected(false);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped option becomes the group's choice; the rebind moves the highlight.
                selectedIndexes[index] = position;
                adapter.notifyDataSetChanged();
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Merges newly taken photos and rebuilds imageList. Example: with none chosen the list is
     * [add]; picking two gives [p1, p2, add]; picking one more reaches three, gives [p1, p2, p3]
     * and clears showAddButton.
     */
    private void addImages(ArrayList<TImage> images){
        selectedImages.addAll(images);
        selectedCount = selectedImages.size();
        if (selectedImages.size() > 0) {
            // 未选满时在末尾保留添加按钮
            if(selectedImages.size()<MAX_IMAGE_COUNT){
                imageList.clear();
                imageList.addAll(selectedImages);
                imageList.add(addImage);
            }else {
                imageList.clear();
                imageList.addAll(selectedImages);
                showAddButton = false;
            }
        }
        // The first call, from initData, creates the adapter. Every later call only notifies it,
        // because imageList was changed in place.
        if(imageAdapter != null){
            imageAdapter.notifyDataSetChanged();
        }else {
            imageAdapter = new CommonAdapter<TImage>(this, R.layout.hz_item_productimg, imageList) {
                @Override
                protected void convert(ViewHolder holder, TImage itemData, int position) {
                    if (itemData.isDrawable()) {
                        GlideHelper.getRequests(getApplicationContext()).load(itemData.getDrawable()).into((ImageView) holder.getView(R.id.iv_product_img));
                    } else {
                        GlideHelper.getRequests(getApplicationContext()).load(itemData.getOriginalPath()).into((ImageView) holder.getView(R.id.iv_product_img));
                    }
                }
            };
            imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Only the add tile reacts to taps, and it is the last cell only while
                    // showAddButton holds; taps on photos are ignored.
                    if (showAddButton && (position == imageList.size() - 1)) {
                        showPickDialog();
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            productImgRecyclerView.setNestedScrollingEnabled(false);
            productImgRecyclerView.setLayoutManager(mLayoutManager);
            productImgRecyclerView.setAdapter(imageAdapter);
        }

    }


    /**
     * Called with the presenter's price. It opens the result screen with that price and the
     * current option indexes.
     */
    @Override
    public void showAssessPrice(Integer data) {
        Intent intent = new Intent(this, AssessResultActivity.class);
        intent.putExtra("AssessPrice", data);
        intent.putExtra("MobileInfo", selectedIndexes);
        startActivity(intent);
    }

    /**
     * The dialog is built once and reused. Each choice starts a TakePhoto call, whose result comes
     * back through onActivityResult and then takeSuccess.
     */
    private void showPickDialog() {
        if (pickDialog == null) {
            pickDialog = new AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setItems(pickOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Each capture gets its own file, named by the current time, in a
                                // temp folder on external storage; the folder is created on first
                                // use.
                                case 0:
                                    //拍照
                                    File file=new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
                                    if (!file.getParentFile().exists())file.getParentFile().mkdirs();
                                    Uri imageUri = Uri.fromFile(file);
                                    takePhoto.onPickFromCapture(imageUri);
                                    break;
                                // Multi-pick asks only for the remaining room. Example: with one
                                // photo chosen, 2 remain and onPickMultiple(2) is called; with two
                                // chosen, only 1 remains, so the single-image gallery pick is used
                                // instead.
                                case 1:
                                    //相册
                                    if(MAX_IMAGE_COUNT-selectedCount>1){
                                        takePhoto.onPickMultiple(MAX_IMAGE_COUNT - selectedCount);
                                    }else {
                                        takePhoto.onPickFromGallery();
                                    }
                                    break;
                            }
                        }
                    })
                    .create();
        }
        pickDialog.show();

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores TakePhoto's state before the base class's onCreate runs. getTakePhoto creates
        // the instance here on first use.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its pending capture data alongside the activity state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results must pass through TakePhoto, which turns them into
        // takeSuccess or takeFail calls.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理动态权限的申请结果
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues or abandons the TakePhoto call stored in invokeParam, according to the
        // permission type mapped from the reply.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
        // Called by the proxy before a TakePhoto method runs. A WAIT result means a permission
        // request is in flight, so the call is kept until onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(org.devio.takephoto.model.TContextWrap.of(AssessProductActivity.this),invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Lazily wraps a TakePhotoImpl in a proxy from TakePhotoInvocationHandler, so each TakePhoto
     * call first goes through invoke for its permission check. This activity serves as both the
     * context and the result listener.
     */
    public org.devio.takephoto.app.TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.TakePhoto) org.devio.takephoto.permission.TakePhotoInvocationHandler.of(this)
                    .bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public void takeSuccess(TResult result) {
        // Passes the returned images on for display; takeCancel and takeFail leave the grid
        // unchanged.
        ArrayList<TImage> images = result.getImages();
        showImages(images);
    }


    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }



    /**
     * Logs the picked images and passes them to addImages.
     */
    private void showImages(final ArrayList<TImage> imgs) {
        Log.i(TAG, "showImg: 选择的图片:" + imgs.toString());
        addImages(imgs);
    }


    private void setupTakePhotoConfig() {
        // These compression settings apply to images TakePhoto returns after this call. The call
        // must follow getTakePhoto because takePhoto is read directly.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(102400).setMaxPixel(390).enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, true);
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

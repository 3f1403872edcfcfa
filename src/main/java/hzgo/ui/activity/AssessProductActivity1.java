/*
 * A variant of the assessment screen that fills two fixed image views without a picking library.
 * Condition groups come from the presenter into showConditions and are shown as nested grids, with
 * the choice per group held in selectedIndexes and updated by touching only the two affected
 * cells. Tapping an image view records its slot and opens a camera or gallery dialog. The camera
 * writes to a file in the external cache, through a FileProvider Uri on API 24 and up, while the
 * gallery first needs storage permission. onActivityResult decodes the image, resolving gallery
 * Uris to file paths, and shows it in the recorded slot.
 */
package hzgo.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.net.utils.CloseUtils;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import app.loan.contract.AssessProductContract;
import hzgo.entry.ConditionBean;
import hzgo.presenter.AssessProductPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssessProductActivity1 extends BaseActivity implements View.OnClickListener, AssessProductContract.View {

    /**
     * Request code for the camera intent and also for the storage permission request made before
     * opening the gallery; onRequestPermissionsResult reads it as the latter.
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * Request code of the gallery intent, matched in onActivityResult.
     */
    public static final int REQUEST_GALLERY = 2;


    private ImageView backButton;
    private TextView titleView;

    private AssessProductPresenter presenter;
    private RecyclerView conditionRecyclerView;
    private Button assessButton;
    private ArrayList<ConditionBean> conditions;
    private String productName;
    private ImageView productImg1;
    private ImageView productImg2;

    /**
     * Where the camera writes its photo. It is set each time the camera option is chosen, survives
     * recreation through the saved state and is read back in onActivityResult.
     */
    private Uri imageUri;
    private Uri tempUri;
    private Uri pickedUri;
    /**
     * 1 means productImg1. Any other value, including the initial 0, means productImg2.
     */
    private int selectedImgSlot;
    /**
     * Last decoded image, kept in this field after it is shown.
     */
    private Bitmap bitmap;
    private AlertDialog pickDialog;
    private AlertDialog tipDialog;
    private int productNameId;

    /**
     * Option index per condition group, -1 until showConditions sets each loaded group to 0. It is
     * sent as "MobileInfo" to the next screen.
     */
    private int[] selectedIndexes = new int[]{-1, -1, -1, -1, -1};
    private String[] pickOptions = {"相机", "相册"};


    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_assessproduct;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        // Only the name is used for the title and the condition request. The id, 0 when absent,
        // goes to the order form.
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


    }

    @Override
    protected void initData() {
        presenter = new AssessProductPresenter(this, this);
        presenter.start();
        // Conditions come back asynchronously through showConditions, which builds the option
        // grids.
        presenter.loadProductConditions(productName);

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
                // Same routing as the other screen: login when no token is stored, real-name
                // verification when IsOcr is 0 or missing, otherwise the order form with a fixed
                // price of 1000.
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
                // The slot must be set before the dialog opens, because the picked image is placed
                // by this value when the result returns.
                selectedImgSlot = 1;
                showPickDialog();
                break;
            case R.id.hz_iv_product_img2:
                selectedImgSlot = 2;
                showPickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showConditions(ArrayList<ConditionBean> data) {
        conditions = data;
        // Each loaded group defaults to its first option. The array has five slots, so that is the
        // most groups it can hold.
        for (int i = 0; i < data.size(); i++) {
            selectedIndexes[i] = 0;
        }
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
     * Binds the same way as the other screen, except that a tap updates the affected cells
     * directly instead of rebinding the whole grid.
     */
    private void setupConditionList(final RecyclerView recyclerView, final ConditionBean conditionBean, final int index) {
        final ArrayList<ConditionBean.ItemBean> list = conditionBean.getList();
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
                // Tapping the current choice does nothing. Otherwise the old cell is cleared
                // directly if its holder is on screen; if not, it is rebound through
                // notifyItemChanged, and convert then reads the new index and clears it. Example:
                // with choice 0, tapping 2 clears cell 0, stores 2 and highlights the tapped cell.
                if (selectedIndexes[index] != position) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(selectedIndexes[index]);
                    if (viewHolder != null) {
                        viewHolder.itemView.findViewById(R.id.tv_condition).setSelected(false);
                    }else {
                        adapter.notifyItemChanged(selectedIndexes[index]);
                    }
                    // Moves the items' own selected flags along with the array, so both the old
                    // and the new item agree with selectedIndexes.
                    list.get(selectedIndexes[index]).setSelected(false);
                    selectedIndexes[index] = position;
                    list.get(selectedIndexes[index]).setSelected(true);
                    holder.itemView.findViewById(R.id.tv_condition).setSelected(true);
                }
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

    @Override
    public void showAssessPrice(Integer data) {
        Intent intent = new Intent(this, AssessResultActivity.class);
        intent.putExtra("AssessPrice", data);
        intent.putExtra("MobileInfo", selectedIndexes);
        startActivity(intent);
    }

    private void showPickDialog() {
        if (pickDialog == null) {
            pickDialog = new AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setItems(pickOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // One fixed file in the external cache is reused for every
                                // capture. Deleting and recreating it gives the camera an empty
                                // target.
                                case 0:
                                    //相机
                                    File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
                                    try {
                                        if (outputImage.exists()) {
                                            outputImage.delete();
                                        }
                                        outputImage.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", outputImage);
                                    } else {
                                        imageUri = Uri.fromFile(outputImage);
                                    }
                                    Intent intent = new Intent();
                                    // Lets the camera app access the content Uri it is given.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    // The photo is written to imageUri, so onActivityResult reads
                                    // the file back rather than relying on the returned intent.
                                    startActivityForResult(intent, REQUEST_CAMERA);
                                    break;
                                // Gallery access waits for the storage permission; its reply
                                // arrives in onRequestPermissionsResult under REQUEST_CAMERA.
                                case 1:
                                    //相册
                                    if (ContextCompat.checkSelfPermission(AssessProductActivity1.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(AssessProductActivity1.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                                    } else {
                                        openGallery();
                                    }
                                    break;
                            }
                        }
                    })
                    .create();
        }
        pickDialog.show();

    }

    private void openGallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_CAMERA is handled, and here it stands for the storage permission asked
        // before the gallery. On grant the gallery opens; otherwise a short toast is shown.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtils.showShort("您已拒绝了权限");
                }
                break;
        }

    }

    /**
     * The camera's output Uri and the slot it fills outlive a recreation while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putInt("selectedImgSlot", selectedImgSlot);
    }

    /**
     * Brings back the capture Uri and slot. If none were saved, imageUri becomes null and the slot
     * 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("imageUri");
        selectedImgSlot = savedInstanceState.getInt("selectedImgSlot");
    }

    /**
     * Results other than RESULT_OK leave both image views unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        // The content resolver opens both file and FileProvider Uris, so one path
                        // serves every API level. The stream is closed once it is decoded.
                        InputStream photo = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(photo);
                        CloseUtils.closeIO(photo);
                        if (selectedImgSlot == 1)
                            productImg1.setImageBitmap(bitmap);
                        else
                            productImg2.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // From API 19 the picker can return document Uris that need resolving; older
                    // versions give a Uri that can be queried directly.
                    if (Build.VERSION.SDK_INT >= 19) {
                        resolveGalleryPath(data);
                    } else {
                        handleLegacyImage(data);
                    }
                }
                break;
        }
    }

    /**
     * Turns the picked Uri into a file path. For a media document id such as "image:42", the part
     * after the colon selects row 42 of the external images table. A download id is either "raw:"
     * followed by a path or a number looked up in public downloads. Plain content Uris are queried
     * directly and file Uris give their own path. Any unmatched case leaves the path null, which
     * showImage reports as a failure.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resolveGalleryPath(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Newer versions give "raw:<path>" or other non-numeric ids; only a number names a
                // public download row, and any other id leaves the path null.
                if (docId.startsWith("raw:")) {
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = queryImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        showImage(imagePath);
    }


    /**
     * Before API 19 the returned Uri is a plain content Uri and is queried as is.
     */
    private void handleLegacyImage(Intent data) {
        Uri uri = data.getData();
        String imagePath = queryImagePath(uri, null);
        showImage(imagePath);
    }

    /**
     * Reads the file path column of the first matching row. It returns null when the query gives
     * no cursor or no rows, and the cursor is closed either way.
     */
    private String queryImagePath(Uri uri, String selection) {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Decodes the file at full size into the slot recorded before the picker opened. A null path
     * shows a failure toast instead.
     */
    private void showImage(String imagePath) {
        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
            if (selectedImgSlot == 1)
                productImg1.setImageBitmap(bitmap);
            else
                productImg2.setImageBitmap(bitmap);
        } else {
            ToastUtils.showShort("获取图片失败");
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

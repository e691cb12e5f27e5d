/*
 * Shows and edits the user's profile (age, sex, height, weight, name and avatar), keeps it in the
 * MySharedPf store, and sends height, weight, age and sex to the device through HardSdk. initView
 * fills the views from the store, and each edit writes straight back: the name on every keystroke,
 * the other fields when a PersonalSetDialog reports a value. The avatar moves through
 * startActivityForResult with request code 1 for camera capture, 2 for the document picker and 3
 * for cropping. Results 1 and 2 both feed cropImage, whose output file is read back under code 3
 * and stored as a string under the "headimage" key.
 */
package com.tallera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallera.ProductList.HardSdk;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.utils.Conversion;
import com.tallera.utils.ImageUtil;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;
import com.tallera.view.CircleImageView;
import com.tallera.view.HeadSelectPopupWindow;
import com.tallera.view.PersonalSetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pub.devrel.easypermissions.EasyPermissions;

public class MyInfoActivity extends ZLBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.myinfo_top_rl)
    RelativeLayout mTopView;

    @BindView(R.id.myinfo_back_rl)
    RelativeLayout mBackRl;

    @BindView(R.id.myinfo_face)
    CircleImageView mFace;

    @BindView(R.id.myinfo_top_sv)
    ScrollView mTopSv;

    @BindView(R.id.myinfo_rootview_rl)
    RelativeLayout mRootView;

    @BindView(R.id.myinfo_age_rl)
    RelativeLayout mAgeRl;
    @BindView(R.id.myinfo_age_tv)
    TextView mAgeTv;

    @BindView(R.id.myinfo_sex_rl)
    RelativeLayout mSexRl;
    @BindView(R.id.myinfo_sex_tv)
    TextView mSexTv;

    @BindView(R.id.myinfo_height_rl)
    RelativeLayout mHeightRl;
    @BindView(R.id.myinfo_height_tv)
    TextView mHeightTv;

    @BindView(R.id.myinfo_weight_rl)
    RelativeLayout mWeightRl;
    @BindView(R.id.myinfo_weight_tv)
    TextView mWeightTv;

    @BindView(R.id.myinfo_name)
    EditText mNameEt;

    private HeadSelectPopupWindow headSelectPopup;
    private String userName;
    MySharedPf prefs;
    Bitmap headBitmap;
    /**
     * Capture target, assigned in takePhoto and read when request 1 returns, so handling code 1
     * relies on takePhoto having run in this activity instance.
     */
    private File photoFile;
    private int pickSource = -1;


    //头像的监听
    private View.OnClickListener headSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Handler for the avatar popup items: each item either asks EasyPermissions for what
            // it lacks (request code 1 for camera, 2 for album) or starts the capture or picker at
            // once.
            int id = v.getId();
            switch (id) {
                case R.id.takephoto:
                    pickSource = 1;

                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!EasyPermissions.hasPermissions(MyInfoActivity.this, perms)) {
                        EasyPermissions.requestPermissions(MyInfoActivity.this, getString(R.string.needTakePhotoPermission),
                                1, perms);
                    } else {
                        takePhoto();
                    }
                    break;
                case R.id.selectfromAlbum:
                    pickSource = 2;

                    String perm = new String(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!EasyPermissions.hasPermissions(MyInfoActivity.this, perm)) {
                        EasyPermissions.requestPermissions(MyInfoActivity.this, getString(R.string.needPhotoPermission),
                                2, perm);
                    } else {
                        openDocumentPicker();
                    }
                    break;
            }
        }
    };

    /**
     * Fixed crop destination shared by cropImage, which writes it, and the request-3 branch of
     * onActivityResult, which reads it; each crop overwrites the previous one.
     */
    File cropOutputFile = new File(Environment.getExternalStorageDirectory(), "PHOTO_FILE_NAME.jpg");


    @Override
    protected void getLayoutId() {
        setContentLayout(R.layout.activity_myinfo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        prefs = MySharedPf.getInstance(getApplicationContext());

        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        // Age is not stored but derived as current year minus stored birth year, so a birth year
        // 30 below the current year shows as 30 plus the years suffix.
        int age = mYear - prefs.getBirthYear();
        mAgeTv.setText(age + getString(R.string.years));
        mSexTv.setText(prefs.getSex());
        // The stored sex may be the literal Chinese value or the localized male string; either
        // shows as male, and any other value shows as female.
        if (prefs.getSex().equals("男") || prefs.getSex().equals(getString(R.string.male))) {
            mSexTv.setText(getString(R.string.male));
        } else {
            mSexTv.setText(getString(R.string.female));
        }
        // The numbers are stored as entered and not converted; only the unit suffix follows the
        // unit setting.
        if (!prefs.isImperialUnit()) {
            mHeightTv.setText(prefs.getHeight() + getString(R.string.cm));
            mWeightTv.setText(prefs.getWeight() + getString(R.string.kg));
        } else {
            mHeightTv.setText(prefs.getHeight() + getString(R.string.inch));
            mWeightTv.setText(prefs.getWeight() + getString(R.string.pound));
        }
        userName = prefs.getUserName();
        if (!TextUtils.isEmpty(userName))
            mNameEt.setText(userName);

        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved at once, even clearing the field; the header click handler
                // restores the name loaded above if the field is left empty.
                prefs.setUserName(mNameEt.getText().toString());
            }
        });
        mNameEt.setSelection(mNameEt.getText().length());

        // setHeadImage persists the avatar as a string and it is decoded back here; when the key
        // is absent the layout's default image stays.
        String headImageStr = prefs.getString("headimage");
        if (null != headImageStr) {
            Bitmap translateBitmap = Conversion.stringToBitmap(headImageStr);
            mFace.setImageBitmap(translateBitmap);
        }

        // Making the avatar and root focusable and focusing the avatar keeps the name field, and
        // with it the soft keyboard, from taking focus when the screen opens; the header click
        // reuses this to leave editing.
        mFace.setFocusable(true);
        mFace.setFocusableInTouchMode(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mFace.requestFocus();
    }

    @Override
    protected void syncDeviceData() {
        syncProfileToDevice();
    }

    /**
     * 打开系统图库
     */
    public void openDocumentPicker() {
        // Restricts the picker to openable images; the result returns under request code 2.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * 拍摄头像
     */
    public void takePhoto() {
        pickSource = 2;
        // The capture goes to a uniquely named file in the external storage root, exposed to the
        // camera app through the FileProvider authority with read permission granted.
        photoFile =
                new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
        Uri fileUri = FileProvider.getUriForFile(this,
                "com.tallera.fileProvider", photoFile);
        Intent captureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(captureIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The avatar popup is dismissed whatever the request code.
        headSelectPopup.dismiss();

        Uri uri;
        // Only the picker result (code 2) is handled here; it needs either a data Uri or a "data"
        // bitmap extra, and any exception, such as an unresolvable path, is printed and leaves the
        // avatar unchanged.
        if (data != null && !"".equals(data)) {
            if (requestCode == 2) {

                uri = data.getData();
                try {
                    if (uri != null) {
                        // The document Uri is resolved to a filesystem path by ImageUtil.getPath
                        // and rewrapped as a file Uri before cropping.
                        File file = new File(ImageUtil.getPath(getApplicationContext(), uri));
                        Log.d(TAG, "onActivityResult: " + file.getPath());
                        cropImage(Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri))));
                    } else {
                        // Without a Uri the image may come back in the "data" extra, which
                        // setHeadImage casts to Bitmap.
                        setHeadImage(data.getExtras().get("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The capture is handled only when the camera app reports RESULT_OK; the image is in
        // photoFile, not in the result Intent.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // From Android N on, file Uris cannot be handed to another app, so the crop app gets a
            // FileProvider content Uri; older versions use the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this,
                        "com.tallera.fileProvider", photoFile);
            } else {

                uri = Uri.fromFile(photoFile);
            }
            cropImage(uri);
        }

        // The crop app wrote its 250 by 250 result to cropOutputFile; it is opened through the
        // FileProvider and decoded, and if the file is missing the exception is printed and the
        // avatar stays as it was.
        if (requestCode == 3) {
            Log.d(TAG, "startPhotoZoom: step4");
            Bitmap bitmap;
            Log.d(TAG, "startPhotoZoom: step5");
            uri = FileProvider.getUriForFile(this,
                    "com.tallera.fileProvider", cropOutputFile);
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                setHeadImage(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds the system crop intent: square aspect 1:1, a 250 by 250 JPEG written to
     * cropOutputFile, and return-data false so the image comes back through the file rather than
     * the Intent. The result arrives as request code 3.
     */
    private void cropImage(Uri fileUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outUri = Uri.fromFile(cropOutputFile);
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            // A content Uri input needs read access granted to the crop app; write access is
            // granted as well.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outUri = Uri.fromFile(cropOutputFile);

            // From KitKat up to N the input may be a document Uri, so it is resolved to a real
            // path and turned into a file Uri first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String url = ImageUtil.getPath(this, fileUri);
                fileUri = Uri.fromFile(new File(url));
            }
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 3);
    }

    /**
     * Shows the bitmap and persists it as a string under "headimage", the key initView decodes; an
     * argument that is not a Bitmap makes the cast throw ClassCastException.
     */
    private void setHeadImage(Object data) {
        headBitmap = (Bitmap) data;
        mFace.setImageBitmap(headBitmap);
        Log.d(TAG, "startPhotoZoom: step5.5");
        prefs.putString("headimage", Conversion.bitmapToString(headBitmap));
    }

    /**
     * Sends height in centimetres, weight in kilograms, age and sex through HardSdk; it does
     * nothing unless MyApplication.isBound is true and MyApplication.isEnabled is false.
     */
    private void syncProfileToDevice() {
        if (!MyApplication.isBound) {
            return;
        }

        if (MyApplication.isEnabled) {
            return;
        }

        int height;
        int weight;

        // Metric values are parsed directly, imperial ones through Utils conversions; either way
        // the string must be a plain integer or parsing throws NumberFormatException.
        if (!prefs.isImperialUnit()) {
            height = Integer.valueOf(prefs.getHeight());//身高（厘米）
            weight = Integer.valueOf(prefs.getWeight());//体重（公斤）
        } else {
            weight = Integer.parseInt(Utils.poundsToKg(prefs.getWeight()));
            height = Integer.parseInt(Utils.feetInchesToCm(prefs.getHeight()));
        }
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int age = mYear - prefs.getBirthYear();//年龄
        HardSdk.getInstance().setHeightAndWeight(height, weight, age, prefs.getSex());

    }

    private void showHeadSelectPopup() {
        // A new popup is built on each avatar click and kept so onActivityResult can dismiss it.
        headSelectPopup = new HeadSelectPopupWindow(this, headSelectListener);
        headSelectPopup.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds names as IMG, underscore, an eight-digit date, underscore, a six-digit time, then
     * .jpg; at one-second resolution two captures in the same second get the same name.
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }


    @OnClick({R.id.myinfo_top_rl, R.id.myinfo_face, R.id.myinfo_age_rl, R.id.myinfo_sex_rl, R.id.myinfo_height_rl, R.id.myinfo_name, R.id.myinfo_weight_rl, R.id.myinfo_back_rl})
    public void onViewClick(View view) {

        // Only the four field rows build a dialog, which the shared show call at the end displays;
        // other cases leave it null, and the name view, though listed in the annotation, has no
        // case.
        PersonalSetDialog dialog = null;
        switch (view.getId()) {
            case R.id.myinfo_face:
                Log.d(TAG, "onViewClick: R.id.myinfo_face");
                showHeadSelectPopup();
                break;
            case R.id.myinfo_age_rl:
                dialog = new PersonalSetDialog(MyInfoActivity.this, PersonalSetDialog.Type.Age, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onValueSelected(String value, PersonalSetDialog.Type type) {
                        mAgeTv.setText(value + getString(R.string.years));
                        Calendar ca = Calendar.getInstance();
                        int mYear = ca.get(Calendar.YEAR);
                        // Age is stored as a birth year, the inverse of initView's derivation:
                        // choosing 25 stores the current year minus 25.
                        prefs.setBirthYear(mYear - Integer.valueOf(value));
                    }
                });
                break;


            case R.id.myinfo_sex_rl:
                PersonalSetDialog.Type sexType = com.tallera.view.PersonalSetDialog.Type.Sex;
                dialog = new PersonalSetDialog(MyInfoActivity.this, sexType, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onValueSelected(String value, PersonalSetDialog.Type type) {
                        mSexTv.setText("" + value);//性别
                        prefs.setSex(value);
                    }
                });
                break;

            case R.id.myinfo_height_rl:
                com.tallera.view.PersonalSetDialog.Type type = com.tallera.view.PersonalSetDialog.Type.Height;
                dialog = new PersonalSetDialog(MyInfoActivity.this, type, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onValueSelected(String value, PersonalSetDialog.Type type) {
                        if (prefs.isImperialUnit()) {
                            mHeightTv.setText(value + getString(R.string.inch));
                        } else {
                            mHeightTv.setText(value + getString(R.string.cm));//高度
                        }
                        prefs.setHeight(value);
                    }
                });
                break;

            case R.id.myinfo_weight_rl:

                PersonalSetDialog.Type type2 = PersonalSetDialog.Type.Weight;
                dialog = new PersonalSetDialog(MyInfoActivity.this, type2, new PersonalSetDialog.OnSelectItemValue() {
                    @Override
                    public void onValueSelected(String value, PersonalSetDialog.Type type) {
                        if (prefs.isImperialUnit()) {
                            mWeightTv.setText(value + getString(R.string.pound));
                        } else {
                            mWeightTv.setText(value + getString(R.string.kg));//体重
                        }
                        prefs.setWeight(value);
                    }
                });
                break;
            case R.id.myinfo_top_rl:
                Log.d(TAG, "onViewClick: 11");
                // Tapping the header ends name editing: focus returns to the avatar and the
                // keyboard hides. Since the watcher already saved an empty name, an emptied field
                // is refilled with the name loaded in initView and that is saved again.
                if (mNameEt.hasFocus()) {
                    mFace.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mNameEt.getWindowToken(), 0);
                    if (TextUtils.isEmpty(mNameEt.getText())) {
                        mNameEt.setText(userName);
                        prefs.setUserName(userName);
                    }
                }
                break;
            case R.id.myinfo_back_rl:
                finish();
                break;
        }
        if (dialog != null)
            dialog.show();
    }
}

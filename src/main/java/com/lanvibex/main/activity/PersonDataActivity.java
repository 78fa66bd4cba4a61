/*
 * Profile screen where the user can edit a nickname, pick and upload a new avatar, open the
 * password change screen, or log out. Stored values come from PrefUtils: initData fills in the
 * nickname and loads the avatar, and onResume reloads the nickname every time the screen comes
 * back. Picking an avatar spans two callbacks. onActivityResult only records the chosen file path
 * in pathImage, and the following onResume decodes and previews it and asks for confirmation
 * before UploadFileTask runs. Both dialog buttons clear pathImage, so the prompt appears once per
 * pick.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvibex.main.R;
import com.lanvibex.main.tasks.ChangeUserInfoTask;
import com.lanvibex.main.uploadimage.UploadFileTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.view.CircleImageView;

import java.io.File;

public class PersonDataActivity extends Activity {
    private RelativeLayout rl_backimg;
    private LinearLayout ll_alterpwd, ll_exit, ll_save;
    private RadioGroup rg_xingbie;
    private CircleImageView iv_head;
    /**
     * Path of a gallery image that has been picked but not yet confirmed. A non-empty value makes
     * onResume show the preview and the dialog; either dialog button sets it back to null.
     */
    private String pathImage;
    private String WXUserName;
    private MyBitmapUtils utils;
    /**
     * Stored avatar value, either a full URL or a path that is joined to a fixed base address for
     * display. It is also sent unchanged along with a nickname change.
     */
    private String WXHeadImg;
    private EditText et_nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();

        initData();
    }

    private TextView tv_save;

    public void initView() {
        rl_backimg = (RelativeLayout) findViewById(R.id.rl_backimg);
        ll_alterpwd = (LinearLayout) findViewById(R.id.ll_alterpwd);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        rg_xingbie = (RadioGroup) findViewById(R.id.rg_xingbie);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rg_xingbie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Only a non-empty nickname starts ChangeUserInfoTask. An empty field does nothing
             // and shows no message.
             String nickname = et_nickname.getText().toString();
                if(!TextUtils.isEmpty(nickname)){

                    new ChangeUserInfoTask(PersonDataActivity.this,nickname,WXHeadImg).execute();
                }

            }
        });
        ll_alterpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonDataActivity.this, AlterPwdActivity.class));
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the one value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
        rl_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空用户名、密码、unionid、token，点击完成后将activity finish
                PrefUtils.setString(PersonDataActivity.this, "tel", "");
                PrefUtils.setString(PersonDataActivity.this, "password", "");
                PrefUtils.setString(PersonDataActivity.this, "unionid", "");
                PrefUtils.setString(PersonDataActivity.this, "token", "");
                finish();
            }
        });
        //未登录控制按钮展示
        String tel = PrefUtils.getString(this, "tel", "");
        if (TextUtils.isEmpty(tel)) {
            ll_alterpwd.setVisibility(View.GONE);
        } else {
            ll_alterpwd.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        utils = new MyBitmapUtils();
        WXUserName = PrefUtils.getString(this, "WXUserName", "");
        WXHeadImg = PrefUtils.getString(this, "WXHeadImg", "");
        et_nickname.setText(WXUserName);
        // A value that contains "http" anywhere is loaded as a full URL. Any other value,
        // including the empty default, is appended to the fixed base address.
        if (WXHeadImg.contains("http")) {
            utils.display(iv_head, WXHeadImg);
        } else {
            utils.display(iv_head, "http://www.shop.example/" + WXHeadImg);
        }
        Log.e("mytag: ", "--WXHeadImg--" + WXHeadImg);
    }

    //获得选中图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled, so a cancelled pick leaves pathImage
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();
            // A URI with an empty authority skips the query, and pathImage is not set from it.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                //返回 没找到选择图片
                if (null == cursor) {
                    return;
                }
                //光标移动至开头 获取图片路径
                cursor.moveToFirst();
                pathImage = cursor
                        .getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
            }
        }

    }

    ProgressDialog pd;

    /**
     * When the user returns from the picker, this runs after onActivityResult, so pathImage is
     * already set here. That is why the preview and dialog are built in this method.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("mytag: ", "--pathImage--" + pathImage);
        if (!TextUtils.isEmpty(pathImage)) {
            File file = new File(pathImage);

            Bitmap Imagebmp = BitmapFactory.decodeFile(pathImage);
            iv_head.setImageBitmap(Imagebmp);

            BitmapFactory.Options option = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so 3 decodes at half width
            // and height (a 3000x4000 image becomes 1500x2000). RGB_565 stores 2 bytes per pixel
            // instead of 4.
            option.inSampleSize = 3;
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(pathImage, option);
            // Replaces the full-size bitmap set just above with the smaller preview.
            iv_head.setImageBitmap(bitmap);
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.PDTheme);
            builder2.setMessage("确认上传该图片吗？");
            builder2.setTitle("提示");
            builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The path is copied into a local before the task is built, so clearing
                    // pathImage afterwards does not affect the upload.
                    String imagePath = pathImage;
                    UploadFileTask task = new UploadFileTask(PersonDataActivity.this, imagePath,pd);
                    task.execute();
                    // Clearing the path keeps the next onResume from showing the dialog again for
                    // the same image.
                    pathImage=null;
                }
            });
            builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Puts the stored avatar back in place of the preview, using the same URL rule
                    // as initData.
                    WXHeadImg = PrefUtils.getString(PersonDataActivity.this, "WXHeadImg", "");
                    if (WXHeadImg.contains("http")) {
                        utils.display(iv_head, WXHeadImg);
                    } else {
                        utils.display(iv_head, "http://www.shop.example/" + WXHeadImg);
                    }
                    pathImage=null;
                }
            });
            builder2.create().show();
        }
        // The nickname is reloaded from preferences on every resume, so a value stored while this
        // screen was hidden is shown. Any unsaved text in the field is overwritten.
        WXUserName = PrefUtils.getString(this, "WXUserName", "");
        et_nickname.setText(WXUserName);
        Log.e("mytag: ", "--onResume--WXHeadImg--" + WXHeadImg);

    }
}

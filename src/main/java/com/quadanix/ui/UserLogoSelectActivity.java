package com.quadanix.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.quadanix.R;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.common.Constants;
import com.quadanix.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 更换头像: shows the current avatar (extra "logo") and takes a new one from the pictures or the
 * camera. A picked picture is kept by its Uri, a photo as userlogo.jpg in the files dir, where
 * MenuLeftFragment reads them back; the new Bitmap returns as extra "logo" with RESULT_OK.
 */
public class UserLogoSelectActivity extends BaseActivity implements BaseInit,
		View.OnClickListener {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAMERA = 2;

	private ImageView mLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogo_select);
		setTitle(R.string.userlogo_title);
		initViews();
		attachEvents();
		fillData();
	}

	@Override
	public void initViews() {
		mLogo = (ImageView) findViewById(R.id.userlogo_image);
	}

	@Override
	public void attachEvents() {
		findViewById(R.id.userlogo_pick).setOnClickListener(this);
		findViewById(R.id.userlogo_camera).setOnClickListener(this);
	}

	@Override
	public void fillData() {
		mLogo.setImageBitmap((Bitmap) getIntent().getParcelableExtra("logo"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogo_pick:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, REQUEST_PICK);
			break;
		case R.id.userlogo_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap logo;
		if (requestCode == REQUEST_PICK) {
			Uri uri = data.getData();
			logo = FileUtil.readBitmap(this, uri);
			if (logo == null) {
				return;
			}
			getSharedPreferences(Constants.SHARED_USER_LOGO, MODE_PRIVATE).edit()
					.putString(Constants.SHARED_USER_LOGO, uri.toString()).commit();
		} else {
			// The camera returns a thumbnail under "data".
			logo = data.getParcelableExtra("data");
			try {
				FileOutputStream out = openFileOutput(Constants.USER_LOGO_PATH, MODE_PRIVATE);
				logo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A saved Uri is read before the file, so the photo replaces it.
			getSharedPreferences(Constants.SHARED_USER_LOGO, MODE_PRIVATE).edit()
					.remove(Constants.SHARED_USER_LOGO).commit();
		}
		Intent result = new Intent();
		result.putExtra("logo", logo);
		setResult(RESULT_OK, result);
		finish();
	}
}

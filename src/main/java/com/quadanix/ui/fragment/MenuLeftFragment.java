/*
 * Builds the side menu: a fixed list of seven entries and a header with the user's name and
 * avatar. fillData adds the entries in an order that the click handler's switch relies on position
 * by position. Entries open activities directly, open a two-choice dialog that launches the phone
 * or score screen with a type of 1 or 2, or confirm a logout that clears user info and returns to
 * login. The avatar comes from a saved picked-image URI, then a file at USER_LOGO_PATH, then a
 * bundled drawable chosen by identity. That bitmap is sent to UserLogoSelectActivity, and the
 * bitmap it returns replaces the one shown.
 */
package com.quadanix.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseFragment;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.AccountInfo;
import com.quadanix.bean.MenuLeft;
import com.quadanix.common.Constants;
import com.quadanix.ui.ContactActivity;
import com.quadanix.ui.FavoritesActivity;
import com.quadanix.ui.LoginActivity;
import com.quadanix.ui.NetWorkActivity;
import com.quadanix.ui.ScoreActivity;
import com.quadanix.ui.SearchActivity;
import com.quadanix.ui.SettingActivity;
import com.quadanix.ui.UserLogoSelectActivity;
import com.quadanix.ui.adapter.MenuLeftAdapter;
import com.quadanix.ui.view.CircularImage;
import com.quadanix.ui.widget.AlertDialog;
import com.quadanix.ui.widget.ScoreDialog;
import com.quadanix.utils.AccountManager;
import com.quadanix.utils.FileUtil;
import com.quadanix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuLeftFragment extends BaseFragment implements BaseInit
{

    private ListView mListView;

    private AlertDialog mDialog;

    private ScoreDialog mScoreDialog;

    /**
     * Activity class chosen by initDialog and read by the dialog buttons when they are tapped.
     */
    private Class cls;

    private View mView;

    private CircularImage mUserLogo;

    private TextView mUsername;

    /**
     * The avatar bitmap on display. It is sent to the logo picker and replaced by the picker's
     * result.
     */
    private Bitmap bm;

    public static MenuLeftFragment newInstance()
    {
        return new MenuLeftFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.menuleft,
                null);
        initViews();
        attachEvents();
        fillData();
        return mView;
    }

    @Override
    public void initViews()
    {
        mListView = (ListView)mView.findViewById(R.id.menu_list);
        mUserLogo = (CircularImage)mView.findViewById(R.id.userlogo);
        mUsername = (TextView)mView.findViewById(R.id.username);
    }

    /**
     * Type 1 selects the office-phone screen, and any other value selects the score screen. A new
     * dialog is built on each call, and cls is set with it so the buttons open the matching
     * activity.
     */
    private void initDialog(int type)
    {
        String title;
        if (type == 1)
        {
            title = "办公电话";
            cls = ContactActivity.class;
        }
        else
        {
            title = "成绩查询";
            cls = ScoreActivity.class;
        }

        mScoreDialog = new ScoreDialog.Builder(getActivity()).setTitle(title)
                .setScoreDialogClickListener(new ScoreDialog.OnScoreDialogClickListener()
                {

                    @Override
                    public void onClickBeijing()
                    {
                        // The first button passes type 1 and the second type 2, the first and
                        // second labels given to the builder below.
                        Intent intent = new Intent(getActivity(), cls);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickBaoding()
                    {
                        Intent intent = new Intent(getActivity(), cls);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }

                }, "北京", "保定").create();
    }

    @Override
    public void attachEvents()
    {
        mUserLogo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(),
                        UserLogoSelectActivity.class);
                // The current bitmap goes to the picker as a Parcelable extra.
                intent.putExtra("logo", bm);
                // Request code 0 is the one onActivityResult checks to accept a new avatar.
                startActivityForResult(intent, 0);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id)
            {
                // Positions follow the add order in fillData: 0 search, 1 favourites, 2 office
                // phone, 3 score, 4 network, 5 settings, 6 logout.
                switch (position)
                {
                    case 0 :
                        startActivity(new Intent(getActivity(),
                                SearchActivity.class));
                        break;
                    case 1 :
                        startActivity(new Intent(getActivity(),
                                FavoritesActivity.class));
                        break;
                    case 2 :
                        initDialog(1);
                        mScoreDialog.show();
                        break;
                    case 3 :
                        initDialog(2);
                        mScoreDialog.show();
                        break;
                    case 4 :
                        startActivity(new Intent(getActivity(),
                                NetWorkActivity.class));
                        break;
                    case 5 :
                        startActivityForResult(new Intent(getActivity(),
                                SettingActivity.class),
                                1001);
                        break;
                    case 6 :
                        // The logout dialog is built on first use and reused afterwards.
                        if (mDialog == null)
                        {
                            mDialog = new AlertDialog.Builder(getActivity())
                                    .setTitle("注销当前账户").setContent("您确定注销当前账户？")
                                    .setOnDialogClickListener(new AlertDialog.OnAlertDialogClickListener()
                                    {

                                        @Override
                                        public void onClickConfirm()
                                        {
                                            QuadanixApplication.getInstance()
                                                    .clearUserInfo();
                                            startActivity(new Intent(
                                                    getActivity(),
                                                    LoginActivity.class));
                                            // Finishing the host activity after starting login
                                            // removes the menu screen from the back stack.
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onClickCancel()
                                        {
                                        }
                                    }).create();
                        }
                        mDialog.show();
                        break;
                    default :
                        LogUtil.d("MenuLeftFragment", "can not find position");
                        break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void fillData()
    {
        // Changing this order, or adding entries, also requires changing the switch positions in
        // attachEvents.
        List<MenuLeft> list = new ArrayList<MenuLeft>();
        list.add(new MenuLeft(getString(R.string.menuleft_search),
                R.drawable.menuleft_search));
        list.add(new MenuLeft(getString(R.string.menuleft_favorites),
                R.drawable.menuleft_favorites));
        list.add(new MenuLeft(getString(R.string.menuleft_officephone),
                R.drawable.menuleft_phone));
        list.add(new MenuLeft(getString(R.string.menuleft_search_score),
                R.drawable.menuleft_search_score));
        list.add(new MenuLeft(getString(R.string.menuleft_network),
                R.drawable.menuleft_network));
        list.add(new MenuLeft(getString(R.string.menuleft_setting),
                R.drawable.menuleft_setting));
        list.add(new MenuLeft(
                getString(R.string.menuleft_logout), 
                R.drawable.menuleft_logout));

        mListView.setAdapter(new MenuLeftAdapter(getActivity(), list));

        AccountInfo accountInfo = AccountManager.getAccount();

        mUsername.setText(accountInfo.getName());
        // 首先探测下是否有默认修改的头像
        String pathString = getActivity()
                .getSharedPreferences(
                        Constants.SHARED_USER_LOGO,
                        Context.MODE_PRIVATE).getString(
                        Constants.SHARED_USER_LOGO, null);
        // The preference file and the key share the name SHARED_USER_LOGO, and the value is parsed
        // as a content URI.
        if (pathString != null)
        {
            bm = FileUtil.readBitmap(getActivity(), Uri.parse(pathString));
        }
        // 否则探测是否有保存的原始sd卡头像
        if (bm == null)
        {
            // This is reached when no saved URI exists or reading it returned null.
            bm = FileUtil.readBitmap(Constants.USER_LOGO_PATH);
        }
        // 都没有就显示默认头像
        if (bm != null)
        {
            mUserLogo.setImageBitmap(bm);
        }
        else
        {
            // Identity 1 gets the teacher image; every other value gets the student image.
            if (accountInfo.getIdentity() == 1)
            {
                bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.menuleft_userlogo_teacher);
                mUserLogo.setImageBitmap(bm);
            }
            else
            {
                bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.menuleft_userlogo_student);
                mUserLogo.setImageBitmap(bm);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A picked logo is accepted only for request code 0 with RESULT_OK; the bitmap is read
        // from the "logo" extra.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 0)
        {
            // Only the in-memory bitmap and the view are updated here; nothing is written to
            // preferences or files.
            bm = data.getParcelableExtra("logo");
            // 更新内容
            mUserLogo.setImageBitmap(bm);
        }
        // The super call still runs for every result, including code 0.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the contacts stored in ContactDB for the organisation named by the "org" extra and lets
 * the user call one of them. Without that extra, only a toast appears and no views are set up.
 * Tapping a row takes the first space-separated part of its phone field, puts it into the
 * confirmation text through template, and stores it in num, which the dialog's confirm action
 * dials.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadanix.R;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Contact;
import com.quadanix.db.ContactDB;
import com.quadanix.ui.adapter.ContactAdapter;
import com.quadanix.ui.widget.AlertDialog;

import java.util.List;

public class ContactDetailActivity extends BaseActivity implements BaseInit
{

    private ListView listView;
    private ContactAdapter mAdapter;
    private String org;
    private ContactDB contactDB;
    private AlertDialog mAlertDialog;
    /**
     * Set by the row click just before the dialog opens and read when the user confirms.
     */
    private String num;
    /**
     * 拨打电话提示框
     */
    private String template = "您即将拨打电话：%s（%s）";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonlist);
        // Uses the same commonlist layout as ContactActivity, but hides the search box.
        findViewById(R.id.search).setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null)
        {
            org = intent.getStringExtra("org");
        }
        // A missing intent or a missing extra both leave org null; the list then has no adapter or
        // listeners.
        if (org == null)
        {
            showShortToast("未获得 org 代码");
        }
        else
        {
            setTitle(org);
            initViews();
            attachEvents();
            fillData();
        }
    }

    @Override
    public void initViews()
    {
        listView = (ListView) findViewById(R.id.message_list);
        mAlertDialog = new AlertDialog.Builder(this).setTitle("拨打电话")
                .setOnDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {

                    @Override
                    public void onClickConfirm()
                    {
                        Intent localIntent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + num));
                        startActivity(localIntent);
                    }

                    @Override
                    public void onClickCancel()
                    {
                    }
                }).create();
    }

    @Override
    public void attachEvents()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
            {
                Contact c = mAdapter.getItem(position);
                if (!TextUtils.isEmpty(c.getPhone()))
                {
                    // For example, "1001 1002" splits into two parts, and only 1001 is offered for
                    // dialing.
                    String[] nums = c.getPhone().split(" ");
                    // A phone value made only of spaces splits into an empty array, because
                    // trailing empty strings are dropped, so it falls through to the no-phone
                    // toast.
                    if (nums.length > 0)
                    {
                        num = nums[0];
                        // 拨打电话
                        mAlertDialog.setContent(String.format(template, c.getDepartment(), num));
                        mAlertDialog.show();
                    }
                    else
                    {
                        showShortToast("该部门没有联系电话");
                    }
                }
                else
                {
                    showShortToast("该部门没有联系电话");
                }
            }
        });
    }

    @Override
    public void fillData()
    {
        contactDB = new ContactDB();
        mAdapter = new ContactAdapter(this);
        listView.setAdapter(mAdapter);
        try
        {
            // A lookup failure is shown as a toast and leaves the list empty.
            List<Contact> list = contactDB.getContactsByOrg(org);
            mAdapter.addOld(list);
            mAdapter.notifyDataSetChanged();
        }
        catch (QuadanixException e)
        {
            showShortToast(e.getMessage());
            e.printStackTrace();
        }
    }
}

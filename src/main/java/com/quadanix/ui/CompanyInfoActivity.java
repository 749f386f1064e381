/*
 * Shows a fixed six-row list of company details built from string resources and reacts to taps by
 * row position. The website row opens a view intent, the phone row asks for confirmation before
 * dialing, and the email row opens a mailto intent; the other rows do nothing. The call dialog is
 * built once in initViews and reads num, which the click handler stores just before showing it.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.quadanix.R;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Company;
import com.quadanix.ui.adapter.CompanyAdapter;
import com.quadanix.ui.widget.AlertDialog;

import java.util.ArrayList;

public class CompanyInfoActivity extends BaseActivity implements BaseInit
{
    private ListView lvInfo;
    private CompanyAdapter adapter;
    private ArrayList<Company> data;
    /**
     * Holds the number from the last tapped phone row; the dialog's confirm action dials whatever
     * is stored here.
     */
    private String num;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.menu_item_back);
        setTitle(R.string.company_info);
        setContentView(R.layout.company_info);
        // initViews must run before fillData and attachEvents, because both use lvInfo, which
        // initViews looks up.
        initViews();
        fillData();
        attachEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar home button closes the activity; the event is still passed on to the
        // superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews()
    {
        lvInfo = (ListView) findViewById(R.id.lv_company_info);
        mAlertDialog = new AlertDialog.Builder(this).setTitle("拨打电话")
                .setOnDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {

                    @Override
                    public void onClickConfirm()
                    {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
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
        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                Intent intent = new Intent();
                // Positions follow the insertion order in fillData: 0 service, 1 technical
                // support, 2 website, 3 phone, 4 email, 5 address. Reordering the rows there must
                // be mirrored here and in the check below.
                switch (position)
                {
                    case 2://公司网址
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(adapter.getItem(position).getValue()));
                        break;
                    case 3://联系电话
                        // Only stores the number and shows the dialog; the call starts from
                        // onClickConfirm, not from this handler.
                        num = adapter.getItem(position).getValue();
                        mAlertDialog.setContent("您确定要拨打：" + num + "吗?");
                        mAlertDialog.show();
                        break;
                    case 4://联系邮箱
                        intent.setAction(Intent.ACTION_SENDTO);
                        intent.putExtra(Intent.EXTRA_EMAIL, adapter.getItem(position).getValue());
                        intent.setData(Uri.parse("mailto:" + adapter.getItem(position).getValue()));
                        break;

                    default:
                        break;
                }
                
                // Only rows 2 and 4 reach startActivity, and they are the only rows whose intent
                // has an action. Row 3 is left out because its dialog starts the call, and rows 0,
                // 1 and 5 have no intent to start.
                if(position != 1 && position != 0 && position != 5 && position != 3){
                	startActivity(intent);
                }
            }
        });
    }

    @Override
    public void fillData()
    {
        // The order of these rows sets the positions that the click handler switches on.
        data = new ArrayList<Company>();
        data.add(new Company("服务支持", getString(R.string.company_service)));
        data.add(new Company("技术支持", getString(R.string.company_name)));
        data.add(new Company("公司网址", getString(R.string.company_web)));
        data.add(new Company("联系电话", getString(R.string.company_tel)));
        data.add(new Company("联系邮箱", getString(R.string.company_email)));
        data.add(new Company("联系地址", getString(R.string.company_address)));
        // The adapter keeps this list, and the click handler reads row values from the adapter by
        // position.
        adapter = new CompanyAdapter(this, data);
        lvInfo.setAdapter(adapter);
    }
}

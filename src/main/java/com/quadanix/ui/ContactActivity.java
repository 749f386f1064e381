/*
 * Lists organisation names for the type passed in the launching intent. They are read from
 * ContactDB, and a server request fills the local store when it is empty. Names go through
 * SortUtil before display, and a search box filters the loaded list by substring. The refresh menu
 * item requests data using the time stored in Contact_StatusDB; a non-empty reply replaces the
 * local contacts, records the reply's time and reloads the list. Tapping a name opens
 * ContactDetailActivity with that name as the "org" extra.
 */
package com.quadanix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quadanix.R;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseActivity;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.CommonEntity;
import com.quadanix.bean.Contact;
import com.quadanix.db.ContactDB;
import com.quadanix.db.Contact_StatusDB;
import com.quadanix.http.ContactRespons;
import com.quadanix.http.Request;
import com.quadanix.ui.adapter.OrganizationAdaper;
import com.quadanix.utils.SortUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements BaseInit
{

    private ListView listView;
    private EditText mSearch;
    /**
     * oldData is the full sorted list, and searchData holds the matches for the current query; the
     * adapter shows one of the two.
     */
    private List<String> oldData, searchData;
    private OrganizationAdaper mAdapter;
    /**
     * Read from the "type" extra, with 1 as the default, and passed to getOrgs on the first load
     * and after every update.
     */
    private int type;
    private ContactDB contactDB;
    private Contact_StatusDB statusDB;
    private String currentContent;
    /**
     * TYPE_FILL and TYPE_UPDATE only choose which toast appears when the server returns no rows.
     */
    private final int TYPE_FILL = 111;
    private final int TYPE_UPDATE = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonlist);
        setTitle(R.string.contact_title);
        getSupportActionBar().setIcon(R.drawable.menu_item_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        type = getIntent().getIntExtra("type", 1);
        initViews();
        attachEvents();
        // fillData runs after attachEvents; the search listener touches oldData and mAdapter only
        // when the text changes, and by then fillData has set them.
        fillData();
    }

    @Override
    public void initViews()
    {
        listView = (ListView) findViewById(R.id.message_list);
        mSearch = (EditText) findViewById(R.id.search);
    }

    @Override
    public void attachEvents()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
            {
                Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                intent.putExtra("org", mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Filtering runs only once data is loaded; before that, each keystroke shows the
                // no-data toast instead.
                if (oldData != null && oldData.size() != 0)
                {
                    // Trimmed, so a query of only spaces counts as empty and brings back the full
                    // list.
                    currentContent = mSearch.getText().toString().trim();
                    searchData();
                }
                else
                {
                    showLongToast("暂无办公电话信息");
                }
            }
        });
    }

    public void searchData()
    {
        // An empty query restores the whole sorted list instead of filtering it.
        if (TextUtils.isEmpty(currentContent))
        {
            mAdapter.clear();
            mAdapter.addAll(oldData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (oldData != null && oldData.size() != 0)
        {
            // A new list is built for each search, so matches don't pile up across keystrokes.
            searchData = new ArrayList<String>();
        }
        for (String info : oldData)
        {
            // Plain case-sensitive substring match: the query "Sales" keeps "Sales East" but not
            // "sales".
            if (info.contains(currentContent))
            {
                searchData.add(info);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(searchData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void fillData()
    {
        contactDB = new ContactDB();
        statusDB = new Contact_StatusDB();
        mAdapter = new OrganizationAdaper(this);
        listView.setAdapter(mAdapter);
        try
        {
            // A database failure is only logged and leaves oldData null, which triggers the server
            // request below.
            oldData = contactDB.getOrgs(type);
        }
        catch (QuadanixException e)
        {
            e.printStackTrace();
        }
        // Missing or empty local data starts the first download with TYPE_FILL; otherwise the
        // cached names are sorted and shown at once.
        if (oldData == null || oldData.size() == 0)
        {
            requestData(TYPE_FILL);
        }
        else
        {
            parseSort();
        }
    }

    /**
     * 排序处理
     * 
     */
    public void parseSort()
    {
        if (oldData != null)
        {
            // setLetters and backLetters each return a list that replaces oldData, while sort's
            // return value is unused, so it takes effect on the list it is given; the three calls
            // run in this order.
            oldData = SortUtil.setLetters(oldData);
            SortUtil.sort(oldData);
            oldData = SortUtil.backLetters(oldData);
            // addAll appends, so a reload has to clear the adapter first, as requestData does.
            mAdapter.addAll(oldData);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void requestData(final int type)
    {
        // Stays null if the status table can't be read, and is then sent to requestOfficePhone as
        // null.
        String time = null;
        try
        {
            time = statusDB.getUpdateTime();
        }
        catch (QuadanixException e1)
        {
            e1.printStackTrace();
        }
        Request.getInstance().requestOfficePhone(this, time, new ContactRespons() {

            @Override
            public void onSuccess(CommonEntity<Contact> response)
            {
                String time = response.getTime();
                List<Contact> dataList = response.getArrs();
                // An empty reply leaves the local contacts and the stored time unchanged.
                if (dataList.size() <= 0)
                {
                    if (type == TYPE_UPDATE)
                    {
                        showLongToast("已经是最新数据了");
                    }
                    else
                    {
                        showLongToast("暂无办公电话信息");
                    }
                }
                else
                {
                    // The local table is replaced wholesale rather than merged, and the reply's
                    // time is stored for the next request.
                    contactDB.clear();
                    contactDB.insert(response.getArrs());
                    statusDB.update(time);
                    try
                    {
                        mAdapter.clear();
                        // ContactActivity.this.type is the activity's field; the parameter type
                        // shadows it and holds TYPE_FILL or TYPE_UPDATE.
                        oldData = contactDB.getOrgs(ContactActivity.this.type);
                        parseSort();
                    }
                    catch (QuadanixException e)
                    {
                        showShortToast(e.getMessage());
                        e.printStackTrace();
                    }
                    // Shown after the reload attempt even if getOrgs threw and only the error
                    // toast appeared.
                    showLongToast("更新完成");
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = false;
        switch (item.getItemId())
        {
            case R.id.menuitem_refresh:
                requestData(TYPE_UPDATE);
                // Returning true marks the refresh item as handled; every other item goes to the
                // superclass.
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getSupportMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }
}

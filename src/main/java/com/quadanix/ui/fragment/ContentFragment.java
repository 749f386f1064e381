/*
 * Shows one tab per column in a swipeable pager, and each page is a MessageFragment built for that
 * column. The columns come from the "item" argument when one was given; otherwise the subscribed
 * columns are read from ColumnDB on a background task. Both paths set up the adapter, the tab
 * strip binding and the indicator colour the same way. onCreateView runs initViews, attachEvents
 * and fillData in that order, because the later steps use the views created by initViews.
 * Selecting a page sets the application-wide REQUEST_TYPE to LOAD, and the subscribed icon opens
 * ColumnActivity for a result.
 */
package com.quadanix.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.ui.BaseFragment;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Column;
import com.quadanix.bean.REQUESTTYPE;
import com.quadanix.db.ColumnDB;
import com.quadanix.ui.ColumnActivity;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment implements BaseInit,
        View.OnClickListener
{

    private PagerSlidingTabStrip tabs;

    private ViewPager pager;

    /**
     * Columns passed in through the arguments. This is null when there are no arguments or no
     * "item" entry, and fillData uses that null to choose the database path.
     */
    private ArrayList<Column> bundleData;

    private ImageView mColumn;

    /**
     * Root view inflated by initViews and returned from onCreateView; the view lookups and the
     * returned layout all depend on it.
     */
    View view;

    /**
     * 构造内容
     */
    public static ContentFragment newInstance(Bundle bundle)
    {
        // Arguments set here are kept by the fragment manager, so the column list is available
        // again in onCreate after the fragment is recreated.
        ContentFragment content = new ContentFragment();
        content.setArguments(bundle);
        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // The cast only checks for ArrayList at runtime; the Column element type is not
            // checked, so the caller must store an ArrayList<Column> under "item".
            bundleData = (ArrayList<Column>)getArguments().getSerializable(
                    "item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Order matters: attachEvents and fillData dereference tabs, pager and mColumn, which are
        // only assigned in initViews.
        initViews();
        attachEvents();
        fillData();
        return view;
    }

    @Override
    public void initViews()
    {
        view = View.inflate(getActivity(), R.layout.content, null);
        tabs = (PagerSlidingTabStrip)view.findViewById(R.id.tabs);
        pager = (ViewPager)view.findViewById(R.id.pager);
        // 设置预加载数目
        pager.setOffscreenPageLimit(3);
        // The subscribed icon; attachEvents gives it this fragment as its click listener, and
        // onClick matches it by R.id.subscribed.
        mColumn = (ImageView)view.findViewById(R.id.subscribed);
    }

    @Override
    public void attachEvents()
    {
        mColumn.setOnClickListener(this);
        // The listener goes on the strip rather than the pager because PagerSlidingTabStrip
        // installs its own listener on the pager in setViewPager and forwards page events to this
        // one.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            // Runs on each page change, whether from a swipe or a tab tap, and writes a static
            // field shared across the application; nothing here resets it.
            @Override
            public void onPageSelected(int arg0)
            {
                // 当滑动时候
                QuadanixApplication.REQUEST_TYPE = REQUESTTYPE.LOAD;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

    }

    @Override
    public void fillData()
    {
        // Given columns are bound at once on the main thread; without them the list has to be
        // loaded from the database first.
        if (bundleData != null)
        {
            // The child fragment manager is used because the page fragments are nested inside this
            // fragment.
            pager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),
                    bundleData));
            // setViewPager must come after setAdapter, since the strip builds its tabs from the
            // adapter's count and page titles.
            tabs.setViewPager(pager);
            tabs.setShouldExpand(true);
            tabs.setIndicatorColor(getResources()
                    .getColor(R.color.actionbar_bg));
        }
        else
        {
            // The database read runs off the main thread, and the views are touched only in
            // onPostExecute, back on the main thread.
            new AsyncTask<Object, Integer, List<Column>>()
            {

                @Override
                protected List<Column> doInBackground(Object... params)
                {
                    List<Column> result = null;
                    try
                    {
                        result = new ColumnDB().getSubscribed();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<Column> result)
                {
                    // A null result means an exception was thrown. Null and empty both leave the
                    // pager without an adapter and the strip without tabs, as does a fragment that
                    // was replaced meanwhile, as on a recreated screen.
                    if (result != null && result.size() > 0 && isAdded())
                    {
                        pager.setAdapter(new MyPagerAdapter(
                                getChildFragmentManager(), result));
                        tabs.setViewPager(pager);
                        tabs.setShouldExpand(true);
                        tabs.setIndicatorColor(getResources().getColor(
                                R.color.actionbar_bg));
                    }
                }

            }.execute();

        }
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen page fragments and keeps only their saved
     * state, so getItem can be called again for a position that was shown before.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * The two-argument constructor is the one used in this class; the list is shared with the
         * caller, not copied.
         */
        private List<Column> mList = null;

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Column> list)
        {
            super(fm);
            mList = list;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The tab label is the column's name. For example, position 2 labels its tab with the
            // name of the third column.
            return mList.get(position).getName();
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // A fresh MessageFragment is built for the column at this position each time the
            // adapter needs the page.
            return MessageFragment.newInstance(mList.get(position));
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.subscribed :
                // The request code 1001 identifies this launch when the result comes back through
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(),
                        ColumnActivity.class), 1001);
                break;
            default :
                break;
        }
    }
}

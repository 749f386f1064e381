/*
 * Base for fragments that show a pull-to-refresh list: onCreateView runs the BaseInit steps in
 * order, and a pull from either end asks the subclass for data relative to the adapter's first or
 * last item. Subclasses supply the layout, mAdapter, fillData, the two loaders and onItemClick.
 */
package com.quadanix.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.bean.REQUESTTYPE;
import com.quadanix.ui.widget.TopTipBar;

public abstract class BaseListFragment<T> extends BaseFragment implements BaseInit, AdapterView.OnItemClickListener {

    protected View mView;
    /**
     * Never assigned here; a subclass must set it before the first pull, since onRefresh reads its
     * first or last item.
     */
    protected BaseAdapter<T> mAdapter;
    protected PullToRefreshListView mListView;
    public TopTipBar mTip;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews looks up views in mView, attachEvents needs the mListView found
        // there, and fillData runs once listeners are attached.
        mView = inflateLayout(inflater,container);
        initViews();
        attachEvents();
        fillData();
        return  mView;
    }

    public abstract View inflateLayout(LayoutInflater inflater,ViewGroup container);



    public abstract void getNewData(T message);

    public abstract void getOldData(T message);

    @Override
    public void initViews(){
        // The layout must contain views with the ids message_list and toast, and message_list must
        // be a PullToRefreshListView for this cast.
        mListView = (PullToRefreshListView) mView.findViewById(R.id.message_list);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (false, true) covers only the bottom loading view, so these labels apply
        // to the pull up for older data.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));
        mTip = (TopTipBar) mView.findViewById(R.id.toast);
    }

    @Override
    public void attachEvents(){

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set on each pull, in either direction, before either loader runs.
                QuadanixApplication.REQUEST_TYPE = REQUESTTYPE.TOUCH;
                // 下拉取比第一条更新的数据，上拉取比最后一条更早的数据
                if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    T ec = mAdapter.getFirst();
                    getNewData(ec);
                } else {
                    T ec = mAdapter.getLast();
                    getOldData(ec);
                }

            }
        });

        // The fragment itself is the click listener, so concrete subclasses must implement
        // onItemClick.
        mListView.setOnItemClickListener(this);
    }




}

/*
 * Lists favourite messages from FavoritesDB in a SwipeListView whose rows reveal a right-side
 * delete button. The first batch is read synchronously in fillData. When scrolling stops on the
 * last row, LoadAsynTask fetches older messages after the last shown one and appends them. Tapping
 * a row opens DetailActivity. The delete button records the row's id and position in fields, and
 * the confirm dialog later reads those fields to remove the row from the list view, the adapter's
 * list and the database, in that order.
 */
package com.quadanix.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.quadanix.R;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.base.ui.BaseFragment;
import com.quadanix.base.ui.BaseInit;
import com.quadanix.bean.Message;
import com.quadanix.common.Constants;
import com.quadanix.db.FavoritesDB;
import com.quadanix.ui.DetailActivity;
import com.quadanix.ui.adapter.FavoritesAdapter;
import com.quadanix.ui.view.SwipeListView;
import com.quadanix.ui.widget.AlertDialog;
import com.quadanix.ui.widget.TopTipBar;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements BaseInit
{
    private SwipeListView mListView;

    private FavoritesAdapter adapter;

    private FavoritesDB favoritesDB;

    /**
     * Tip bar used to report auto-loading and that there is no more data.
     */
    public TopTipBar mTip;

    private View mView = null;

    /**
     * Delete confirmation dialog, built once by getAlertDialog and reused for every delete.
     */
    private AlertDialog mDialog;

    /**
     * Database id of the row pending deletion; set by the right-button click and read when the
     * dialog is confirmed.
     */
    private long deleteId;

    /**
     * Adapter position of the same pending row, used for both the visible child and the list
     * index.
     */
    private int deleteposition;

    public static FavoritesFragment newInstance()
    {
        return new FavoritesFragment();
    }
    
    /**
     * attachToRoot is false, so the container only supplies layout parameters and the fragment
     * manager adds the view itself.
     */
    public View inflateLayout(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.favorites, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        mView = inflateLayout(inflater, container);
        // Created before fillData, which reads from it; a new instance is made each time the view
        // is created.
        favoritesDB = new FavoritesDB();
        initViews();
        attachEvents();
        fillData();
        return mView;
    }

    @Override
    public void initViews()
    {
        mTip = (TopTipBar) mView.findViewById(R.id.toast);
        mListView = (SwipeListView) mView.findViewById(R.id.lv_favorites);
        // The adapter starts empty, and it uses the list's right-view width to size the
        // swipe-revealed delete button.
        adapter = new FavoritesAdapter(getActivity(), new ArrayList<Message>(),
                mListView.getRightViewWidth());
    }

    @Override
    public void attachEvents()
    {
        adapter.setOnRightItemClickListener(new FavoritesAdapter.onRightItemClickListener()
        {

            @Override
            public void onRightItemClick(View v, int position)
            {
                // Showing the dialog before saving the fields is harmless, because confirm can
                // only run on a later main-thread event.
                getAlertDialog().show();
                deleteId = adapter.getItem(position).getId();
                deleteposition = position;
            }
        });

        // The adapter is attached here rather than in initViews, after its delete listener is set.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The position indexes the adapter directly; the list has no header rows here.
                Message message = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("data", message);
                // The message goes to DetailActivity as "data" with DATA_TYPE TYPE_FAVORITES.
                intent.putExtra(Constants.DATA_TYPE, Constants.TYPE_FAVORITES);
                getActivity().startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 判断获取最下面那条 如果到最下面时间就加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    // This fires only when the last row is visible, for example at index 19 of 20
                    // rows. With an empty list, -1 equals 0 - 1, so it also fires.
                    if (view.getLastVisiblePosition() == view.getCount() - 1)
                    {
                        mTip.show("自动加载更多数据");
                        new LoadAsynTask().execute();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    @Override
    public void fillData()
    {
        try
        {
            // On QuadanixException the adapter keeps its empty initial list, so the "no more data"
            // tip appears.
            adapter.setData(favoritesDB.getFavoritesMessages());
        }
        catch (QuadanixException e) 
        {
            e.printStackTrace();
        }
        // An empty adapter after the first read, whether because of no rows or an exception, shows
        // the "no more data" tip.
        if (adapter.getCount() == 0)
        {
            mTip.show("没有更多的数据啦");
        }
    }

    public AlertDialog getAlertDialog()
    {
        // Lazy creation means the listener below is registered only once, and it always acts on
        // the current deleteId and deleteposition.
        if (mDialog == null)
        {
            mDialog = new AlertDialog.Builder(getActivity()).setTitle("删除收藏")
                    .setContent("你确定删除本条收藏么？")
                    .setOnDialogClickListener(new AlertDialog.OnAlertDialogClickListener()
                    {

                        @Override
                        public void onClickConfirm()
                        {
                            // getChildAt counts only visible children, so the first visible
                            // position is subtracted. For example, position 12 with row 10 at the
                            // top gives child 2.
                            mListView.deleteItem(mListView.getChildAt(deleteposition - mListView.getFirstVisiblePosition()));
                            // The row is removed from the adapter's own list by index, then from
                            // the database by id; notifyDataSetChanged then redraws the list
                            // without it.
                            adapter.getmList().remove(deleteposition);
                            favoritesDB.removeBy(deleteId);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onClickCancel()
                        {

                        }
                    }).create();
        }
        return mDialog;
    }

    /**
     * Loads the next page of older favourites in the background, starting after the adapter's last
     * item.
     */
    class LoadAsynTask extends AsyncTask<Object, Integer, List<Message>>
    {

        @Override
        protected List<Message> doInBackground(Object... params)
        {
            List<Message> result = null;
            // The last item is read at the start of the background work; its id serves as the
            // cursor.
            Message last = adapter.getLast();
            try
            {
                // The id 0 is passed when the adapter holds nothing yet.
                result = favoritesDB.getOldMessage(last == null ? 0 : last.getId());
            }
            catch (QuadanixException e)
            {
                // After an exception, result stays null, and onPostExecute shows the "no more
                // data" tip.
                e.printStackTrace();
            }
            return result;

        }

        protected void onPostExecute(List<Message> result)
        {
            if (result != null && result.size() != 0)
            {
                // New rows are appended after the existing ones.
                adapter.addOld(result);
                adapter.notifyDataSetChanged();

                // 如果是向下移动 那么最后的那天数据的当前位置为ListView的数量减去添加进来的数量
                mListView
                        .setSelection(adapter.getCount() - result.size());
            }
            else
            {
                // Shown for both a null result and an empty one.
                mTip.show("没有更多的数据啦");
            }
        }
    }
}

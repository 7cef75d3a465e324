/*
 * Lets the user reorder and toggle country channels read from the Channel.snadb cache, shown in
 * one RecyclerView whose rows drag only up or down. The adapter and the drag callback work on
 * countryChannelData itself. A checkbox tap updates that channel's show flag, and each drag end
 * saves the list. Both save the whole list through saveCountryChannels, which keeps visibility and
 * order together.
 */
package app.framework.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import app.framework.entity.ChannelTab;
import app.framework.ui.adapter.ChannelAdapter;
import app.framework.utils.CacheDatabase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sigma.news.R;

import java.util.ArrayList;

public class CountryEditFragment extends BaseFragment implements OnItemDragListener {

  private ChannelAdapter channelAdapter;
  private ArrayList<ChannelTab> countryChannelData;

  private RecyclerView rvChannel;
  private ItemTouchHelper mItemTouchHelper;
  private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;

  public CountryEditFragment() {
  }

  /**
   * Opens the cache before reading; the result must be stored in countryChannelData before the
   * adapter is built on it.
   */
  public ArrayList<ChannelTab> getCountryChannelData() {
    CacheDatabase.open("Channel.snadb");
    return CacheDatabase.getCountryChannels();
  }

  @Override protected View initView() {
    countryChannelData = getCountryChannelData();
    View view = View.inflate(getActivity(), R.layout.fragment_channel_country, null);
    rvChannel = view.findViewById(R.id.rv_channel);

    rvChannel.setLayoutManager(new LinearLayoutManager(getActivity()));
    channelAdapter = new ChannelAdapter(countryChannelData);
    mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(channelAdapter);
    mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
    mItemTouchHelper.attachToRecyclerView(rvChannel);
    // Only up and down moves are allowed, which matches a single-column list.
    mItemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    // Without the helper passed here, rows would not start a drag.
    channelAdapter.enableDragItem(mItemTouchHelper);

    channelAdapter.setOnItemDragListener(this);

    rvChannel.setAdapter(channelAdapter);

    channelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's clickable child must be a CheckBox for this cast, and position indexes
        // countryChannelData directly.
        CheckBox ckEditChannel = (CheckBox) view;
        countryChannelData.get(position).setShow(ckEditChannel.isChecked());
        CacheDatabase.open("Channel.snadb");
        CacheDatabase.saveCountryChannels(countryChannelData);
        return true;
      }
    });

    return view;
  }

  @Override public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    Log.e("onItemDragStart", "drag start" + pos);
  }

  @Override public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    Log.e("onItemDragMoving", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
  }

  /**
   * The whole list is saved after each drop, so the new order is kept after the screen closes.
   */
  @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
    Log.e("onItemDragEnd", "" + pos);
    CacheDatabase.open("Channel.snadb");
    CacheDatabase.saveCountryChannels(countryChannelData);
  }
}

/*
 * Channel editing screen with two lists read from the Channel.snadb cache. Fixed channels are
 * shown in a ListView, and normal channels in a RecyclerView whose rows can be dragged up or down
 * to reorder them. A checkbox tap on a normal row changes that channel's show flag and saves the
 * list at once. The end of each drag writes the whole normal list back, so the stored order and
 * visibility follow the adapter's list. Each read and write here opens the database first.
 */
package app.framework.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import app.framework.entity.ChannelTab;
import app.framework.ui.adapter.ChannelAdapter;
import app.framework.ui.adapter.ChannelFixedAdapter;
import app.framework.utils.CacheDatabase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sigma.news.R;

import java.util.ArrayList;

public class ChannelEditFragment extends BaseFragment implements OnItemDragListener {

  private ListView lvChannel;
  private ChannelFixedAdapter channelFixedAdapter;
  private ChannelAdapter channelAdapter;
  private ArrayList<ChannelTab> fixedChannelData;
  private ArrayList<ChannelTab> normalChannelData;

  private RecyclerView rvChannel;
  private ItemTouchHelper mItemTouchHelper;
  private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;

  public ChannelEditFragment() {
  }

  /**
   * The returned list becomes the fixed adapter's backing data and is not saved again from this
   * screen.
   */
  public ArrayList<ChannelTab> getFixedChannelData() {
    CacheDatabase.open("Channel.snadb");
    return CacheDatabase.getFixedChannels();
  }

  public ArrayList<ChannelTab> getNormalChannelData() {
    CacheDatabase.open("Channel.snadb");
    return CacheDatabase.getNormalChannels();
  }

  /**
   * Both lists are loaded before inflating, so the adapters are built with their data.
   */
  @Override protected View initView() {
    fixedChannelData = getFixedChannelData();
    normalChannelData = getNormalChannelData();

    View view = View.inflate(getActivity(), R.layout.fragment_channel_normal, null);
    lvChannel = view.findViewById(R.id.lv_channel);
    rvChannel = view.findViewById(R.id.rv_channel);

    rvChannel.setLayoutManager(new LinearLayoutManager(getActivity()));

    channelFixedAdapter = new ChannelFixedAdapter(getActivity(), fixedChannelData);
    // The adapter holds normalChannelData itself, so a drag reorders the same list that
    // onItemDragEnd and the checkbox handler save.
    channelAdapter = new ChannelAdapter(normalChannelData);
    mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(channelAdapter);
    // The helper must be attached to the RecyclerView and also passed to enableDragItem, or rows
    // will not start a drag.
    mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
    mItemTouchHelper.attachToRecyclerView(rvChannel);
    mItemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    channelAdapter.enableDragItem(mItemTouchHelper);

    // This fragment receives the drag start, move and end callbacks.
    channelAdapter.setOnItemDragListener(this);

    lvChannel.setAdapter(channelFixedAdapter);
    rvChannel.setAdapter(channelAdapter);

    channelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked child is cast to CheckBox, so the row's clickable child must be one. Its
        // state after the tap becomes the show flag at that position, and the full list is saved
        // immediately.
        CheckBox ckEditChannel = (CheckBox) view;
        normalChannelData.get(position).setShow(ckEditChannel.isChecked());
        CacheDatabase.open("Channel.snadb");
        CacheDatabase.saveNormalChannels(normalChannelData);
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
   * Saving after the drop, once the adapter has moved the item, makes the stored order match what
   * is on screen; pos is the final position.
   */
  @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
    Log.e("onItemDragEnd", "" + pos);
    CacheDatabase.open("Channel.snadb");
    CacheDatabase.saveNormalChannels(normalChannelData);
  }
}

/*
 * Lists source types in a single row layout that shows only each type's name, passed through
 * UiUtil.toSpanned.
 */
package app.framework.ui.adapter;

import app.framework.entity.data.SourceType;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;

import java.util.List;

public class SourceTypeAdapter extends BaseMultiItemQuickAdapter<SourceType, BaseViewHolder> {

    public SourceTypeAdapter(List<SourceType> data) {
        super(data);
        // Every row uses source_type_item, registered under the one key SOURCE_TYPE.
        addItemType(SourceType.SOURCE_TYPE, R.layout.source_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SourceType item) {
        helper.setText(R.id.source_type_title, UiUtil.toSpanned(item.getName()));
    }

}

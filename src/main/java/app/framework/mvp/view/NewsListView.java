package app.framework.mvp.view;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

/**
 * View of a paged news list (news channels, similar news, video lists).
 */
public interface NewsListView {

    void showProgress();

    void hideProgress();

    /**
     * count is the number of items in list. When isFinished is set there are no further pages.
     */
    void loadSuccess(ArrayList<NewsList> list, int count, boolean isFinished);

    void loadError(ArrayList<NewsList> list, String msg, boolean isFinished);

    void refreshSuccess(ArrayList<NewsList> list, int count);

    void refreshError(ArrayList<NewsList> list, String msg);

}

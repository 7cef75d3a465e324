package app.framework.mvp.view;

import app.framework.entity.data.NewsList;

import java.util.ArrayList;

/**
 * View of one source's news, with the offline items as fallback.
 */
public interface NewsView {

    void showProgress();

    void hideProgress();

    void refreshSuccess(ArrayList<NewsList> newsList, int newCount);

    void refreshError(ArrayList<NewsList> newsList, String msg);

    void loadSuccess(ArrayList<NewsList> newsList, int totalItems, boolean noMoreNews);

    /**
     * Shows offline items in place of server news. noMoreNews ends paging.
     */
    void loadOffLine(ArrayList<NewsList> newsList, boolean noMoreNews);

}

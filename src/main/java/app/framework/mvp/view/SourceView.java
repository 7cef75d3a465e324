/*
 * Shows progress while the sources of a type load, receives those sources or an error, and hears
 * the count of offline news inserted.
 */
package app.framework.mvp.view;

import app.framework.entity.data.Source;

import java.util.ArrayList;

/**
 * View of the sources of one source type.
 */
public interface SourceView {

    void showProgress();

    void hideProgress();

    void loadSource(ArrayList<Source> sourceList);

    void loadErrorSource(ArrayList<Source> sourceList, String errorMessage);

    void loadOfflineNewsSuccee(int insertCount);

    void loadOfflineNewsError(String error);

}

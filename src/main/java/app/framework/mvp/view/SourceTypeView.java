/*
 * Receives the source type list when it loads, or a list with an error message when loading fails.
 */
package app.framework.mvp.view;

import app.framework.entity.data.SourceType;

import java.util.ArrayList;

/**
 * View of the source types.
 */
public interface SourceTypeView {

    void loadSubChannels(ArrayList<SourceType> sourceTypeList);

    void loadErrorSubChannels(ArrayList<SourceType> sourceTypeList, String error);

}

package app.framework.presenter;

/**
 * 与 View 对应的 Presenter
 */
public interface SourceTypePresenter {

    /**
     * Load source types of the given support type.
     */
    void loadSourceInfo(String supportType);

}

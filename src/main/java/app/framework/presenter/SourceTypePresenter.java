package app.framework.presenter;

/**
 * 与 View 对应的 Presenter
 */
public interface SourceTypePresenter {

    /**
     * Load source types for the given country.
     */
    void loadSourceInfo(String countryIso);

}

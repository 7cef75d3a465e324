package app.framework.presenter;

/**
 * Presenter for sources and their offline news.
 */
public interface SourcePresenter {
    /**
     * Load sources.
     *      loadSource
     */
    void loadSource(String  country, String language);

    /**
     * Load offline news for sources.
     *      loadSourceOffLine
     */
    void loadSourceOffLine(String country, String language, String category, String code,
                              String source, String timeZone, String onedayBefore);

}

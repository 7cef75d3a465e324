package app.framework.presenter;

/**
 * Presenter for sources and their offline news.
 */
public interface SourcePresenter {
    /**
     * Load sources.
     *      loadSource
     */
    void loadSource(String  typeId, String queryBy);

    /**
     * Load offline news for sources.
     *      loadSourceOffLine
     */
    void loadSourceOffLine(String sourceId, String from, String to, String count,
                              String typeId, String queryBy, String offLine);

}

package app.framework.presenter;

/**
 * 与 View 对应的 Presenter
 */
public interface VideoChannelPresenter {

    /**
     * Load video channels.
     *      loadVideoChannels
     */
    void loadVideoChannels(String supportType);

}

package app.framework.http;

import app.framework.BaseApplication;
import app.framework.net.NetworkJob;

import com.path.android.jobqueue.JobManager;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient and one job queue for the app: a queued NetworkJob builds its request when
 * added and runs it through getClient() on a queue thread.
 */
public class OkHttpManager {

    /**
     * Created lazily under the class lock, so every caller shares one client and one job queue.
     */
    private static OkHttpManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * BaseApplication.getInstance() must be ready before the first call to getInstance().
     */
    private final JobManager jobManager = new JobManager(BaseApplication.getInstance());

    private OkHttpManager() {
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void enqueue(NetworkJob job) {
        jobManager.addJob(job);
    }
}

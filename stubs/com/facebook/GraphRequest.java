// Plain stand-in for the Facebook SDK (com.facebook core): no network, only what the app calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the /me request from the account in the given token (id, name and
 * picture{data{url,is_silhouette}}); without a token the response carries an error.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * All parameters, fields included, are ignored; the SDK would return only the requested
     * fields.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The callback runs on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException("No access token")));
                    return;
                }
                JSONObject me = new JSONObject();
                try {
                    me.put("id", accessToken.userId);
                    me.put("name", accessToken.name);
                    me.put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", accessToken.pictureUrl).put("is_silhouette", false)));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
                    return;
                }
                callback.onCompleted(me, new GraphResponse(null));
            }
        });
    }
}

// Stand-in for the Facebook SDK's Graph API request (the service is not rebuilt): a request answers
// only with what putResponse put in for its path and parameters, else it fails. As in the SDK, the
// callback runs later on the main thread.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, JSONObject> RESPONSES = new HashMap<>();
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * The token is dropped; the SDK sends it with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    /**
     * Puts in the answer to a request, named by its path and query, such as "me/friends?after=c1".
     */
    public static void putResponse(String request, JSONObject json) {
        RESPONSES.put(request, json);
    }

    public void executeAsync() {
        Uri.Builder request = new Uri.Builder().path(graphPath);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                request.appendQueryParameter(key, parameters.getString(key));
            }
        }
        // Answers from RESPONSES instead of the Graph API; an unknown request wraps null.
        GraphResponse response = new GraphResponse(RESPONSES.get(request.build().toString()));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }
}

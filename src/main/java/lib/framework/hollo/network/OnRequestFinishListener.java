package lib.framework.hollo.network;

import com.android.volley.VolleyError;

/**
 * Callback of a request: the parsed data and the response info on success, the VolleyError on failure.
 */
public interface OnRequestFinishListener<T> {

    void onRequestFinished(T data, ResponsAttachInfo info, VolleyError err);
}

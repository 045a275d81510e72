/*
 * Builds Volley JSON requests from the URL, method, parameters and listener that a subclass
 * supplies, and unpacks the server's reply envelope. The inner request takes its headers from
 * VolleyRequestManager, AES-encrypts the body when the encrypt header is set, and decrypts
 * responses that carry it. Replies are split into code, msg and data. A heart object is pulled out
 * of data and passed to VolleyRequestManager before the listener gets the data and the whole
 * HttpResponse.
 */
package lib.framework.hollo.network;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import normenex.hgt.android.models.Heart;
import normenex.hgt.android.utils.AESUtils;
import normenex.hgt.android.view_route.ViewRoute;
import normenex.hgt.application.HgtApplication;
import normenex.hgt.https.HttpHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.parsers.JSONParser;
import lib.framework.hollo.utils.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic Json request class
 */
public abstract class BaseJsonRequest {

    /**
     * Shared by every request; changeHost replaces it for all instances, and subclasses read it
     * through getHost.
     */
    private static String HOST = HttpHost.HOST;

    private Context context;
    private String url;

    /**
     * 默认为true
     */
    protected boolean isNeedToken = true;

    protected abstract String getUrl();

    protected abstract int getMethod();

    protected abstract Map<String, Object> getParams();

    protected abstract OnRequestFinishListener<JSONObject> getListener();

    public static void changeHost(String host) {
        BaseJsonRequest.HOST = host;
    }

    protected String getHost() {
        return HOST;
    }

    /**
     * Must run before needToReSignIn, which uses the stored context. A null params map gives a
     * request with no body and an empty logged string; otherwise the map becomes the JSON body.
     */
    JSONRequest getJSONRequest(Context context) {
        this.context = context;
        url = getUrl();

        JSONObject jsonRequest = null;
        Map<String, Object> params = getParams();
        if (params != null) {
            jsonRequest = new JSONObject(params);
        }
        String str = jsonRequest == null ? "" : jsonRequest.toString();
        Logger.i("URL=" + url + "\nREQUEST-params:" + str);
        return new JSONRequest(getMethod(), url, jsonRequest, getListener());
    }

    /**
     * Per-attempt timeout. With one retry and a backoff multiplier of 1.0, Volley waits 20000 ms
     * on the first try and 40000 ms on the retry.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    /**
     * Body bytes that getHeaders prepares and getBody returns, shared between the two calls on
     * this instance.
     */
    private byte[] aesBody;

    private class JSONRequest extends JsonObjectRequest {

        private JSONRequest(int method, final String url, JSONObject jsonRequest, final OnRequestFinishListener listener) {
            super(method, url, jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Logger.d("URL=" + url);
                    Logger.json(jsonObject.toString());
                    Logger.i("URL=" + url + "\nRESPONSE=" + jsonObject.toString());
                    HttpResponse result = new HttpResponse();
                    JSONParser mParser = JSONParser.getInstance();

                    JSONObject json_dataObject;
                    JSONArray json_dataArray;
                    try {
                        if (jsonObject.has("code")) {
                            // Code -10001 runs needToReSignIn first; the code is still stored and
                            // the listener is still called afterwards.
                            if (jsonObject.getInt("code") == -10001) {
                                needToReSignIn();
                            }
                            result.setCode(jsonObject.getInt("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                            result.setMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // data is read as an object first; if that throws, for example because
                        // data is a JSON array, the catch below stores it as a JSONArray instead.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            json_dataObject = jsonObject.getJSONObject("data");
                            result.setData(json_dataObject);
                            JSONObject json_heartObject = null;
                            if (json_dataObject.has("heart")) {
                                json_heartObject = json_dataObject.getJSONObject("heart");
                            }
                            // When heart is absent, null goes to the parser. The heart is removed
                            // from data so that listeners see only the payload, and it is handed
                            // on only for token requests; handleHeart ignores a null heart.
                            Heart mHeart = mParser.parserJSONObject(json_heartObject, Heart.class);
                            result.setHeart(mHeart);
                            json_dataObject.remove("heart");
                            if (isNeedToken) {
                                VolleyRequestManager.getInstance().handleHeart(result.getHeart());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        try {
                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                json_dataArray = jsonObject.getJSONArray("data");
                                result.setData(json_dataArray);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        listener.onRequestFinished(result.getData(), result, null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError != null && volleyError.networkResponse != null)
                        Logger.d("==error code:" + volleyError.networkResponse.statusCode);
                    if (listener != null) {
                        // Failures reach the same listener with null data, null info and the
                        // Volley error.
                        listener.onRequestFinished(null, null, volleyError);
                    }
                }
            });

            Logger.d("URL=" + url);

            setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                    1, 1.0f));
        }

        /**
         * getBody returns whatever this method last prepared, so the headers must be requested
         * before the body for the encrypted bytes to be sent.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            /* 获取全局设置中的Headers */
            Map<String, String> headers = VolleyRequestManager.getInstance().getHttpHeaders(isNeedToken);
            // super.getBody() is the UTF-8 JSON of the request object. When the encrypt header
            // equals CIPHER_FLAG, it is Base64-encoded without line breaks and then AES-encrypted
            // with HttpHost.SEED; otherwise it is sent as is.
            byte[] data = super.getBody();
            String encrypt = headers.get(Constant.ENCRYPT_HEADER);
            if (data != null && Constant.CIPHER_FLAG.equals(encrypt)) {
                try {
                    aesBody = AESUtils.Encrypt(Base64.encode(data, Base64.NO_WRAP), HttpHost.SEED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                aesBody = data;
            }
            return headers;
        }

        @Override
        public byte[] getBody() {
            return aesBody;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            byte[] data = response.data;

            // An empty or missing body yields null rather than a Response.
            if (data == null || data.length == 0) {
                return null;
            }

            // Requests without a token first try the body as plain JSON; if that parse fails, they
            // fall through to the encrypted path below.
            if (!isNeedToken) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(data));
                    return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String isEncrypt = response.headers.get(Constant.ENCRYPT_HEADER);
            // Decryption happens only when the response carries the encrypt header set to
            // CIPHER_FLAG; otherwise data goes straight to the final JSON parse.
            if (Constant.CIPHER_FLAG.equals(isEncrypt)) {
                String result_base64_json = null;
                try {
                    result_base64_json = new String(AESUtils.Decrypt(data, HttpHost.SEED));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }

                // The decrypted text is cut at every '=', each piece is Base64-decoded on its own,
                // and the results are joined. For example, 'QUI=Qw==' gives the pieces 'QUI' and
                // 'Qw', since split drops trailing empty strings; an empty piece from a '==' in
                // the middle decodes to zero bytes.
                String[] base64_strs = result_base64_json.split("=");

                List<byte[]> decode_json_bytes = new ArrayList<>();
                int total_length = 0;
                for (String base64_str : base64_strs) {
                    byte[] out = Base64.decode(base64_str.trim(), Base64.DEFAULT);
                    total_length += (out == null ? 0 : out.length);
                    decode_json_bytes.add(out);
                }

                // total_length is the sum of the decoded lengths, so the array holds every piece
                // exactly.
                byte[] json_bytes = new byte[total_length];
                int begin = 0, lenth;
                for (byte[] tmp : decode_json_bytes) {
                    if (tmp != null && (lenth = tmp.length) > 0) {
                        System.arraycopy(tmp, 0, json_bytes, begin, lenth);
                        begin += lenth;
                    }
                }

                data = json_bytes;
            }

            // The bytes go through JsonObjectRequest's own parsing with the original status and
            // headers.
            return super.parseNetworkResponse(new NetworkResponse(
                    response.statusCode, data, response.headers,
                    response.notModified));
        }
    }

    /**
     * Clears stored sign-in data, posts TokenInvalidEvent on the application's event bus, then
     * opens the sign view, using the context from the last getJSONRequest call.
     */
    public void needToReSignIn() {
        HgtApplication mApplication = (HgtApplication) context
                .getApplicationContext();
        mApplication.clearSignInfo();

        mApplication.getEventBus().post(new TokenInvalidEvent());
        ViewRoute.goDestView(context, ViewRoute.RouteViewType.VIEW_SIGN, null);
    }
}

/*
 * Files a repair report for one bicycle, carrying fault type codes, image references and free
 * text. getParams converts the int array and the string list into org.json JSONArray values, so
 * they travel as arrays inside the POST body. A code-0 reply is parsed into BicycleReportRespone
 * for the caller; any other outcome gives null plus info and err.
 */
package normenex.bicycle.http.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpHost;
import normenex.bicycle.http.responses.BicycleReportRespone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.framework.hollo.network.BaseJsonRequest;
import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;
import lib.framework.hollo.parsers.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 单车报修
 * 
 * 接口地址：/bicycle/report_repair
 * 
 */
public class BicycleReportRequest extends BaseJsonRequest {

	private final static String url = "/bicycle/report_repair";

	private String bicycleId;

	/**
	 * May be null; getParams then sends an empty array under repair_type.
	 */
	private int[] repairType;

	/**
	 * May be null; getParams substitutes an empty list so img_array is still sent.
	 */
	private List<String> imgArray;

	private String reportText;

	private OnRequestFinishListener<BicycleReportRespone> mListener;

	public BicycleReportRequest(String bicycleId, int[] repairType, List<String> imgArray,
			String reportText, OnRequestFinishListener<BicycleReportRespone> listener) {
		this.bicycleId = bicycleId;
		this.repairType = repairType;
		this.imgArray = imgArray;
		this.reportText = reportText;
		mListener = listener;
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bicycle_id", bicycleId);
		// Copied one int at a time into the JSONArray, so {2, 5} is sent as [2,5] and a null array
		// as [].
		JSONArray types = new JSONArray();
		if (repairType != null) {
			for (int type : repairType) {
				types.put(type);
			}
		}
		params.put("repair_type", types);
		// A null list becomes an empty ArrayList first, so the key is always present as [] instead
		// of being absent or null.
		params.put("img_array", new JSONArray(imgArray == null ? new ArrayList<String>() : imgArray));
		// The text is put in as given; a null text still creates the report_text key with a null
		// value.
		params.put("report_text", reportText);
		return params;
	}

	@Override
	protected String getUrl() {
		return BicycleHttpHost.getHost() + url;
	}

	@Override
	protected int getMethod() {
		return Request.Method.POST;
	}

	@Override
	protected OnRequestFinishListener<JSONObject> getListener() {
		return new OnRequestFinishListener<JSONObject>() {
			@Override
			public void onRequestFinished(JSONObject jsonObj,
					ResponsAttachInfo info, VolleyError err) {
				BicycleReportRespone response = null;
				// Parsed only on code 0; otherwise the caller receives null together with the
				// attach info and error.
				if (null != info && info.getCode() == 0) {
					response = JSONParser.getInstance().parserJSONObject(
							jsonObj, BicycleReportRespone.class);
				}
				if (null != mListener) {
					mListener.onRequestFinished(response, info, err);
				}
			}
		};
	}
}

/*
 * Uploads the offline lock records in one request. Once the server answers with code 0, it passes
 * the same list to the DAO for local removal. setLockHistoryVos must be called before upload, or
 * nothing is sent.
 */
package normenex.bicycle.modules;

import com.android.volley.VolleyError;

import normenex.bicycle.http.BicycleHttpRequestHelper;
import normenex.hgt.dao.orms.BicycleLockInfoDao;
import normenex.hgt.dao.vo.BicycleLockHistoryVo;

import java.util.List;

import lib.framework.hollo.network.OnRequestFinishListener;
import lib.framework.hollo.network.ResponsAttachInfo;

/**
 * 上传离线的锁车记录，上传成功的记录从本地删除
 */
public class UploadLockHistory {

	private List<BicycleLockHistoryVo> mLockHistoryVos;

	public void setLockHistoryVos(List<BicycleLockHistoryVo> vos) {
		this.mLockHistoryVos = vos;
	}

	public void upload() {
		// Copied into a final local so the callback removes the list that was sent, even if
		// setLockHistoryVos replaces the field while the request is in flight.
		final List<BicycleLockHistoryVo> vos = mLockHistoryVos;
		if (vos == null || vos.isEmpty()) {
			return;
		}
		BicycleHttpRequestHelper.uploadLockHistoryRequest(vos, new OnRequestFinishListener<Object>() {
			@Override
			public void onRequestFinished(Object jsonObj, ResponsAttachInfo info, VolleyError err) {
				if (null != info && info.getCode() == 0) {
					new BicycleLockInfoDao().removeLockHistory(vos);
				}
			}
		});
	}
}

/*
 * Jackson-mapped answer of an update check. It says whether an update exists and whether it is
 * forced, and gives the newer version's name, build number, notes and package location.
 */
package lib.framework.hollo.app_update;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 版本信息
 *
 */
public class VersionInfo implements Serializable {

	/** 0 无更新 1 可选更新 2 强制更新 */
	@JsonProperty("type")
	private int type;

	/** 版本名 */
	@JsonProperty("version")
	private String version;

	/**
	 * Integer build number of the offered version, the counterpart of
	 * PackageUtils.getAppVersionCode for the installed app.
	 */
	@JsonProperty("version_code")
	private int versionCode;

	/** 更新说明 */
	@JsonProperty("desc")
	private String desc;

	/** 安装包地址 */
	@JsonProperty("android_url")
	private String androidUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
}

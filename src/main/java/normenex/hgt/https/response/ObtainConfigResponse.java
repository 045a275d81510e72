/*
 * Wraps the app_config object of the config reply, which ObtainConfigRequest parses on code 0.
 */
package normenex.hgt.https.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import normenex.hgt.android.models.AppConfig;

/**
 * 全局配置
 */
public class ObtainConfigResponse {

	@JsonProperty("app_config")
	private AppConfig appConfig;

	public AppConfig getAppConfig() {
		return appConfig;
	}
}

/*
 * Jackson-mapped repair-report reply that carries only the server's report id.
 */
package normenex.bicycle.http.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 报修结果
 */
public class BicycleReportRespone {

	@JsonProperty("report_id")
	private String reportId;
}

package normenex.hgt.https.response;

/**
 * 无数据的成功回复（code 为 0）
 */
public class SuccessResponse {
}

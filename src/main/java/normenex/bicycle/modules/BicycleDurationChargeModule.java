/*
 * Builds the view shown during a ride and fills the parts that come from saved configuration. The
 * constructor inflates bicycle_charging_view, looks up its text views, and fills the ad panel and
 * charge description once from AppConfig. The caller then places getView() in its layout and
 * pushes the unlock time, the duration and the cost through the setters as they change. The
 * setters only format values and set text, so they can be called repeatedly.
 */
package normenex.bicycle.modules;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normenex.bike.R;

import normenex.bicycle.models.BicycleAdInfo;
import normenex.bicycle.models.ChargeInfo;
import normenex.hgt.android.models.AppConfig;
import normenex.hgt.android.utils.DateUtils;
import normenex.hgt.android.utils.PriceFormatUtils;

import lib.framework.hollo.utils.GeneralTools;

public class BicycleDurationChargeModule {
	private Context mContext;
	private View mView;
	private TextView unlockTimeText;
	private TextView durationTimeText;
	private TextView durationCostText;
	private TextView descText;
	private View adInfoView;
	private TextView adTitleText;
	private TextView adDescText;
	
	private BicycleAdInfo mBicycleAdInfo;
	
	public BicycleDurationChargeModule(Context context) {
		this.mContext = context;
		mView = View.inflate(context, R.layout.bicycle_charging_view, null);
		unlockTimeText = (TextView) mView.findViewById(R.id.unlock_time_text);
		durationTimeText = (TextView) mView.findViewById(R.id.duration_time_text);
		durationCostText = (TextView) mView.findViewById(R.id.duration_cost_text);
		
		descText = (TextView) mView.findViewById(R.id.desc);
		
		adInfoView = mView.findViewById(R.id.ad_info_view);
		adTitleText = (TextView) mView.findViewById(R.id.ad_title_text);
		adDescText = (TextView) mView.findViewById(R.id.ad_desc_text);
		
		AppConfig config = AppConfig.getConfig(context);
		// Both the ad panel and the charge description are filled only inside this block. Without
		// ad info, descText keeps its layout text, and adInfoView keeps its layout visibility.
		if (config != null && config.getBicycleAdInfo() != null) {
			mBicycleAdInfo = config.getBicycleAdInfo();
			if (mBicycleAdInfo != null) {
				adInfoView.setVisibility(View.VISIBLE);
				adTitleText.setText(mBicycleAdInfo.getTitle());
				adDescText.setText(mBicycleAdInfo.getLinkDesc());
				
				String url = mBicycleAdInfo.getUrl();
				// The underline and the click handler are added only for a non-empty URL, so an ad
				// without a link shows as plain text.
				if (!TextUtils.isEmpty(url)) {
					adDescText.getPaint().setFlags(adDescText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);	//下划线
					
					adDescText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The URL is read again from the field when the click happens rather
							// than captured when the handler is created.
							GeneralTools.openBrowser(mContext, mBicycleAdInfo.getUrl());
						}
					});
				}
			}
			
			
			ChargeInfo chargeInfo = config.getChargeInfo();
			if (chargeInfo != null) {
				descText.setText(chargeInfo.getDesc());
			}
		}
	}
	
	public View getView() {
		return this.mView;
	}
	
	public void setUnlockTime(long time) {
		// The caller passes seconds; multiplying by 1000 gives milliseconds, e.g. 1500000000
		// becomes 1500000000000 before formatting.
		String timeStr = DateUtils.formatBicycleDate(time * 1000);
		unlockTimeText.setText(timeStr);
	}
	
	public void setDurationTime(int time) {
		String timeStr = DateUtils.formatBicycleDurationTime(time);
		durationTimeText.setText(timeStr);
	}
	
	public void setCharge(float price) {
		// The text is the prefix 当前费用：, then the price as formatted by PriceFormatUtils, then 元.
		durationCostText.setText("当前费用：" + PriceFormatUtils.formatPrice(price) + "元");
	}

}

/*
 * Connects the charge screen's layout to a BicycleChargeActivity. bind looks up each required view
 * by id in the source, casts it into the matching field of the target and, for clickable views,
 * installs a debouncing listener that forwards the click. The four amount views forward to
 * target.onClick, while the confirm button and the two payment-type rows forward to
 * target.OnClick, which tells them apart by view id. unbind clears only the fields that bind
 * filled.
 */
package normenex.bicycle.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class BicycleChargeActivity$$ViewBinder<T extends BicycleChargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description in its message when an id is absent, so
   * every id here must exist in the inflated layout before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charge_balance, "field 'chargeBalance'");
    target.chargeBalance = finder.castView(view, R.id.charge_balance, "field 'chargeBalance'");
    // Each amount view is stored in a field and also given a listener, because the activity
    // restyles all four on every tap.
    view = finder.findRequiredView(source, R.id.charge_$10, "field 'chargeAmount$10' and method 'onClick'");
    target.chargeAmount$10 = finder.castView(view, R.id.charge_$10, "field 'chargeAmount$10'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charge_$20, "field 'chargeAmount$20' and method 'onClick'");
    target.chargeAmount$20 = finder.castView(view, R.id.charge_$20, "field 'chargeAmount$20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charge_$50, "field 'chargeAmount$50' and method 'onClick'");
    target.chargeAmount$50 = finder.castView(view, R.id.charge_$50, "field 'chargeAmount$50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charge_$100, "field 'chargeAmount$100' and method 'onClick'");
    target.chargeAmount$100 = finder.castView(view, R.id.charge_$100, "field 'chargeAmount$100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_wx_img, "field 'wxPay'");
    target.wxPay = finder.castView(view, R.id.pay_type_wx_img, "field 'wxPay'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay_img, "field 'aliPay'");
    target.aliPay = finder.castView(view, R.id.pay_type_alipay_img, "field 'aliPay'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'OnClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // pay_type_wx is the clickable row, separate from the pay_type_wx_img icon bound above. It
    // only gets a listener and no field, because the activity never touches the row itself.
    view = finder.findRequiredView(source, R.id.pay_type_wx, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_alipay, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the eight fields are nulled. The listeners set on the views stay in place and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.chargeBalance = null;
    target.chargeAmount$10 = null;
    target.chargeAmount$20 = null;
    target.chargeAmount$50 = null;
    target.chargeAmount$100 = null;
    target.wxPay = null;
    target.aliPay = null;
    target.confirmBtn = null;
  }
}

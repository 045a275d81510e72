/*
 * Connects the deposit screen's layout to a BicycleDepositActivity. bind fills the two payment
 * icons and the deposit amount text. It gives the two payment-type rows and the confirm button
 * debouncing listeners that all forward to target.OnClick, which switches on the view id.
 */
package normenex.bicycle.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class BicycleDepositActivity$$ViewBinder<T extends BicycleDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_type_wx_img, "field 'wxPay'");
    target.wxPay = finder.castView(view, R.id.pay_type_wx_img, "field 'wxPay'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay_img, "field 'aliPay'");
    target.aliPay = finder.castView(view, R.id.pay_type_alipay_img, "field 'aliPay'");
    view = finder.findRequiredView(source, R.id.deposit_amount, "field 'depositAmount'");
    target.depositAmount = finder.castView(view, R.id.deposit_amount, "field 'depositAmount'");
    // The clickable rows and the confirm button get listeners but no fields, because the activity
    // only needs their clicks.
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
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears only the three bound fields; the three listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.wxPay = null;
    target.aliPay = null;
    target.depositAmount = null;
  }
}

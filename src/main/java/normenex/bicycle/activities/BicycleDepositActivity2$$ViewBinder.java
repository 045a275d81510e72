/*
 * Wires the deposit screen's views into BicycleDepositActivity2. It looks up each required view in
 * the source by resource id and casts it into the matching activity field. It then hooks the two
 * pay-type rows and the confirm button to the activity's single OnClick handler. bind must run
 * before the activity touches any of these fields. unbind clears the view fields but leaves the
 * click listeners on the views.
 */
package normenex.bicycle.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class BicycleDepositActivity2$$ViewBinder<T extends BicycleDepositActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception carrying the quoted description if the id is
    // absent, so a layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.pay_type_wx_img, "field 'wxPay'");
    target.wxPay = finder.castView(view, R.id.pay_type_wx_img, "field 'wxPay'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay_img, "field 'aliPay'");
    target.aliPay = finder.castView(view, R.id.pay_type_alipay_img, "field 'aliPay'");
    view = finder.findRequiredView(source, R.id.deposit_amount, "field 'depositAmount'");
    target.depositAmount = finder.castView(view, R.id.deposit_amount, "field 'depositAmount'");
    view = finder.findRequiredView(source, R.id.img_3, "field 'identityImg'");
    target.identityImg = finder.castView(view, R.id.img_3, "field 'identityImg'");
    view = finder.findRequiredView(source, R.id.progress_bar_1, "field 'progressBar1'");
    // The progress bars are plain View fields, so the found view is stored without a cast.
    target.progressBar1 = view;
    view = finder.findRequiredView(source, R.id.progress_bar_2, "field 'progressBar2'");
    target.progressBar2 = view;
    view = finder.findRequiredView(source, R.id.pay_type_wx, "method 'OnClick'");
    // The debouncing listener ignores further clicks until the current one has been posted back
    // through the main thread.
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

  @Override public void unbind(T target) {
    target.wxPay = null;
    target.aliPay = null;
    target.depositAmount = null;
    target.identityImg = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
  }
}

/*
 * Binds the deposit-paid screen. It looks up the amount and explanation text views and the refund
 * button by id and casts them into BicycleDepositPayActivity's fields. Debounced clicks on the
 * button go to onViewClicked, and unbind clears the three fields.
 */
package normenex.bicycle.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class BicycleDepositPayActivity$$ViewBinder<T extends BicycleDepositPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_deposit_amount, "field 'mTvDepositAmount'");
    target.mTvDepositAmount = finder.castView(view, R.id.tv_deposit_amount, "field 'mTvDepositAmount'");
    view = finder.findRequiredView(source, R.id.tv_deposit_explain, "field 'mTvDepositExplain'");
    target.mTvDepositExplain = finder.castView(view, R.id.tv_deposit_explain, "field 'mTvDepositExplain'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_refund_deposit, "field 'mBtnRefundDeposit' and method 'onViewClicked'");
    target.mBtnRefundDeposit = finder.castView(view, R.id.btn_refund_deposit, "field 'mBtnRefundDeposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvDepositAmount = null;
    target.mTvDepositExplain = null;
    target.mBtnRefundDeposit = null;
  }
}

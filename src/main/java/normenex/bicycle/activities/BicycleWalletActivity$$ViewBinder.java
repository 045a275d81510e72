/*
 * Wires the wallet screen's views into a BicycleWalletActivity. bind looks up each required view
 * by its resource ID and casts it into the matching target field. For the four clickable views, it
 * also routes clicks to the target's single OnClick handler through a debouncing listener. unbind
 * clears the same five fields so the activity no longer holds the views.
 */
package normenex.bicycle.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normenex.bike.R;

public class BicycleWalletActivity$$ViewBinder<T extends BicycleWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is missing from the source,
    // so each of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.balance_wallet, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance_wallet, "field 'balance'");
    view = finder.findRequiredView(source, R.id.bicycle_wallet_charge, "field 'chargeButton' and method 'OnClick'");
    target.chargeButton = finder.castView(view, R.id.bicycle_wallet_charge, "field 'chargeButton'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bicycle_wallet_refund, "field 'refundBalance' and method 'OnClick'");
    target.refundBalance = finder.castView(view, R.id.bicycle_wallet_refund, "field 'refundBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_deposit, "field 'deposit' and method 'OnClick'");
    target.deposit = finder.castView(view, R.id.wallet_deposit, "field 'deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_deposit, "field 'refundDepositBtn' and method 'OnClick'");
    target.refundDepositBtn = finder.castView(view, R.id.refund_deposit, "field 'refundDepositBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.balance = null;
    target.chargeButton = null;
    target.refundBalance = null;
    target.deposit = null;
    target.refundDepositBtn = null;
  }
}

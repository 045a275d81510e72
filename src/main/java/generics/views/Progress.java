package generics.views;

import android.content.Context;

import lib.framework.hollo.widgets.FrmkProgressDialog;

/**
 * Blocking progress shown while a request runs.
 */
public class Progress extends FrmkProgressDialog {

	public Progress(Context context) {
		super(context);
		setCancelable(false);
	}
}

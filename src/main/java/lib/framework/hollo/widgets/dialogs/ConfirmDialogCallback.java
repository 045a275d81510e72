package lib.framework.hollo.widgets.dialogs;

/**
 * Answer of a confirm dialog; returning true closes the dialog.
 */
public interface ConfirmDialogCallback {

    boolean onConfirmDialogCallback(boolean ok);
}

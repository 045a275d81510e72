package lib.framework.hollo.widgets.dialogs;

import java.util.List;

/**
 * Answer of a custom dialog with its lines; returning true closes the dialog.
 */
public interface CustomDialogCallback {

    boolean onCustomDialogCallback(List<DialogLine> lines, boolean ok);
}

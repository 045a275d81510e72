package lib.framework.hollo.widgets.dialogs;

/**
 * One input line of a custom dialog (the dialogs of the app have none).
 */
public class DialogLine {
}

/*
 * DeleteFileListener passes whether File.delete succeeded.
 */
package app.file.ui;

public interface ConfirmListener {

    // true when the action went through
    void onConfirm(Boolean bool);
}

// Stand-in for EpMedia's VideoHandle.OnEditorListener. Called on the editor's worker thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0 to 1. */
    void onProgress(float progress);
}

// Stand-in for EpMedia (VideoHandle, not served): only the members this app calls.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}

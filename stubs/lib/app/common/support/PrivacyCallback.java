// Stand-in for the maker's common library, which no registry serves: a small working replacement.
package lib.app.common.support;

/**
 * Answers of the privacy dialog (DialogUtil.showPrivacyDialog).
 */
public interface PrivacyCallback {
    void agree();

    void disagree();

    /** The privacy policy link in the dialog's message was clicked. */
    void privacyClick();

    /** The user agreement link in the dialog's message was clicked. */
    void termsClick();
}

// Stand-in for the maker's common library, which no registry serves: a small working replacement.
package lib.app.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import lib.app.common.support.PrivacyCallback;

/**
 * The app's common dialogs.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * Asks the user to accept the user agreement and the privacy policy. Only its two buttons
     * close it.
     */
    public static AlertDialog showPrivacyDialog(Activity activity, PrivacyCallback callback) {
        SpannableStringBuilder message = new SpannableStringBuilder(
                "欢迎使用本游戏！请您仔细阅读");
        appendLink(message, "《用户协议》", callback::termsClick);
        message.append("和");
        appendLink(message, "《隐私政策》", callback::privacyClick);
        message.append("。点击“同意”即表示您已阅读并同意上述条款。");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> callback.agree())
                .setNegativeButton("不同意", (d, which) -> callback.disagree())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    private static void appendLink(SpannableStringBuilder text, String label, Runnable onClick) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void showAgeDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("适龄提示")
                .setMessage("本游戏是一款五子棋益智游戏，无暴力、恐怖内容，无付费内容，"
                        + "适合8周岁及以上用户。未成年人请在家长陪同下合理安排游戏时间。")
                .setPositiveButton("知道了", null)
                .show();
    }
}

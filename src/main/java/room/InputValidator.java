/*
 * Checks chat text and room passwords against length rules. Each rejection shows a toast that
 * explains it and returns false, while valid input returns true with no toast. Callers use the
 * single shared instance from getInstance.
 */
package room;

import android.text.TextUtils;

import com.galvivo.views.widgets.ToastUtil;

/**
 * InputValidator - 输入验证器
 */
public class InputValidator {

    private static InputValidator instance;

    private InputValidator() {
    }

    public static InputValidator getInstance() {
        synchronized (InputValidator.class) {
            if (instance == null) {
                instance = new InputValidator();
            }
        }
        return instance;
    }

    /**
     * Rejects null or empty text and anything longer than 300 characters; exactly 300 characters
     * passes.
     */
    public boolean isValidContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("您不能输入空字符");
            return false;
        }
        if (content.length() > 300) {
            ToastUtil.show("您不能输入超过300个字符");
            return false;
        }
        return true;
    }

    /**
     * Accepts 6 to 30 characters inclusive, so 5 fails and 30 passes; it calls length() directly,
     * so a null password throws here, whereas isValidPassword checks for null or empty first.
     */
    public boolean isValidPasswordLength(String password) {
        if (password.length() < 6) {
            ToastUtil.show("您不能输入小于6个字符的密码");
            return false;
        }
        if (password.length() > 30) {
            ToastUtil.show("您不能输入超过30个字符的密码");
            return false;
        }
        return true;
    }

    public boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("您不能输入空密码");
            return false;
        }
        return isValidPasswordLength(password);
    }
}

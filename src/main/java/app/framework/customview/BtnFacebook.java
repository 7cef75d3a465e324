package app.framework.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

/**
 * The Facebook login button of the personal screen's header. It stays out of sight there: the
 * visible Facebook button clicks it.
 */
public class BtnFacebook extends LoginButton {

    /**
     * Only the XML constructor exists, so this button can be inflated but not built in code.
     */
    public BtnFacebook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

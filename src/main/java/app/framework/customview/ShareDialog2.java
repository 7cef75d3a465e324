/*
 * Shows a bottom-anchored sheet of share targets and turns a tap on one into an EventBus
 * MessageEvent, leaving the actual sharing to whoever subscribes. The constructors only store the
 * context, share type, optional share text and default display. build inflates the views, routes
 * every click to this object's onClick and creates the Dialog, so build must come before show or
 * hide. onClick uses the view id to choose a numeric target code and posts it only for one share
 * type. The cancel button and hide both close the dialog through dismiss.
 */
package app.framework.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;

import com.sigma.news.R;

public class ShareDialog2 implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout facebookLayout, twitterLayout, whatsappLayout, mailLayout, messageLayout, moreLayout;
    private Button cancelButton;
    private String shareType;
    private boolean enabled = false;
    private boolean visible = false;
    /**
     * Stays at its initial empty value when the two-argument constructor is used.
     */
    private String shareText = "";

    public ShareDialog2(Context context, String shareType) {
        this.context = context;
        this.shareType = shareType;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Differs from the other constructor only in also storing the text appended to the posted
     * action.
     */
    public ShareDialog2(Context context, String shareType, String shareText) {
        this.context = context;
        this.shareType = shareType;
        this.shareText = shareText;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ShareDialog2 build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_share_dialog, null);

        //设置宽度
        view.setMinimumWidth(display.getWidth());

        facebookLayout = (LinearLayout) view.findViewById(R.id.sharefacebook);
        twitterLayout = (LinearLayout) view.findViewById(R.id.sharetwitter);
        whatsappLayout = (LinearLayout) view.findViewById(R.id.sharewhatapp);
        mailLayout = (LinearLayout) view.findViewById(R.id.linear_mail);
        messageLayout = (LinearLayout) view.findViewById(R.id.linear_message);
        moreLayout = (LinearLayout) view.findViewById(R.id.linear_more);
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);

        // A single listener, this object, serves all seven views and tells them apart by view id
        // in onClick.
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the lower-left corner, and the
        // view's minimum width requests the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        dialogWindow.setAttributes(lp);
        com.zhy.changeskin.SkinManager.getInstance().a(view);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Uses dismiss rather than Dialog.hide, the same call the cancel button makes.
     */
    public void hide() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each share id posts a MessageEvent whose text is ACTION_APP_SHARE_PREFIX followed by
        // shareText. Its number selects the target: sharewhatapp 0, sharetwitter 1, sharefacebook
        // 2, linear_more 3, linear_mail 4 and linear_message 5. An event is posted only when
        // shareType equals EXTRA_APP_SHARE_TYPE, so any other type makes these taps do nothing.
        // shareType must be non-null, because equals is called on it.
        switch (v.getId()) {
            case R.id.sharetwitter:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    // The case order here does not follow the codes, so the numbers must be
                    // matched against subscribers one case at a time.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 1));
                }
                break;
            case R.id.sharefacebook:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 2));
                }
                break;
            case R.id.sharewhatapp:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 0));
                }
                break;
            case R.id.linear_more:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 3));
                }
                break;
            case R.id.linear_mail:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 4));
                }
                break;
            case R.id.linear_message:
                if (this.shareType.equals(AppConstants.EXTRA_APP_SHARE_TYPE)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_APP_SHARE_PREFIX + shareText, 5));
                }
                break;
            // None of the share cases closes the sheet, so this button and hide are the only ways
            // to close it.
            case R.id.bt_cancel:
                dialog.dismiss();
                break;
        }
    }
}

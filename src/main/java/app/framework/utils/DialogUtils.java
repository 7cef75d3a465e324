/*
 * Builds and shows themed AlertDialogs from a custom layout: a plain hint, a one-button dialog
 * with a checkbox, and a two-button dialog that reports the choice through DialogCallback.
 * getInstance must be called first, since it stores the Context that every show method inflates
 * and builds with, and it replaces that Context on each call. The static isShowing flag keeps the
 * two button dialogs from stacking: a dialog is shown only while the flag is false, and the flag
 * is cleared by a button click or by clearShowing when the view leaves its window. Each dialog
 * picks its background from the "sp_night_mode" preference.
 */
package app.framework.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sigma.news.R;

public class DialogUtils {

    /**
     * Starts true and is first cleared by the first getInstance call, so the button dialogs can't
     * show before an instance exists. While it is true, a new button dialog is built but never
     * shown, and its callback never runs.
     */
    public static boolean isShowing = true;
    public static DialogUtils instance;
    /**
     * Holds the Context of the latest getInstance call; the single instance shares it, so dialogs
     * use whichever caller came last.
     */
    public static Context context;

    /**
     * Clears the flag when a guarded dialog leaves the screen, also without a button click, as when
     * its activity is destroyed while it shows.
     */
    private static final View.OnAttachStateChangeListener clearShowing = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            isShowing = false;
        }
    };

    public static DialogUtils getInstance(Context c) {
        context = c;
        if (instance == null) {
            // Clears the guard only on first creation; after that, a guarded dialog resets it when
            // it leaves the screen.
            DialogUtils.isShowing = false;
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Not guarded by isShowing and left cancelable, so several hints can stack, and each one
     * closes with back or an outside touch.
     */
    public void showHint(String content) {
        View v_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        TextView tv_hint = (TextView) v_dialog.findViewById(R.id.tv_hint);
        LinearLayout room = (LinearLayout) v_dialog.findViewById(R.id.dg_room);

        boolean isNightMode = SpUtils.getBooleanDefault("sp_night_mode", false);
        if (isNightMode) {
            room.setBackgroundColor(context.getResources().getColor(R.color.primary_text));
        } else {
            room.setBackgroundColor(context.getResources().getColor(R.color.base_bg));
        }

        tv_hint.setText(content);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v_dialog);
        dialog.show();

    }

    /**
     * The cancel button is hidden, so only onSure can be called. When the box is ticked at
     * confirmation, "sp_video_network_not_popup" is saved as true; an unticked box leaves any
     * earlier value as it was.
     */
    public void showCheckBoxDialog(String title, String content, String sure, final DialogCallback callback) {
        View v_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_check_box_layout, null);
        final CheckBox checkBox = (CheckBox) v_dialog.findViewById(R.id.check_box);
        TextView tv_title = (TextView) v_dialog.findViewById(R.id.dg_title);
        TextView tv_content = (TextView) v_dialog.findViewById(R.id.dg_content);
        Button btn_cancel = (Button) v_dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v_dialog.findViewById(R.id.btn_sure);
        LinearLayout room = (LinearLayout) v_dialog.findViewById(R.id.dg_room);
        tv_title.setText(title);
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(content);
        }
        btn_cancel.setVisibility(View.GONE);
        btn_ok.setText(sure);
        boolean isNightMode = SpUtils.getBooleanDefault("sp_night_mode", false);
        if (isNightMode) {
            room.setBackgroundColor(context.getResources().getColor(R.color.primary_text));
        } else {
            room.setBackgroundColor(context.getResources().getColor(R.color.base_bg));
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v_dialog);
        dialog.setCancelable(false);

        //确认按钮点击事件
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog closes and the flag clears, so a button
                // dialog opened from inside onSure still finds isShowing true and is skipped.
                callback.onSure();
                if (null != dialog) {
                    dialog.cancel();
                    isShowing = false;
                    boolean checked = checkBox.isChecked();
                    if (checked){
                        SpUtils.putBooleanDefault("sp_video_network_not_popup",true);
                    }
                }
            }
        });
        // Checked only after the listeners are wired; when another guarded dialog is on screen,
        // this one is dropped without notice.
        if (!isShowing) {
            dialog.show();
            isShowing = true;
            v_dialog.addOnAttachStateChangeListener(clearShowing);
        }
    }


    /**
     * Unlike showCheckBoxDialog, both buttons show here with the given labels. The callback must
     * be non-null, since both click handlers call it without a check.
     */
    public void showDialog(String title, String content,
                           String cancle, String sure, final DialogCallback callback) {
        View v_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        TextView tv_title = (TextView) v_dialog.findViewById(R.id.dg_title);
        TextView tv_content = (TextView) v_dialog.findViewById(R.id.dg_content);
        Button btn_cancel = (Button) v_dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v_dialog.findViewById(R.id.btn_sure);
        LinearLayout room = (LinearLayout) v_dialog.findViewById(R.id.dg_room);
        tv_title.setText(title);
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(content);
        }
        btn_cancel.setText(cancle);
        btn_ok.setText(sure);
        boolean isNightMode = SpUtils.getBooleanDefault("sp_night_mode", false);
        if (isNightMode) {
            room.setBackgroundColor(context.getResources().getColor(R.color.primary_text));
        } else {
            room.setBackgroundColor(context.getResources().getColor(R.color.base_bg));
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v_dialog);
        // Back and outside touches do nothing; only the two buttons close the dialog.
        dialog.setCancelable(false);

        //取消按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                if (null != dialog) {
                    dialog.cancel();
                    isShowing = false;
                }
            }
        });
        //确认按钮点击事件
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSure();
                if (null != dialog) {
                    dialog.cancel();
                    isShowing = false;
                }
            }
        });
        if (!isShowing) {
            dialog.show();
            isShowing = true;
            v_dialog.addOnAttachStateChangeListener(clearShowing);
        }

    }

    /**
     * showDialog calls both methods, one per button; showCheckBoxDialog calls only onSure.
     */
    public interface DialogCallback {
        void onCancel();

        void onSure();
    }



}

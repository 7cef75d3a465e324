/*
 * Shows a centred dialog whose seek bar sets the screen brightness through BrightnessUtils, with a
 * cancel button that dismisses it. The constructor only stores the context and default display.
 * build inflates the layout, seeds the bar from the current brightness and creates the Dialog.
 * Because dialog stays null until build runs, build must be called before show. Bar position and
 * brightness are mirror images of each other, and both directions go through invertValue.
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
import android.widget.SeekBar;

import app.framework.utils.BrightnessUtils;
import app.framework.utils.LogUtils;

import com.sigma.news.R;

public class BrightnessDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private SeekBar seekBar;
    private Button cancelButton;

    public BrightnessDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    // 进度超过251时按251处理，亮度取进度的反转值
    private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                // As a worked example, progress 100 writes brightness 155, while progress 255 is
                // clamped and writes 4, which is the lowest brightness this listener can set.
                if (progress <= 251) {
                    /* 设置亮度 */
                    BrightnessUtils.setBrightness(context, invertValue(progress));
                } else {
                    /* 设置亮度 */
                    BrightnessUtils.setBrightness(context, invertValue(251));
                }
            } catch (Exception e) {
                // A failed write is only printed, and the bar is not moved back to match the
                // brightness.
                e.printStackTrace();
            }

        }
    };

    /**
     * The same formula maps both ways because 255 - (255 - v) = v, so brightness 200 becomes bar
     * position 55 and position 55 becomes brightness 200.
     */
    private int invertValue(int seekBarValue) {
        return 255 - seekBarValue;
    }

    public BrightnessDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_setlight, null);

        //设置宽度
        view.setMinimumWidth(display.getWidth());

        seekBar = (SeekBar) view.findViewById(R.id.light_seekBar);
        // The bar is seeded before the listener is attached on the following lines, so this
        // initial setProgress does not write a brightness value back.
        seekBar.setProgress(invertValue(BrightnessUtils.getBrightness(context)));
        LogUtils.logInfo("YWQ", "dLog" + invertValue(BrightnessUtils.getBrightness(context)));
        seekBar.setOnSeekBarChangeListener(progressListener);

        cancelButton = (Button) view.findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned later in build, but always before the view can be
                // shown and clicked.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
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
}

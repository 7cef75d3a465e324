/*
 * Shows a centred dialog with a four-step slider for choosing the text size and a cancel button.
 * Each pick is stored under the sp_text_size key, then a set_text_size MessageEvent is posted on
 * EventBus so other screens can react. build reads the saved size to place the slider, attaches
 * the labels and listener, and creates the Dialog. show must follow build, because dialog is null
 * until then.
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

import app.framework.entity.MessageEvent;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

public class TextSizeDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private SlideSelectView slider;
    private Button cancelButton;
    private String[] sizeLabels;

    public TextSizeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private SlideSelectView.OnSelectListener selectListener = new SlideSelectView.OnSelectListener() {
        @Override
        public void onSelect(int index) {
            // Slider index and stored size run in opposite directions, so index 0 stores 3 and
            // index 3 stores 0. The value is saved before the event is posted, which lets
            // receivers read the new size.
            SpUtils.putIntDefault("sp_text_size", 3 - index);
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("set_text_size"));
        }
    };

    public TextSizeDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_textsize, null);

        //设置宽度
        view.setMinimumWidth(display.getWidth());

        slider = (SlideSelectView) view.findViewById(R.id.slideSelectView);
        // With nothing saved, the default 1 puts the slider at position 2. Labels are listed from
        // textsize_4 down, so a saved value v shows label textsize_(v+1); for example, 1 shows
        // textsize_2.
        slider.setCurrentPosition(3 -  SpUtils.getIntDefault("sp_text_size", 1));
        sizeLabels = new String[]{context.getString(R.string.textsize_4), context.getString(R.string.textsize_3),
                context.getString(R.string.textsize_2), context.getString(R.string.textsize_1)};
        slider.setString(sizeLabels);
        // The listener is attached after the position is set, so placing the slider here does not
        // store or post anything.
        slider.setOnSelectListener(selectListener);
        cancelButton = (Button) view.findViewById(R.id.txt_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

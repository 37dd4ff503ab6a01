// Stand-in for the SweetAlert dialog library (cn.pedant.SweetAlert): a plain Dialog built in code.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    // 6: confirm + cancel, 7: one button, 8: two choices (callers pass these as numbers)
    public static final int ERROR_TYPE = 1, SUCCESS_TYPE = 2, PROGRESS_TYPE = 5;
    private static final String MARKS = " ×√!  ?i ";

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView mark, title, content;
    private final ProgressBar progress;
    private final Button confirm, cancel;
    private OnSweetClickListener confirmListener, cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(p, p, p, p);
        mark = new TextView(context);
        mark.setTextSize(40);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        content = new TextView(context);
        content.setId(android.R.id.message);
        content.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setVisibility(View.GONE);
        // With no cancel listener, the stub calls cancel(), which also fires any OnCancelListener.
        // The library instead dismisses with its animation.
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(this);
            else cancel();
        });
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText(android.R.string.ok);
        // With no confirm listener, the stub dismisses at once, whereas the library calls
        // dismissWithAnimation.
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onClick(this);
            else dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        box.addView(mark);
        box.addView(progress);
        box.addView(title);
        box.addView(content);
        box.addView(buttons);
        setContentView(box);
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        String m = MARKS.substring(alertType, alertType + 1).trim();
        mark.setText(m);
        mark.setVisibility(m.isEmpty() ? View.GONE : View.VISIBLE);
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return showContentText(text != null);
    }

    public SweetAlertDialog showContentText(boolean show) {
        content.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Dismisses at once, whereas the library plays a closing animation first and dismisses when it
     * ends.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}

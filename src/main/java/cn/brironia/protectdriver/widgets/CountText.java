/*
 * Countdown for a verification-code button: while it runs the TextView is unclickable, grey and
 * shows the seconds left; when it ends the view is re-enabled, turned green and reads 获取验证码 again.
 */
package cn.brironia.protectdriver.widgets;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountText extends CountDownTimer {
    TextView tv;

    public CountText(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv.setClickable(false);
        tv.setBackgroundColor(Color.parseColor("#CED0CE"));
        // Integer division truncates, so 59,400 ms left shows 59.
        tv.setText(millisUntilFinished / 1000 + "s后,再获取");
    }

    @Override
    public void onFinish() {
        tv.setText("获取验证码");
        tv.setBackgroundColor(Color.parseColor("#9ADB56"));
        tv.setClickable(true);
    }
}

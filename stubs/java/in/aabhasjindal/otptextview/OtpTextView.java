// Stand-in for OtpTextView (in.aabhasjindal:otptextview, not served on Maven Central): a digits-only field.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Holds the typed digits of a one-time code of four digits.
 * Every change reaches the listener's onInteractionListener, a complete code its onOTPComplete.
 */
public class OtpTextView extends EditText implements TextWatcher {
    /**
     * Fixed at four here, unlike the real OtpTextView, whose length comes from a layout attribute.
     */
    public final int length = 4;
    public OTPListener otpListener;

    /**
     * The real view is a layout of digit boxes, not an EditText.
     */
    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(this);
    }

    public String getOTP() {
        return getText().toString();
    }

    public void setOTP(String otp) {
        setText(otp);
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (otpListener == null) return;
        otpListener.onInteractionListener();
        if (s.length() == length) otpListener.onOTPComplete(s.toString());
    }
}

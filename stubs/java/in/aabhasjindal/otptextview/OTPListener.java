// Stand-in for OtpTextView's listener (in.aabhasjindal:otptextview, not served on Maven Central).
package in.aabhasjindal.otptextview;

/**
 * Told of every change to an OtpTextView and of the full code once all its digits are typed.
 */
public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}

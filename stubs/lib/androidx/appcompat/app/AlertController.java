// Stand-in for appcompat's AlertController (package-private in the AAR): the public fields ButtonClickListener reads.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AlertController {
    public View mButtonPositive;
    public Message mButtonPositiveMessage;
    public View mButtonNegative;
    public Message mButtonNegativeMessage;
    public View mButtonNeutral;
    public Message mButtonNeutralMessage;
    /** Receives message 1 with mDialog as obj when a button has been handled: dismiss. */
    public Handler mHandler;
    /**
     * Null until set, like mHandler; appcompat's constructor fills both.
     */
    public DialogInterface mDialog;
}

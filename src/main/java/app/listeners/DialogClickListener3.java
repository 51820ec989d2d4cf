package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.CouponActivity;

/** Kind 2: the coupon screen's Discard, which leaves without saving. */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final Object host;
    public final int kind;

    public DialogClickListener3(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) ((CouponActivity) host).finish();
    }
}

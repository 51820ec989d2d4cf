package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for Google Sign-In's button: a plain button with the word "Sign in". */
public class SignInButton extends Button {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the text is set and setSize does nothing; Google's SignInButton is a FrameLayout
        // holding a styled button that setSize resizes.
        setText("Sign in");
    }

    /** One size here: standard. */
    public void setSize(int size) {
    }
}

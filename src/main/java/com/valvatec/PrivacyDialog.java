/*
 * Builds the privacy prompt from the dialog_privacy layout.
 */
package com.valvatec;

import android.app.Dialog;
import android.content.Context;

import com.unity3d.player.R;

/**
 * The consent dialog of the first launch: the tips text and the refuse and agree buttons, which
 * PrivacyActivity fills and wires. Only those buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Content is set in the constructor, so its views can be looked up before show().
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}

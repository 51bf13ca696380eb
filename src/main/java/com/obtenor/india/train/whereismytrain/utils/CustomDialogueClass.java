/*
 * Shows and hides a loading dialog with no title, built from the lout_loader layout, sized to its
 * content and drawn over a transparent window background. showLoader must run before
 * cancelDialogue, which dismisses only the dialog that showLoader created most recently.
 */
package com.obtenor.india.train.whereismytrain.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.obtenor.india.train.whereismytrain.R;

public class CustomDialogueClass {
    Context context;
    Dialog  dialog;


    public CustomDialogueClass(Context context) {
        this.context = context;
    }

    public void showLoader(){
        dialog = new Dialog(context);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lout_loader);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void cancelDialogue(){
        dialog.dismiss();
    }
}

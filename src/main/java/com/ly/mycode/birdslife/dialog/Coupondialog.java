/*
 * Shows a promotional image in a dialog. The close button dismisses it, and tapping the image
 * opens the in-app web page for the event, passing the image and event name along for sharing.
 */
package com.ly.mycode.birdslife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.ly.mycode.birdslife.BaseWebviewActivity;
import com.ly.mycode.birdslife.R;

public class Coupondialog extends Dialog {

    public Coupondialog(final Context context,final String iamgePath,final String url,final String eventname) {
        super(context, R.style.AlertDialogStyle);

        setContentView(R.layout.dialog_coupon);
        SimpleDraweeView image=(SimpleDraweeView) findViewById(R.id.image);
        ImageLoader.loadImage(image, iamgePath);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The loaded page gets ?source=app appended while shareUrl keeps the plain url, so a
              // url u loads u?source=app but shares u. The dialog itself stays open after this.
              context.startActivity(new Intent(getContext(), BaseWebviewActivity.class)
                        .putExtra("title",eventname)
                        .putExtra("url",url+"?source=app")
                        .putExtra("shareimage",iamgePath)
                        .putExtra("sharename", eventname)
                        .putExtra("shareUrl", url));
            }
        });

    }
}

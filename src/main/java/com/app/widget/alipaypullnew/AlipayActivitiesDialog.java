/*
 * Builds an AlertDialog with two buttons. The campaign link comes from the fragment arguments set
 * by newInstance, so the link survives when the fragment is recreated. The listener is a plain
 * field set by the caller, so after recreation it is null and the callbacks are skipped. The
 * positive button tries to open the link with ACTION_VIEW and then reports onSure. The negative
 * button only reports onCancel.
 */
package com.app.widget.alipaypullnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.R;
import com.app.widget.dialog.FixedDialogFragment;

/**
 * Invitation to an Alipay campaign: "sure" opens the campaign link (in Alipay or the browser),
 * "cancel" just closes. The listener hears which one was chosen.
 */
public class AlipayActivitiesDialog extends FixedDialogFragment {

    private AlipayActivitiesListener listener;

    public static AlipayActivitiesDialog newInstance(String url) {
        AlipayActivitiesDialog dialog = new AlipayActivitiesDialog();
        Bundle args = new Bundle();
        // The url is kept in the arguments Bundle so that onCreateDialog can read it back, even
        // after the fragment is recreated.
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AlipayActivitiesListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are present only when the dialog was made through newInstance.
        final String url = getArguments().getString("url");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.applogicd_alipay_message)
                .setNegativeButton(R.string.applogicd_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.applogicd_alipay_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            // If no installed app can handle the link, ActivityNotFoundException
                            // is caught and logged, so the click does not crash.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // onSure fires whether or not the link could be opened.
                        if (listener != null) listener.onSure();
                    }
                })
                .create();
    }

    public interface AlipayActivitiesListener {
        void onCancel();

        void onSure();
    }
}

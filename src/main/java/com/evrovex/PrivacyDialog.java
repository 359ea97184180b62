/*
 * Modal consent dialog shown over the game. It dims the owner activity while it exists, renders
 * the consent text with two tappable ranges that open the user agreement or the privacy policy in
 * a browser, and forces an explicit choice. Agreeing stores the isAgree flag that App and
 * UnityPlayerActivity check, then notifies the DismissListener; declining finishes the owner
 * activity.
 */
package com.evrovex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private DismissListener mDismissListener;

    public PrivacyDialog(Activity context) {
        super(context, R.style.TranslucentDialog);
        init(context);
    }

    private void init(Activity context) {
        mActivity =context;
        // Dims at construction rather than in show; dismiss restores full alpha, and cancel, used
        // by the yes button, goes through dismiss, so the alpha is restored there too.
        CommonUtils.setBackgroundAlpha(mActivity, 0.5f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        view.findViewById(R.id.no).setOnClickListener(this);
        view.findViewById(R.id.yes).setOnClickListener(this);

        TextView contentText = view.findViewById(R.id.content);
        // Together these block the back key and outside taps, so the two buttons are the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        String content = context.getString(R.string.content);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openBrowser(context,false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7593FF"));
                ds.setUnderlineText(true);
            }
        };
        // Offsets 49 to 55 and 57 to 63 are character indices into R.string.content, six
        // characters each with the end excluded; the string must be at least 63 characters long or
        // setSpan throws, and editing the text means moving these ranges.
        builder.setSpan(agreement, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openBrowser(context,true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#7593FF"));
                ds.setUnderlineText(true);
            }
        };
        builder.setSpan(privacy, 57, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(view);
    }



    @Override
    public void dismiss() {
        super.dismiss();
        CommonUtils.setBackgroundAlpha(mActivity,1.0f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no) {
            // Relies on the caller having called setOwnerActivity; otherwise getOwnerActivity
            // returns null.
            getOwnerActivity().finish();
        } else if (v.getId() == R.id.yes) {
            SPUtils.put("isAgree", true);
            cancel();
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        }
    }

    private void openBrowser(Context context,boolean isPrivacy) {
        //Declare your url
        Uri uri;
        if (isPrivacy) {
            uri = Uri.parse("https://game.example/privacy/besoldier_privacy.html");
        } else {
            uri = Uri.parse("https://game.example/privacy/besoldier_user_agreement.html");
        }
        //Create the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //Start the intent.
        context.startActivity(intent);
    }


    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}

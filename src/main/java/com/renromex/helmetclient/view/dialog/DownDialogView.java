/*
 * Shows a download prompt with a message, confirm and cancel buttons, a progress bar and a percent
 * label, all inflated as children of this LinearLayout. Callers configure it through setters that
 * mostly return this so calls can be chained, and register a DownDialogCallback before showing it.
 * A tap on confirm runs the callback's sure, reveals the progress bar and disables confirm, after
 * which the caller drives setProgress and setPreText while the download runs. A tap on cancel only
 * forwards to the callback's cancel.
 */
package com.renromex.helmetclient.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renromex.helmetclient.R;

public class DownDialogView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mMsgTv;
    private TextView mSureTv;
    private TextView mCancelTv;
    private TextView mPreTv;
    private ProgressBar mProgressBar;
    /**
     * May stay null; clicks then still update the view but notify no one.
     */
    private DownDialogCallback mCallback;

    public interface DownDialogCallback {
        void sure();

        void cancel();
    }

    public void setDialogCallback(DownDialogCallback callback) {
        mCallback = callback;
    }

    public DownDialogView(Context context) {
        this(context, null);
    }

    public DownDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so the layout is inflated exactly once whichever one
     * the framework or caller uses.
     */
    public DownDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this LinearLayout and returns
        // this, so the lookups below search the freshly inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_down_view, this);
        mMsgTv = rootView.findViewById(R.id.down_dialog_message_tv);
        mSureTv = rootView.findViewById(R.id.down_dialog_sure_tv);
        mCancelTv = rootView.findViewById(R.id.down_dialog_cancel_tv);
        mProgressBar = rootView.findViewById(R.id.down_progress_bar);
        mPreTv = rootView.findViewById(R.id.down_per_tv);
        // Only confirm and cancel get this listener, and onClick tells them apart by identity.
        mSureTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * A null or empty message hides the message row entirely rather than leaving an empty gap; a
     * later non-empty call shows it again.
     */
    public DownDialogView setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mMsgTv.setVisibility(VISIBLE);
            mMsgTv.setText(msg);
        } else {
            mMsgTv.setVisibility(GONE);
        }
        return this;
    }

    /**
     * A null or empty label leaves the layout's default confirm text in place.
     */
    public DownDialogView setPositionText(String positionStr) {
        if (!TextUtils.isEmpty(positionStr)) {
            mSureTv.setText(positionStr);
        }
        return this;
    }

    public DownDialogView setPositionText(int resId) {
        mSureTv.setText(resId);
        return this;
    }

    public DownDialogView setPositionTextColor(int color) {
        mSureTv.setTextColor(color);
        return this;
    }

    public DownDialogView setNetiveText(String negativeStr) {
        if (!TextUtils.isEmpty(negativeStr)) {
            mCancelTv.setText(negativeStr);
        }
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also lets the confirm button take the freed
     * space if the layout weights allow it.
     */
    public DownDialogView setNetiveVisibility(int visibility) {
        mCancelTv.setVisibility(visibility);
        return this;
    }

    public DownDialogView setPositionEnabled(final boolean enabled) {
        mSureTv.setEnabled(enabled);
        return this;
    }

    public DownDialogView setNetiveTextColor(int color) {
        mCancelTv.setTextColor(color);
        return this;
    }

    /**
     * Returns void, so it ends a chain; the caller formats the text, for example "45%".
     */
    public void setPreText(String percent) {
        mPreTv.setText(percent);
    }

    /**
     * Resource ids are positive, so 0 or below is treated as no message and hides the row.
     */
    public DownDialogView setMessage(int resId) {
        if (resId > 0) {
            mMsgTv.setVisibility(VISIBLE);
            mMsgTv.setText(resId);
        } else {
            mMsgTv.setVisibility(GONE);
        }
        return this;
    }

    public DownDialogView setMessageColor(int color) {
        mMsgTv.setTextColor(color);
        return this;
    }

    /**
     * ProgressBar clamps the value to its range, so with the default max of 100 a call with 150
     * shows a full bar.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onClick(View view) {
        // The callback runs before the bar appears, so a sure that throws leaves the bar hidden
        // and confirm still enabled.
        if (view == mSureTv) {
            if (mCallback != null) {
                mCallback.sure();
            }
            mProgressBar.setVisibility(VISIBLE);
            Log.e("cdq", "-------down----");
            // Disabling confirm stops a second tap from starting another download; only
            // setPositionEnabled(true) re-arms it.
            mSureTv.setEnabled(false);
        } else if (view == mCancelTv) {
            if (mCallback != null) {
                mCallback.cancel();
            }
        }
    }
}

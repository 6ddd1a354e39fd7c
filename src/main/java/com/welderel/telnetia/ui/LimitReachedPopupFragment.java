/*
 * Dialog fragment that tells the user a monitoring limit was reached and closes itself after eight
 * seconds. The message comes from the Max_MonitoredKey argument set by newInstance, or from
 * TelneTiaModel's text when that key is absent. The action button, pausing and destruction also
 * close it. Each onResume sizes the window and starts a CountDownTimer whose ticks fill the
 * progress bar with elapsed milliseconds, and dismissPopup cancels that timer before dismissing.
 */
package com.welderel.telnetia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.databinding.LimitReachedPopupBinding;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.ui.fragments.RootDialogFragment;

public class LimitReachedPopupFragment extends RootDialogFragment implements View.OnClickListener {
    private static final String LOG_TAG = "LimitReachedPopupFragment";
    LimitReachedPopupBinding binding;

    /**
     * Cancelling first stops any pending onTick or onFinish from running against a dismissed
     * dialog.
     */
    private void dismissPopup() {
        if ( countDownTimer != null )
        {

            countDownTimer.cancel();
        }
        dismiss();
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the popup be added even after the host has saved its state,
        // where a plain commit would throw; the addition may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
    public static LimitReachedPopupFragment newInstance(String maxMonitored) {
        LimitReachedPopupFragment fragment = new LimitReachedPopupFragment();
        Bundle args = new Bundle();
        args.putString("Max_MonitoredKey",maxMonitored);
        fragment.setArguments(args);
        return fragment;
    }
    private CountDownTimer countDownTimer;

    private void startTimer() {
        // Counts down 8000 ms with a tick every 20 ms. Progress is the elapsed time, so with 6000
        // ms left onTick sets 2000.
        countDownTimer = new CountDownTimer(8000, 20) {
            @Override
            public void onFinish() {
                if (AppLog.isLoggingEnabled())
                    AppLog.info(LOG_TAG, "@@ onFinish ");
                dismissPopup();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long progress = 8000 - millisUntilFinished;
                binding.progress.setProgress((int) progress);
            }
        }.start();
    }

    @Override
    public String getScreenName() {
        return "REPORTING_LIMIT_ARRANGEES_REACHED";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.limit_reached;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater) {
        return binding.getRoot();

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    public boolean shouldReportOnPause() {
        return false;
    }

    @Override
    public void onClick(View view) {
        dismissPopup();
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LimitReachedPopupBinding.inflate(inflater, container, false);
        // Bundle.getString falls back to the model's text only when the key is missing or mapped
        // to null.
        binding.setMessage(getArguments().getString("Max_MonitoredKey", TelneTiaModel.getInstance().getMaxMonitoredText()));
        binding.actionButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width comes from a dimension resource and height wraps the content. This runs in
        // onResume, when the dialog window already exists.
        int width = (int) getResources().getDimension(R.dimen.max_limit_dialog_width);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.white_round_rect));
        // Starts the auto-close countdown each time the dialog becomes visible.
        startTimer();

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so the button, pausing or the timer close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

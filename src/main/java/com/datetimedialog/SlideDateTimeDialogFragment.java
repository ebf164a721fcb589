/*
 * Builds its date-choosing interface in code, with no layout resource, and reports the outcome
 * through a SlideDateTimeListener. newInstance must run before the fragment is created, because
 * onCreate copies the listener that newInstance leaves in the static field. Dates are passed as
 * epoch milliseconds in the arguments, and the min and max keys are present only when those limits
 * are given. OK clamps the chosen date into the limits and calls onDateTimeSet, while Cancel, Back
 * and an outside touch call onDateTimeCancel.
 */
package com.datetimedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * The dialog shown by SlideDateTimePicker: a DatePicker above Cancel and OK buttons. The dates
 * travel in the arguments; the listener cannot, so show() leaves it in a static field that the
 * fragment picks up when it is created (also after being re-created by the FragmentManager).
 */
public class SlideDateTimeDialogFragment extends DialogFragment {
    private static final String ARG_INITIAL = "initialDate";
    private static final String ARG_MIN = "minDate";
    private static final String ARG_MAX = "maxDate";
    private static final String ARG_COLOR = "indicatorColor";

    /**
     * Shared by every instance, and each newInstance call replaces it. It is null again after the
     * process restarts, which is why every listener call is guarded.
     */
    private static SlideDateTimeListener sListener;

    private SlideDateTimeListener mListener;
    private DatePicker mDatePicker;
    /**
     * Apart from seeding the picker, this value supplies the time of day in the result, because OK
     * sets only year, month and day on it.
     */
    private long mInitialTime;

    /**
     * The FragmentManager needs an empty public constructor to re-create the fragment, so all
     * settings travel in the arguments instead.
     */
    public SlideDateTimeDialogFragment() {
    }

    static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate,
                                                   Date minDate, Date maxDate, int indicatorColor) {
        sListener = listener;
        Bundle args = new Bundle();
        // A null initial date falls back to the current time at the moment newInstance runs.
        args.putLong(ARG_INITIAL, initialDate != null ? initialDate.getTime() : System.currentTimeMillis());
        if (minDate != null) {
            args.putLong(ARG_MIN, minDate.getTime());
        }
        if (maxDate != null) {
            args.putLong(ARG_MAX, maxDate.getTime());
        }
        args.putInt(ARG_COLOR, indicatorColor);
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied once, so a later newInstance does not change the listener of this instance.
        mListener = sListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mInitialTime = args.getLong(ARG_INITIAL, System.currentTimeMillis());
        int color = args.getInt(ARG_COLOR, 0);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        mDatePicker = new DatePicker(getActivity());
        if (args.containsKey(ARG_MIN)) {
            mDatePicker.setMinDate(args.getLong(ARG_MIN));
        }
        if (args.containsKey(ARG_MAX)) {
            mDatePicker.setMaxDate(args.getLong(ARG_MAX));
        }
        // Runs only on first creation. A re-created fragment does not reset the picker to the
        // initial date.
        if (savedInstanceState == null) {
            Calendar initial = Calendar.getInstance();
            initial.setTimeInMillis(mInitialTime);
            // Calendar months count from 0, as DatePicker does, so March passes through unchanged
            // as 2.
            mDatePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                    initial.get(Calendar.DAY_OF_MONTH));
        }
        root.addView(mDatePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(getActivity());
        cancelButton.setText("Cancel");
        Button okButton = new Button(getActivity());
        okButton.setText("OK");
        // A color of 0 leaves the default button text colors in place.
        if (color != 0) {
            cancelButton.setTextColor(color);
            okButton.setTextColor(color);
        }
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDateTimeCancel();
                }
                // dismiss does not trigger onCancel, so this button reports exactly one cancel.
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                // Starting from the initial time keeps its hour and minutes. With an initial time
                // of 09:30, picking 12 June yields 12 June 09:30.
                chosen.setTimeInMillis(mInitialTime);
                chosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                // The picker's calendar mode keeps a date set from code outside the limits.
                Bundle args = getArguments() != null ? getArguments() : new Bundle();
                // With a min of 1 May 00:00, a chosen 30 April 09:30 becomes exactly the min,
                // while 1 May 09:30 stays as chosen.
                if (args.containsKey(ARG_MIN) && chosen.getTimeInMillis() < args.getLong(ARG_MIN)) {
                    chosen.setTimeInMillis(args.getLong(ARG_MIN));
                }
                // With a max of 31 May 00:00, picking 31 May with an initial time of 09:30 is
                // later than the max, so the result becomes 31 May 00:00.
                if (args.containsKey(ARG_MAX) && chosen.getTimeInMillis() > args.getLong(ARG_MAX)) {
                    chosen.setTimeInMillis(args.getLong(ARG_MAX));
                }
                if (mListener != null) {
                    mListener.onDateTimeSet(chosen.getTime());
                }
                dismiss();
            }
        });
        return root;
    }

    // Back key or a touch outside the dialog.
    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only when the dialog itself is cancelled, never after a button's dismiss.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDateTimeCancel();
        }
    }
}

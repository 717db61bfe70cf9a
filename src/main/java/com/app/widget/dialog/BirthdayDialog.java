/*
 * Parses the stored birthday string into {year, month, day}, falling back to 1990-1-1 when it
 * cannot be read. It then opens a DatePickerDialog at that date, with future dates blocked. When
 * the user picks a date, the picker's 0-based month is turned back into 1-12, and the result goes
 * to the listener as strings.
 */
package com.app.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a birthday, starting from the given one ("yyyy-M-d"; 1990-1-1 when empty or unreadable).
 * The listener gets year, month (1-12) and day as plain numbers.
 */
public class BirthdayDialog extends FixedDialogFragment {

    private OnBirthdayChangeListener listener;

    public static BirthdayDialog newInstance(String birthday) {
        BirthdayDialog dialog = new BirthdayDialog();
        Bundle args = new Bundle();
        args.putString("birthday", birthday);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnBirthdayChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This setter does the same as setListener, and the two share one field.
     */
    public void setOnBirthdayChangeListener(OnBirthdayChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] date = {1990, 1, 1};
        String birthday = getArguments().getString("birthday");
        if (birthday != null) {
            // The separator may be a dash, slash or space. For example, "1995/7/23" becomes {1995,
            // 7, 23}.
            String[] parts = birthday.trim().split("[-/ ]");
            try {
                for (int i = 0; i < 3; i++) {
                    // A non-number throws NumberFormatException, and fewer than three parts throws
                    // ArrayIndexOutOfBoundsException. Both are caught below.
                    date[i] = Integer.parseInt(parts[i]);
                }
            } catch (RuntimeException e) {
                // The whole array is reset because a failure can happen after some fields are
                // parsed. For example, "1995-x" would otherwise keep 1995 with the default month
                // and day.
                date = new int[]{1990, 1, 1};
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    // DatePicker months run from 0 to 11, so one is added to report 1-12.
                    listener.onComplete(String.valueOf(year), String.valueOf(month + 1), String.valueOf(day));
                }
            }
        }, date[0], date[1] - 1, date[2]);
        // The picker's maximum is the current time, so a birthday in the future cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        return dialog;
    }

    public interface OnBirthdayChangeListener {
        void onComplete(String year, String month, String day);
    }
}

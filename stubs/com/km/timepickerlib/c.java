/*
 * Replacement for the maker's time picker (com.km.timepickerlib), which no registry serves, with
 * the members the app calls under the names it calls them: a dialog with a TimePicker whose OK
 * hands the chosen time to the listener.
 */
package com.km.timepickerlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

public class c extends DialogFragment {

    /**
     * Receives the time picked with OK.
     */
    public interface d {
        void a(c dialog, int hourOfDay, int minute);
    }

    private d listener;
    private int hourOfDay;
    private int minute;

    public c a(d listener) {
        this.listener = listener;
        return this;
    }

    public c O() {
        return this;
    }

    /**
     * The time the picker opens on.
     */
    public void a(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimePicker picker = new TimePicker(getActivity());
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(c.this, picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

/*
 * Screen for choosing the reminder time and switching reminders on or off. onCreate loads the
 * stored hour and minute into fields and shows them as 12-hour digits with a separate AM/PM label;
 * tapping the time row shows timePicker with those values. When a new time arrives in a, the
 * fields, labels and preferences are updated and the alarm is rescheduled. The switch writes only
 * the enabled flag; the alarm keeps running and AlarmReceiver checks that flag.
 */
package com.cyvavik.tabatatimer.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.tabatatimer.R;

public class SettingNotificationActivity extends AppCompatActivity implements com.km.timepickerlib.c.d {
    private TextView timeTextView;
    private TextView amPmTextView;
    private LinearLayout timeLayout;
    private SwitchCompat notificationSwitch;
    private int hour;
    private int minute;
    private com.km.timepickerlib.c timePicker;
    /**
     * Tag passed along with the fragment manager when showTimePicker shows timePicker.
     */
    private final String timePickerTag = "timePickerDialogFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_notification_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        timeLayout = (LinearLayout)findViewById(R.id.linear_notification_time);
        timeTextView = (TextView)findViewById(R.id.text_view_notification_time);
        notificationSwitch = (SwitchCompat)findViewById(R.id.switch_compat_notification);
        amPmTextView = (TextView) findViewById(R.id.text_view_am_pm);
        hour = NotificationPrefs.getHour(this);
        minute = NotificationPrefs.getMinute(this);
        // showAmPm is false, so only the clock digits appear here; the AM/PM label goes in its own
        // view.
        timeTextView.setText(TimeFormatter.formatTime(hour,minute,false,true));
        amPmTextView.setText(TimeFormatter.formatAmPm(hour,minute,true));
        // Runs before the switch listener is attached, so setting the initial checked state does
        // not write the preference back.
        updateSwitchState();
        timePicker = new com.km.timepickerlib.c().a(this).O();
        timePicker.a(this);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showTimePicker();
            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationPrefs.setNotificationEnabled(SettingNotificationActivity.this,isChecked);
            }
        });
    }

    private void showTimePicker(){
        // Passes the fields, which hold the stored or most recently chosen time, before showing
        // timePicker.
        timePicker.a(hour,minute);
        timePicker.show(getSupportFragmentManager(), timePickerTag);
    }

    private void rescheduleAlarm(){
        AlarmScheduler.scheduleAlarm(this);
    }

    private void updateSwitchState(){
        if(NotificationPrefs.isNotificationEnabled(this))
            notificationSwitch.setChecked(true);
        else
            notificationSwitch.setChecked(false);
    }

    @Override
    public void a(com.km.timepickerlib.c dialog, int hourOfDay, int minute) {
        // The 24-hour value is stored unconverted and only TimeFormatter turns it into 12-hour
        // text, so 18 and 30 show as "6:30" and " PM".
        hour = hourOfDay;
        this.minute = minute;
        timeTextView.setText(TimeFormatter.formatTime(hour,minute,false,true));
        amPmTextView.setText(TimeFormatter.formatAmPm(hour,minute,true));
        NotificationPrefs.setHour(this,hourOfDay);
        NotificationPrefs.setMinute(this,minute);
        // Rescheduling only after both values are committed means AlarmScheduler reads the new
        // time.
        rescheduleAlarm();
    }
}

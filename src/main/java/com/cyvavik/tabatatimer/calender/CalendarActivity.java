package com.cyvavik.tabatatimer.calender;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;

import com.dexati.adclient.AdManager;
import com.km.calendarlib.model.HistoryEntry;
import com.km.calendarlib.model.Streak;
import com.km.calendarlib.view.HistoryCard;
import com.km.calendarlib.view.StreakCard;
import com.cyvavik.tabatatimer.R;
import com.cyvavik.tabatatimer.calender.history.WorkoutsDatabase;

import java.util.ArrayList;

/***
 * Shows the stored workout history in a history card and the runs of consecutive
 * workout days in a streak card.
 * */
public class CalendarActivity extends AppCompatActivity {

    private HistoryCard historyCard;
    private StreakCard streakCard;
    private ArrayList<HistoryEntry> workoutHistory;

    /**
     * Filled by recordStreak while loadStreaks runs and then handed to the streak card.
     */
    ArrayList<Streak> streaks = new ArrayList<>();

    @Override
    public void onBackPressed() {
        if(AdManager.shouldShowAd(getApplication())){
            AdManager.showAd();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // setup actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // initialize cards
        historyCard = (HistoryCard) findViewById(R.id.historyCard);
        streakCard = (StreakCard) findViewById(R.id.streakCard);

        // load data
        workoutHistory = buildHistory();
        loadStreaks();

        historyCard.setWorkoutHistoryDate(workoutHistory);
        streakCard.setStreaksData(streaks);

        if(AdManager.shouldShowAd(getApplication())){
            AdManager.showAd();
        }
    }

    /**
     * Counts the records that follow each other day by day starting from the given index
     * and saves them as one streak.
     *
     * @param records of the workout as an array list
     * @param startIndex index of the record from where the streak starts
     *
     * @return number of records in the streak
     * */
    private int recordStreak(ArrayList<WorkoutRecord> records, int startIndex){

        boolean growing = true;
        int length = 1;
        // Long.parseLong throws when the timestamp is null or not a decimal number.
        long startTimestamp = Long.parseLong(records.get(startIndex).getTimestamp());

        while(growing){
            //for one record entries
            if(records.size() == 1){
                growing = false;
                continue;
            }

            if(startIndex + length >= records.size()){
                growing = false;
                continue;
            }

            // The test is against the start plus whole days, so a record a second off breaks the
            // streak.
            if(startTimestamp + (length*DateUtils.DAY_IN_MILLIS) == Long.parseLong(records.get(startIndex+length).getTimestamp())){
                length++;
            }else{
                growing = false;
            }
        }

        // creates a streak object to hold streak timestamps
        Streak streak;
        // The end is the start plus (length - 1) days. For example, a length of 3 ends 172800000 ms
        // after the start, and a single record gives start equals end.
        streak = new Streak(startTimestamp, startTimestamp + ((length-1) * DateUtils.DAY_IN_MILLIS));
        streaks.add(streak);

        return length;
    }

    /**
     *  This method converts the stored workout records to history entries
     *  that can be fed to the history card.
     *
     * @return ArrayList of the history that is feedable to the history card
     * */
    private ArrayList<HistoryEntry> buildHistory(){
        ArrayList<WorkoutRecord> records = WorkoutsDatabase.getInstance(CalendarActivity.this).getAllWorkouts();
        ArrayList<HistoryEntry> history = new ArrayList<>();

        for(WorkoutRecord record: records){
            HistoryEntry entry = new HistoryEntry();
            entry.setDate(Long.parseLong(record.getTimestamp()));

            int status = record.getStatus();

            // maps the stored status codes to the codes of the history card
            if(status == 131) {
                entry.setStatus(121);
            }else if(status == 121){
                entry.setStatus(141);
            }else{
                entry.setStatus(132);
            }

            // updates the history array
            history.add(entry);
        }

        return history;
    }

    /**
     * This method goes through the stored records and saves every run of records
     * that follow each other day by day as a streak.
     * */
    private void loadStreaks() {
        ArrayList<WorkoutRecord> records = WorkoutsDatabase.getInstance(CalendarActivity.this).getAllWorkouts();

        // Jumping by the streak length means each record belongs to exactly one streak. Because
        // the length is at least 1, the loop always advances. An empty list adds no streaks.
        for(int i=0; i<records.size(); ) {
             int length = recordStreak(records, i);
             i += length;
        }
    }
}

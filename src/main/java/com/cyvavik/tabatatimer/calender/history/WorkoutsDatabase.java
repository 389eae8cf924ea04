/*
 * Stores and reads workout history rows in the WorkoutsHistory table of a SQLite file opened once
 * through a process-wide singleton. Writes go through HistoryValues, which maps a WorkoutRecord to
 * column values, and then through update or insert. Reads map cursor rows back into WorkoutRecord
 * objects: either every row ordered by date, or the status of the newest row for one date. The
 * Context given on the first getInstance call is kept for the instance's lifetime.
 */
package com.cyvavik.tabatatimer.calender.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.tabatatimer.calender.WorkoutRecord;

import java.util.ArrayList;

public class WorkoutsDatabase {
    private static WorkoutsDatabase instance;
    private SQLiteDatabase database;
    /**
     * Scratch reference reused by getAllWorkouts; after a read it points at the last record added
     * to the list.
     */
    WorkoutRecord currentWorkout;



    private WorkoutsDatabase(Context context){
        this.context = context;
        database = new WorkoutsDbHelper(context,"Workouts.db",null,1).getWritableDatabase();
    }

    public static WorkoutsDatabase getInstance(Context context){
       if(instance == null) instance =  new WorkoutsDatabase(context);
       return instance;
    }

private Context context;
    public int getWorkoutStatus(String date){
        // Returned unchanged when no row has exactly this WorkoutDate text.
        int workoutStatus = 141;
        String whereClause = "WorkoutDate = ?";
        String[] whereArgs = new String[]{date};
        String[] columns = new String[]{"WorkoutStatus"};
        // Sorting by Id descending makes the first row the most recently inserted one for that
        // date.
        Cursor cursor = database.query("WorkoutsHistory",columns,whereClause,whereArgs,null,null,"Id DESC");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                workoutStatus = cursor.getInt(0);
            }
        cursor.close();
        return workoutStatus;
    }


    public int updateWorkout(String tableName, Object workout, String whereClause, String[] whereArgs){
        ContentValues values = HistoryValues.buildValues(tableName,workout);
        return database.update(tableName,values,whereClause,whereArgs);
    }
    public long insertWorkout(String tableName, Object workout){
        ContentValues values = HistoryValues.buildValues(tableName,workout);
        // insert returns the new row id, or -1 if the insert fails.
        return database.insert(tableName,null,values);
    }

    public ArrayList<WorkoutRecord> getAllWorkouts() {
        ArrayList<WorkoutRecord> workoutRecords = new ArrayList<>();

        // WorkoutDate is a text column, so rows come back in string order of the stored dates.
        Cursor cursor = database.query("WorkoutsHistory", null, null, null, null, null, "WorkoutDate ASC");

        if (cursor != null && cursor.getCount() > 0) {
            // Positions the cursor before the first row so that the first moveToNext lands on row
            // 0 and no row is skipped.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                currentWorkout = new WorkoutRecord();
                currentWorkout.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                currentWorkout.setTimestamp(cursor.getString(cursor.getColumnIndex("WorkoutDate")));
                currentWorkout.setDuration(cursor.getString(cursor.getColumnIndex("WorkoutDuration")));
                currentWorkout.setName(cursor.getString(cursor.getColumnIndex("WorkoutName")));
                currentWorkout.setProgress(cursor.getString(cursor.getColumnIndex("WorkoutProgress")));
                currentWorkout.setStatus(cursor.getInt(cursor.getColumnIndex("WorkoutStatus")));
                workoutRecords.add(currentWorkout);
            }
        }
        cursor.close();
        return workoutRecords;
    }

    /**
     * Updates every row whose WorkoutDate equals date, and discards the count of changed rows.
     */
    public void updateWorkoutByDate(String tableName, String date,Object workout){
        String whereClause = "WorkoutDate = ?";
        updateWorkout(tableName,workout,whereClause,new String[]{date});
    }

}

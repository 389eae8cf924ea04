/*
 * Turns a workout object into column values for the history table: buildValues replaces a shared
 * static ContentValues, fills it only when the table name matches WorkoutsHistory ignoring case,
 * and returns it, so any other name gives empty values.
 */
package com.cyvavik.tabatatimer.calender.history;

import android.content.ContentValues;

import com.cyvavik.tabatatimer.calender.WorkoutRecord;

public class HistoryValues {
    private static ContentValues values;
    public static ContentValues buildValues(String tableName, Object workout){
        values = new ContentValues();
        if(tableName.equalsIgnoreCase("WorkoutsHistory")){
            // The cast throws ClassCastException if workout is not a WorkoutRecord, and a null
            // workout fails inside putWorkoutFields.
            putWorkoutFields((WorkoutRecord) workout);
        }
        return values;
    }

    private static void putWorkoutFields(WorkoutRecord workoutRecord){
        values.put("WorkoutDate", workoutRecord.getTimestamp());
        values.put("WorkoutDuration", workoutRecord.getDuration());
        values.put("WorkoutName", workoutRecord.getName());
        values.put("WorkoutProgress", workoutRecord.getProgress());
        values.put("WorkoutStatus", workoutRecord.getStatus());
    }
}

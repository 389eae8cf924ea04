/*
 * Holds the SQL that creates the WorkoutsHistory table if it is absent; its column names must
 * match the ones HistoryValues and WorkoutsDatabase use.
 */
package com.cyvavik.tabatatimer.calender.history;

public class WorkoutsTableSchema {

    public static String createTableSql =  "CREATE TABLE IF NOT EXISTS  WorkoutsHistory( " +
            " Id integer primary key autoincrement, "+
            "WorkoutDate text, "+
            "WorkoutDuration text,"+
            "WorkoutName text,"+
            "WorkoutProgress text,"+
            "WorkoutStatus integer" +
            ") ;";


}

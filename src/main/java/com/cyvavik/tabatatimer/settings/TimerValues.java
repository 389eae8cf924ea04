package com.cyvavik.tabatatimer.settings;

/**
 * This is the class that holds the setting values of the timer: the prepare, work and rest
 * durations, the number of cycles and the number of tabatas.
 * */
public class TimerValues{
    private int prepare;
    private int work;
    private int rest;
    private int cycles;
    private int tabatas;

    /**
     * Defaults are prepare 10, work 20, rest 10, 8 cycles and 1 tabata. The setters do no range
     * checks; TimerSetting keeps the limits.
     */
    public TimerValues(){
        this.prepare = 10;
        this.work = 20;
        this.rest = 10;
        this.cycles = 8;
        this.tabatas = 1;
    }


    public int getPrepare() {
        return prepare;
    }

    public void setPrepare(int prepare) {
        this.prepare = prepare;
    }

    public int getWork() {
        return work;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getTabatas() {
        return tabatas;
    }

    public void setTabatas(int tabatas) {
        this.tabatas = tabatas;
    }
}

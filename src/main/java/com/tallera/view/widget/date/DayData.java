/*
 * CalendarCard reads the three package-private arrays directly. Only the target setters mark a
 * type as held, so a value set without its target is never drawn. The full constructor marks all
 * five types held.
 */
package com.tallera.view.widget.date;

/**
 * One day's target and achieved value for each sport type (0 walk and 2 mountain in steps, 1 run
 * and 3 ride in metres, 4 swim in laps), indexed by type.
 */
public class DayData {

    int[] targets = new int[5];
    int[] values = new int[5];
    /** Whether the day holds a workout of each type: its target is set. */
    boolean[] held = new boolean[5];

    /**
     * Starts with no type held, and all targets and values at 0.
     */
    public DayData() {
    }

    public DayData(int type0Target, int type0Step, int type1Target, int type1Distance, int type2Target, int type2Step,
                   int type3Target, int type3Distance, int type4Target, int type4Circle) {
        // Both arrays are built in type order, so each target sits at the same index as its
        // achieved value.
        targets = new int[]{type0Target, type1Target, type2Target, type3Target, type4Target};
        values = new int[]{type0Step, type1Distance, type2Step, type3Distance, type4Circle};
        held = new boolean[]{true, true, true, true, true};
    }

    public void setType0Target(int target) {
        // A held type with a target of 0 or less is drawn as fully reached.
        targets[0] = target;
        held[0] = true;
    }

    public void setType0Step(int step) {
        // Stores the value only; the type stays unheld until its target is set.
        values[0] = step;
    }

    public void setType1Target(int target) {
        targets[1] = target;
        held[1] = true;
    }

    public void setType1Distance(int distance) {
        values[1] = distance;
    }

    public void setType2Target(int target) {
        targets[2] = target;
        held[2] = true;
    }

    public void setType2Step(int step) {
        values[2] = step;
    }

    public void setType3Target(int target) {
        targets[3] = target;
        held[3] = true;
    }

    public void setType3Distance(int distance) {
        values[3] = distance;
    }

    public void setType4Target(int target) {
        targets[4] = target;
        held[4] = true;
    }

    public void setType4Circle(int circle) {
        values[4] = circle;
    }
}

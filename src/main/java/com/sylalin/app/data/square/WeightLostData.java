/*
 * Plain holder for the square's weight-lost figure and its poll interval. It does not extend
 * Entry.
 */
package com.sylalin.app.data.square;

/**
 * How much the class members have lost, and how often the square asks again.
 */
public class WeightLostData {
    private int weight;
    /**
     * The interval between requests. Its unit is not set here, and 0 is also what an absent value
     * reads as.
     */
    private int pollDuration;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getPollDuration() {
        return pollDuration;
    }

    public void setPollDuration(int pollDuration) {
        this.pollDuration = pollDuration;
    }
}

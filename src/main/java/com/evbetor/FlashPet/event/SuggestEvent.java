/*
 * Carries an id together with an optional finished flag, a played count and a reason string, all
 * mutable through setters. Because two constructors exist, a receiver may get events that hold
 * only the id.
 */
package com.evbetor.FlashPet.event;

public class SuggestEvent {

    private String Id;
    private boolean isFinished;
    private int played;
    private String reason;

    /**
     * The id-only form leaves isFinished false, played 0 and reason null, which are the Java field
     * defaults.
     */
    public SuggestEvent(String id) {
        Id = id;
    }

    public SuggestEvent(String id, boolean isFinished, int played, String reason) {
        Id = id;
        this.isFinished = isFinished;
        this.played = played;
        this.reason = reason;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

package com.evbetor.FlashPet.event;

/**
 * A daily task was tapped; action tells MainActivity where to go.
 */
public class TaskEvent {
    int action;

    public TaskEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

package com.didi.nav.ui.eventbus;

/**
 * 导航中修改终点的状态变化: the modify-destination card's status as ModifyDestDialog posts it
 * (0 the card is gone, 1 its continue-navigation view, 2 its cancel/confirm view).
 */
public class ModifyDestEvent {
    /**
     * The status is fixed at construction and holds one of the values 0..2 listed above.
     */
    private final int status;

    public ModifyDestEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Only the status is printed, for example "ModifyDestEvent{status=2}".
        return "ModifyDestEvent{status=" + status + "}";
    }
}

/*
 * Releases the renderer of every participant that has one, then empties the participant map and
 * the container's views.
 */
package com.expoclient.app.openvidu;

import app.holder.ContainerHolder;
import app.holder.ItemHolder;

/**
 * On the UI thread: releases the peers' renderers and removes their views.
 */
public final class SessionLeaveTask implements Runnable {
    public final ContainerHolder room;

    public SessionLeaveTask(ContainerHolder room) {
        this.room = room;
    }

    @Override
    public final void run() {
        for (ItemHolder participant : room.participants.values()) {
            if (participant.renderer != null) {
                participant.renderer.release();
            }
        }
        // Clearing comes after the loop because the map is the only route here to the renderers
        // that still need releasing.
        room.participants.clear();
        room.container.removeAllViews();
    }
}

/*
 * Closes the room's ping controller if the room has one and otherwise does nothing; the room keeps
 * its reference after closing.
 */
package com.expoclient.app.openvidu;

import app.holder.ContainerHolder;
import app.task.PingController;

/**
 * Leaves the room on the video server and closes the session's websocket.
 */
public final class SessionCloseTask implements Runnable {
    public final ContainerHolder room;

    public SessionCloseTask(ContainerHolder room) {
        this.room = room;
    }

    @Override
    public final void run() {
        PingController pingController = room.pingController;
        if (pingController != null) {
            pingController.close();
        }
    }
}

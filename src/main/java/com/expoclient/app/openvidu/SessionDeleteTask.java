/*
 * Disposes the publisher's video track and then its audio track when the room has a publisher; the
 * publisher stays set on the room, and both tracks must be non-null.
 */
package com.expoclient.app.openvidu;

import app.holder.ContainerHolder;
import app.holder.ItemHolder;

/**
 * Disposes the local participant's tracks.
 */
public final class SessionDeleteTask implements Runnable {
    public final ContainerHolder room;

    public SessionDeleteTask(ContainerHolder room) {
        this.room = room;
    }

    @Override
    public final void run() {
        ItemHolder publisher = room.publisher;
        if (publisher != null) {
            publisher.videoTrack.dispose();
            publisher.audioTrack.dispose();
        }
    }
}

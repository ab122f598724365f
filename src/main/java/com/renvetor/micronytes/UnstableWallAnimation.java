/*
 * Steps through an unstable wall's frames one call at a time across three phases: start, loop and
 * end. Each nextFrame call returns the frame at frameIndex from the current phase's list and
 * advances the index; in the loop and end phases, reaching the last frame moves phase on.
 * frameIndex and phase are package-visible, so other code in the package can set them to move the
 * animation into its loop phase, since nextFrame never leaves the start phase by itself.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class UnstableWallAnimation {

    // Constants for animation phases.
    private final static int PHASE_START = 0;
    private final static int PHASE_LOOP = 1;
    private final static int PHASE_END = 2;

    Coordinate position;
    /**
     * slot is fixed at construction and only stored here.
     */
    final int slot;

    private List startFrames;
    private List loopFrames;
    private List endFrames;
    /**
     * Holding the last returned bitmap is what lets an unmatched phase keep returning the final
     * end frame.
     */
    private Bitmap currentFrame;
    int frameIndex;
    int phase;

    /**
     * The frame lists are shared with frames, not copied.
     */
    public UnstableWallAnimation(Coordinate position, UnstableWallFrames frames, int slot)
    {
        this.position = position;
        this.slot = slot;
        this.startFrames = frames.normalFrames;
        // The loop phase plays alarmFrames and the end phase plays disappearFrames.
        this.loopFrames = frames.alarmFrames;
        this.endFrames = frames.disappearFrames;
        frameIndex = 0;
        phase = PHASE_START;
    }

    /**
     * Returns the frame at frameIndex, then steps on. After the last end frame phase becomes 3,
     * which no case handles, so that frame is returned on every later call.
     */
    public final Bitmap nextFrame()
    {
        // The list for the current phase must not be empty, or get() throws.
        switch (phase) {
            case PHASE_START:
                currentFrame = (Bitmap)startFrames.get(frameIndex);
                // The start phase wraps to its first frame; nothing in this method moves it on to
                // the loop phase.
                if (frameIndex < (startFrames.size()-1)) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                } break;
            case PHASE_LOOP:
                currentFrame = (Bitmap)loopFrames.get(frameIndex);
                if (frameIndex < (loopFrames.size()-1)) {
                    frameIndex++;
                } else {
                    // With three loop frames, successive calls return frames 0, 1 and 2; the third
                    // call also sets phase to end and frameIndex to 0, so the next call returns
                    // the first end frame.
                    phase++;
                    frameIndex = 0;
                } break;
            case PHASE_END:
                currentFrame = (Bitmap)endFrames.get(frameIndex);
                if (frameIndex < (endFrames.size()-1)) {
                    frameIndex++;
                } else {
                    // frameIndex stays at the last index; only phase moves, to 3.
                    phase++;
                } break;
        }
        return currentFrame;
    }

}

package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

// Represents the player sprite: holds its animation frames and state
// and picks the bitmap to draw for each frame of the animation
public final class PlayerSprite {
    
    // Collision boundaries for the sprite
    public final int leftBound;
    public final int rightBound;
    public final int topBound;
    public final int bottomBound;

    public final int halfSize;        // Half of the sprite's size

    public int state;               // The current animation state of the sprite
    /**
     * This is a boxed Boolean that updateFrame unboxes, so setting it to null makes updateFrame
     * throw.
     */
    public Boolean facingRight;		// Switch for whether or not the sprite faces right
    public float verticalSpeed;     // The sprite's vertical speed
    public float horizontalSpeed;   // The sprite's horizontal speed
    public boolean alive;           // Switch for whether or not the player is alive
    public boolean attacking;
    public boolean grounded;
    public int hitCount;            // Number of times the sprite has been killed
    public int cooldown;            // Cooldown counter set when the sprite is killed

    public Coordinate position;     // The current location of the sprite

    private int spinIndex;          // Current index of the spin frame sequence

    public final int size;          // Size of the square bitmap containing the sprite

    private List idleLeftFrames;    // Idle bitmaps used while facing right
    private List idleRightFrames;   // Idle bitmaps used while facing left
    private List walkRightFrames;   // Bitmaps for walking right animation sequence
    private List walkLeftFrames;    // Bitmaps for walking left animation sequence
    private List runRightFrames;    // Bitmaps for running right animation sequence
    private List runLeftFrames;     // Bitmaps for running left animation sequence
    private List jumpRightFrames;   // Bitmaps for jumping right animation sequence
    private List jumpLeftFrames;    // Bitmaps for jumping left animation sequence
    private List climbFrames;
    private List slideFrames;
    private List hurtFrames;
    private List fallFrames;
    private List deathFrames;
    private List idleFrames;
    public List extraFramesA;
    public List extraFramesB;
    private List spinFrames;
    private List attackRightFrames;
    private List attackLeftFrames;
    private List spinDeathFrames;
    private Bitmap finalFrame;
    
    private int walkIndex;          // Index for current walk bitmap
    private int runIndex;           // Index for current run bitmap
    private int jumpIndex;          // Index for current jump bitmap
    private int climbIndex;
    private int slideIndex;
    private int spinDeathIndex;
    private int attackIndex;
    private int deathIndex;

    private Bitmap currentFrame;     // Current active bitmap for the sprite

    private Random random;
    
    // Creates the sprite at the specified location and size
    public PlayerSprite(Coordinate initialPosition, 
        PlayerFrames mobSprites, int size) {
        // Set the sprite's position to the starting position
        position = initialPosition;
        
        // Set the sprite's size and associated collision bounds
        this.size = size;
        this.random = new Random();
        // For size 100 this gives leftBound 24, rightBound 76, topBound 40, bottomBound 60 and
        // halfSize 50. For size 33 the casts truncate, giving 7, 26, 13, 20 and 16.
        this.leftBound = (int)(0.24 * size);
        this.rightBound = this.size - this.leftBound;
        this.topBound = (int)(0.40 * size);
        this.bottomBound = this.size - this.topBound;
        halfSize = this.size/2;
        
        // Face left and reset the hit counter
        facingRight = false;
        hitCount = 0;

        // These lists are shared with mobSprites, not copied, so GameAssets.recycleAll recycles
        // the very bitmaps this sprite draws.
        this.walkRightFrames = mobSprites.run;
        this.walkLeftFrames = mobSprites.runMirrored;
        this.idleLeftFrames = mobSprites.idle;
        this.idleRightFrames = mobSprites.idleMirrored;
        this.runRightFrames = mobSprites.wall;
        this.runLeftFrames = mobSprites.wallMirrored;
        this.jumpRightFrames = mobSprites.jump;
        this.jumpLeftFrames = mobSprites.jumpMirrored;
        this.climbFrames = mobSprites.spin;
        this.slideFrames = mobSprites.fallRotated;
        this.hurtFrames = mobSprites.fallMirrored;
        this.fallFrames = mobSprites.fall;
        this.deathFrames = mobSprites.flat;
        this.idleFrames = mobSprites.corpse;
        this.extraFramesA = mobSprites.skeleton;
        this.extraFramesB = mobSprites.skeletonMirrored;
        this.spinFrames = mobSprites.acidPool;
        this.attackRightFrames = mobSprites.eaten;
        this.attackLeftFrames = mobSprites.eatenMirrored;
        this.spinDeathFrames = mobSprites.dissolve;
        this.finalFrame = mobSprites.dissolveCorpse;

        // Reset the animation sequence indexes to 0
        spinIndex = 0;
        walkIndex = 0;
        runIndex = 0;
        jumpIndex = 0;
        climbIndex = 0;
        slideIndex = 0;
        deathIndex = 0;
        spinDeathIndex = 0;
        attackIndex = 0;

        // Reset the velocities to 0
        verticalSpeed = 0;
        horizontalSpeed = 0;
        
        // Set the initial state
        facingRight = false;
        alive = true;
        attacking = false;
        grounded = false;
        // Starts in state 3, the jumping branch of updateFrame.
        state = 3;
    }

    // Returns a random frame from the idle frames
    public final Bitmap randomIdleFrame() {
        // idleFrames must be non-empty, since Random.nextInt(0) throws IllegalArgumentException.
        int index = random.nextInt(idleFrames.size());
        return (Bitmap)idleFrames.get(index);
    }

    // Has the sprite be killed
    public final void kill(int invulnerabilitySeconds) {
        // If the sprite is alive
        if (alive) {
            // Set it to be dead
            alive = false;
            // Runs only while alive, so repeated kills count a single hit until alive is set true
            // again. State 10 has no case in updateFrame and draws the idle frame.
            state = 10;
            // The cooldown counts 33 per second, so kill(3) sets it to 99.
            hitCount = hitCount+1;
            // Set the cooldown length
            cooldown = (int)(invulnerabilitySeconds*33);
        }
    }
    
    // Returns the next bitmap within the spinning sequence
    public final Bitmap nextSpinFrame() {
        // Fetch the current animation frame
        currentFrame = (Bitmap)spinFrames.get(spinIndex);
        // Progress the animation sequence
        if (spinIndex < spinFrames.size()-1) {
            // spinIndex wraps to 0 after the last frame. This sequence advances apart from state
            // and from updateFrame.
            spinIndex = spinIndex+1;
        } else {
            spinIndex = 0;
        }
        return currentFrame;
    }
    
    // Returns the new animation bitmap that should be used
    public final Bitmap updateFrame() {
        // Handled states are 1 walk, 2 run, 3 jump, 4 fall, 5 hurt, 6 climb, 7 slide, 8 dying, 11
        // attack, 13 spin death and 14 finished. Any other value, including 9, 10 and 12 set in
        // this class, draws the idle frame. Every list read here must be non-empty.
        switch (state) {
        // walkIndex is shared by both directions, so both walk lists need the same length or
        // turning around can index past the shorter one. At speed 0, walkIndex stays where it was.
        case 1: // If the sprite is walking
                // If the sprite is moving left
                if (horizontalSpeed < 0) {
                    // Signal facing left
                    facingRight = false;
                    // Load frame from set of walking left bitmaps
                    currentFrame = (Bitmap)walkLeftFrames.get(walkIndex);
                    // Progress the animation sequence
                    if (walkIndex < walkLeftFrames.size()-1) {
                        walkIndex++;
                    } else {
                        walkIndex = 0;
                    }
                } else if (horizontalSpeed > 0) {
                    // Signal facing right
                    facingRight = true;
                    // Load frame from set of walking right bitmaps
                    currentFrame = (Bitmap)walkRightFrames.get(walkIndex);
                    // Progress the animation sequence
                    if (walkIndex < walkRightFrames.size()-1) {
                        walkIndex++;
                    } else {
                        walkIndex = 0;
                    }
                } else {
                    // Load the first frame from the idle animation set
                    if (facingRight) {
                        currentFrame = (Bitmap)idleLeftFrames.get(0);
                    } else {
                        currentFrame = (Bitmap)idleRightFrames.get(0);
                    }
                }
                // Break out of switch statement
                break;
        case 2: // If the sprite is running
                // If the sprite is moving left
                if (horizontalSpeed < 0) {
                    // Signal facing left
                    facingRight = false;
                    // Load frame from set of running left bitmaps
                    currentFrame = (Bitmap)runLeftFrames.get(runIndex);
                } else if (horizontalSpeed > 0) {
                    // Signal facing right
                    facingRight = true;
                    // Load frame from set of running right bitmaps
                    currentFrame = (Bitmap)runRightFrames.get(runIndex);
                } else {
                    // Keep the frame for the current facing direction
                    if (facingRight) {
                        currentFrame = (Bitmap)runRightFrames.get(runIndex);
                    } else {
                        currentFrame = (Bitmap)runLeftFrames.get(runIndex);
                    }
                }
                // Progress the animation sequence up to its last frame
                if (runIndex < runRightFrames.size()-1) {
                    // Unlike the other sequences, this stops at the last frame and holds it; only
                    // state 3 and the default case reset runIndex. The bound comes from
                    // runRightFrames, so runLeftFrames must be at least as long.
                    runIndex++;
                } 
                // Break out of switch statement
                break;
        case 3: // If the sprite is jumping
                // Resets the run so that a later switch to state 2 starts again from frame 0.
                runIndex = 0;
                // If the sprite is moving left
                if (horizontalSpeed < 0) {
                    // Signal facing left
                    facingRight = false;
                    // Load frame from set of jumping left bitmaps
                    currentFrame = (Bitmap)jumpLeftFrames.get(jumpIndex);
                    // Progress the animation sequence
                    if (jumpIndex < jumpLeftFrames.size()-1) {
                        jumpIndex++;
                    } else {
                        jumpIndex = 0;
                    }
                } else if (horizontalSpeed > 0) {
                    // Signal facing right
                    facingRight = true;
                    // Load frame from set of jumping right bitmaps
                    currentFrame = (Bitmap)jumpRightFrames.get(jumpIndex);
                    // Progress the animation sequence
                    if (jumpIndex < jumpRightFrames.size()-1) {
                        jumpIndex++;
                    } else {
                        jumpIndex = 0;
                    }
                } else {
                    // Keep the frame for the current facing direction
                    if (facingRight) {
                        currentFrame = (Bitmap)jumpRightFrames.get(jumpIndex);
                    } else {
                        currentFrame = (Bitmap)jumpLeftFrames.get(jumpIndex);
                    }
                    // Progress the animation sequence
                    if (jumpIndex < jumpRightFrames.size()-1) {
                        // The bound uses jumpRightFrames even when facing left, so the two jump
                        // lists need the same length.
                        jumpIndex++;
                    } else {
                        jumpIndex = 0;
                    }
                }
                // Break out of switch statement
                break;
        case 4: // If the sprite is falling
                // Load first bitmap from fall frames
                currentFrame = (Bitmap)fallFrames.get(0);
                break;
        case 5: // If the sprite is hurt
                // Load first bitmap from set of hurt bitmaps
                currentFrame = (Bitmap)hurtFrames.get(0);
                break;
        case 6: // If the sprite is climbing
                // If the sprite is moving left
                if (horizontalSpeed < 0) {
                    // Signal facing left
                    facingRight = false;
                    // Load frame from set of climbing bitmaps
                    currentFrame = (Bitmap)climbFrames.get(climbIndex);
                    // Play the animation sequence backwards
                    if (climbIndex > 0) {
                        // Moving left steps backward and wraps to the last frame. Standing still
                        // steps forward whatever the facing, and leaves facingRight unchanged.
                        climbIndex--;
                    } else {
                        climbIndex = climbFrames.size()-1;
                    }
                } else if (horizontalSpeed > 0) {
                    // Signal facing right
                    facingRight = true;
                    // Load frame from set of climbing bitmaps
                    currentFrame = (Bitmap)climbFrames.get(climbIndex);
                    // Progress the animation sequence
                    if (climbIndex < climbFrames.size()-1) {
                        climbIndex++;
                    } else {
                        climbIndex = 0;
                    }
                } else {
                    // Load the current climbing frame
                    if (facingRight) {
                        currentFrame = (Bitmap)climbFrames.get(climbIndex);
                    } else {
                        currentFrame = (Bitmap)climbFrames.get(climbIndex);
                    }
                    // Progress the animation sequence
                    if (climbIndex < climbFrames.size()-1) {
                        climbIndex++;
                    } else {
                        climbIndex = 0;
                    }
                }
                // Break out of switch statement
                break;
        case 7: // If the sprite is sliding
                // If the sprite is moving left
                if (horizontalSpeed < 0) {
                    // Signal facing left
                    facingRight = false;
                    // Load frame from set of sliding bitmaps
                    currentFrame = (Bitmap)slideFrames.get(slideIndex);
                    // Play the animation sequence backwards
                    if (slideIndex > 0) {
                        // Same stepping rules as climbing: backward when moving left, forward
                        // otherwise.
                        slideIndex--;
                    } else {
                        slideIndex = slideFrames.size()-1;
                    }
                } else if (horizontalSpeed > 0) {
                    // Signal facing right
                    facingRight = true;
                    // Load frame from set of sliding bitmaps
                    currentFrame = (Bitmap)slideFrames.get(slideIndex);
                    // Progress the animation sequence
                    if (slideIndex < slideFrames.size()-1) {
                        slideIndex++;
                    } else {
                        slideIndex = 0;
                    }
                } else {
                    // Load the current sliding frame
                    if (facingRight) {
                        currentFrame = (Bitmap)slideFrames.get(slideIndex);
                    } else {
                        currentFrame = (Bitmap)slideFrames.get(slideIndex);
                    }
                    // Progress the animation sequence
                    if (slideIndex < slideFrames.size()-1) {
                        slideIndex++;
                    } else {
                        slideIndex = 0;
                    }
                }
                // Break out of switch statement
                break;
        // Frames advance only while verticalSpeed is below -0.35. Otherwise state 9 makes the next
        // call draw the idle frame.
        case 8: // If the sprite is dying
                // Load the current frame from the dying animation set
                currentFrame = (Bitmap)deathFrames.get(deathIndex);
                // Advance only while the vertical speed is below the threshold
                if (verticalSpeed < -0.35f) {
                    // Progress the animation sequence
                    if (deathIndex < deathFrames.size()-1) {
                        deathIndex++;
                    } else {
                        // Reverse the vertical speed and switch to state 7
                        verticalSpeed = (-verticalSpeed)-0.35f;
                        // With verticalSpeed at -1.0 the line above leaves 0.65, and from the next
                        // call state 7 draws the slide frames.
                        state = 7;
                        deathIndex = 0;
                    }
                } else {
                    state = 9;
                }
                // Break out of switch statement
                break;
        case 11: // If the sprite is attacking
                if (facingRight) {
                    // Facing right picks attackLeftFrames, matching the idle pairing. The bound
                    // below comes from attackLeftFrames, so attackRightFrames must be at least as
                    // long.
                    currentFrame = (Bitmap)attackLeftFrames.get(attackIndex);
                } else {
                    currentFrame = (Bitmap)attackRightFrames.get(attackIndex);
                }
                // Progress the animation sequence
                if (attackIndex < attackLeftFrames.size()-1) {
                    attackIndex++;
                } else {
                    attackIndex = 0;
                    // The attack plays once: state 12 has no case, so the next call draws the idle
                    // frame.
                    state = 12;
                }
                // Break out of switch statement
                break;
        case 13: // If the sprite is spinning
                // Load the next frame in the spinning animation set
                currentFrame = (Bitmap)spinDeathFrames.get(spinDeathIndex);
                // Progress the animation sequence
                if (spinDeathIndex < spinDeathFrames.size()-1) {
                    spinDeathIndex++;
                } else {
                    spinDeathIndex = 0;
                    // From here on state 14 returns finalFrame on every call until state changes.
                    state = 14;
                }
                // Break out of switch statement
                break;
        case 14: // If the spin sequence has finished
                // currentFrame is not updated here, so it still holds the last spin-death frame.
                return finalFrame;
        default: // If the sprite is standing still
                // Load the first frame from the idle animation set
                runIndex = 0;
                if (facingRight) {
                    currentFrame = (Bitmap)idleLeftFrames.get(0);
                } else {
                    currentFrame = (Bitmap)idleRightFrames.get(0);
                }
        }
        // Return the new frame to be rendered
        return currentFrame;
    }
}

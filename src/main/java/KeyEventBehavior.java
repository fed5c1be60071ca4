/*
 * Moves two transform groups of a Java 3D scene from the keyboard: numeric-keypad keys act on base
 * and arrow keys on target, each release applying a 5-degree turn about Y or a 0.15 step.
 * initialize arms a wakeup on key press or release, and processStimulus handles each delivered key
 * event and then re-arms the same condition, without which the behavior would fire only once.
 */
import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Vector3d;

/**
 * KeyEvent Behavior
 *
 */
public class KeyEventBehavior extends Behavior {
    // Organise the rotation Transform Group for the key events

    private TransformGroup target, base;
    /**
     * Kept as a field so processStimulus can re-arm exactly the condition initialize built.
     */
    private WakeupCondition keyEventCriterion;

    /**
     * Both groups are changed while live, so they need ALLOW_TRANSFORM_READ and
     * ALLOW_TRANSFORM_WRITE set beforehand; the behavior also runs only once scheduling bounds are
     * set.
     */
    public KeyEventBehavior(TransformGroup target, TransformGroup base) {
        this.target = target;
        this.base = base;
    }

    public void initialize() {
        // The behavior should wake as a result of a Key being pressed or released
        WakeupCriterion[] events = new WakeupCriterion[2];
        events[0] = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
        events[1] = new WakeupOnAWTEvent(KeyEvent.KEY_RELEASED);
        keyEventCriterion = new WakeupOr(events);
        wakeupOn(keyEventCriterion);
    }

    public void processStimulus(Enumeration criteria) {
        // This method receives enumerated key events
        while (criteria.hasMoreElements()) {
            // Each triggered criterion may carry several AWT events; non-key events are ignored.
            WakeupCriterion criterion = (WakeupCriterion) criteria.nextElement();
            if (criterion instanceof WakeupOnAWTEvent) {
                AWTEvent[] events = ((WakeupOnAWTEvent) criterion).getAWTEvent();
                for (int i = 0; i < events.length; i++) {
                    if (events[i] instanceof KeyEvent)
                        processKeyEvent((KeyEvent) events[i]);
                }
            }
        }
        // This should put this behavior back to sleep
        wakeupOn(keyEventCriterion);
    }

    private void processKeyEvent(KeyEvent event) {
        // move holds one step: rotY gives a pure rotation about Y, set(Vector3d) a pure
        // translation.
        Transform3D move = new Transform3D();
        Transform3D now = new Transform3D();

        // Only key releases move the view
        if (event.getID() == KeyEvent.KEY_RELEASED) {
            // Keys other than these ten are ignored; presses wake the behavior but change nothing.
            switch (event.getKeyCode()) {
                case KeyEvent.VK_NUMPAD1:
                    // Five degrees in radians: 5 × 2π / 360 ≈ 0.0873; the positive angle turns
                    // counter-clockwise as seen from +Y.
                    move.rotY(5.0 * Math.PI * 2.0 / 360.0);
                    base.getTransform(now);
                    // now.mul(move) forms now × move, so the step is taken in base's own frame:
                    // after a turn, numpad 2 and 8 step along the turned Z axis.
                    now.mul(move);
                    base.setTransform(now);
                    break;
                case KeyEvent.VK_NUMPAD2:
                    move.set(new Vector3d(0.0, 0.0, 0.15));
                    base.getTransform(now);
                    now.mul(move);
                    base.setTransform(now);
                    break;
                case KeyEvent.VK_NUMPAD3:
                    move.rotY(-5.0 * Math.PI * 2.0 / 360.0);
                    base.getTransform(now);
                    now.mul(move);
                    base.setTransform(now);
                    break;
                case KeyEvent.VK_NUMPAD4:
                    move.set(new Vector3d(-0.15, 0.0, 0.0));
                    base.getTransform(now);
                    now.mul(move);
                    base.setTransform(now);
                    break;
                case KeyEvent.VK_NUMPAD6:
                    move.set(new Vector3d(0.15, 0.0, 0.0));
                    base.getTransform(now);
                    now.mul(move);
                    base.setTransform(now);
                    break;
                case KeyEvent.VK_NUMPAD8:
                    move.set(new Vector3d(0.0, 0.0, -0.15));
                    base.getTransform(now);
                    now.mul(move);
                    base.setTransform(now);
                    break;
                // Arrow keys repeat the numpad steps on target: up and down move 0.15 along
                // target's local Z, left and right turn 5 degrees.
                case KeyEvent.VK_UP:
                    move.set(new Vector3d(0.0, 0.0, -0.15));
                    target.getTransform(now);
                    now.mul(move);
                    target.setTransform(now);
                    break;
                case KeyEvent.VK_DOWN:
                    move.set(new Vector3d(0.0, 0.0, 0.15));
                    target.getTransform(now);
                    now.mul(move);
                    target.setTransform(now);
                    break;
                case KeyEvent.VK_LEFT:
                    move.rotY(5.0 * Math.PI * 2.0 / 360.0);
                    target.getTransform(now);
                    now.mul(move);
                    target.setTransform(now);
                    break;
                case KeyEvent.VK_RIGHT:
                    move.rotY(-5.0 * Math.PI * 2.0 / 360.0);
                    target.getTransform(now);
                    now.mul(move);
                    target.setTransform(now);
                    break;
            }
        }
    }
}

/*
 * Wraps radian angles into about the range -π to π.
 */
package app.animation;

public final class AngleUtil {
    /**
     * Shifts by one turn at most, so 4.0 becomes about -2.283.
     */
    public static float wrapAngle(float radAngle) {
        if(radAngle > Math.PI) radAngle -= (float) (Math.PI * 2);
        if(radAngle < -Math.PI) radAngle += (float) (Math.PI * 2);
        return radAngle;
    }

    /**
     * Modulo handles any number of turns; -π maps to π.
     */
    public static double wrapAngle(double radAngle) {
        radAngle += Math.PI;
        radAngle %= Math.PI * 2d;
        if (!(radAngle > 0)) {
            radAngle += Math.PI * 2d;
        }
        return radAngle -= Math.PI;		
    }
}

// Stand-in for the core library's AutoScrollHelper.ClampedScroller: ramps the scroll speed up, then down after stop.
package autoscroll;

public final class RampScroller {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public float velocityY;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || now < stopTime) {
            return 0.5F * clamp((now - startTime) / (float) rampUpDuration);
        }
        // Divides by the full ramp-down duration, unlike the library, which caps it at time since
        // start.
        return 1.0F - stopValue + stopValue * clamp((now - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}

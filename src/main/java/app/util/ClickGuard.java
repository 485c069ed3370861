/*
 * Returns true when called under 800 ms after the previous call, and every call, rapid or not,
 * resets the timer.
 */
package app.util;

public class ClickGuard {
	public static long lastCallTime;

	public static boolean isRapidCall() {
		long curTime = System.currentTimeMillis();
		boolean isCall = (curTime - lastCallTime) < 800L;
		lastCallTime = curTime;
		return isCall;
	}

}

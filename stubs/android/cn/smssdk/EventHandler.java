/*
 * Stand-in for the Mob SMSSDK's cn.smssdk.EventHandler: callers subclass it and override afterEvent.
 */
package cn.smssdk;

public class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_*
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data   the result data, or a Throwable on error
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}

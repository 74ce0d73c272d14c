// Stand-in for Mob SMSSDK's event handler: SMSSDK reports each code request here.
package cn.smssdk;

/**
 * Only afterEvent exists here; SMSSDK's handler also has beforeEvent, onRegister and onUnregister.
 */
public abstract class EventHandler {
	// result -1 is done, 0 an error whose data is a Throwable; event 2 is an SMS code, 8 a voice code
	public abstract void afterEvent(int event, int result, Object data);
}

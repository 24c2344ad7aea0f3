/*
 * Runs a callback about every 40 ms, 25 times a second, on a java.util.Timer background thread,
 * passing the milliseconds elapsed since the previous tick. start() replaces any running task, and
 * stop() cancels both task and timer and is harmless to repeat.
 */
package com.ixtetec.sports;

import java.util.Timer;
import java.util.TimerTask;

public class MyTicker {
	private TimerTask task = null;
	private Timer timer = null;
	private Callback callback = null;
	
	public interface Callback {
		public void fixedUpdate(long interval);
	}
	
	public MyTicker(Callback callback) {
		this.callback = callback;
	}
	
	public void stop() {
		if (null != task) {
			task.cancel();
			task = null;
		}
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void start() {
		if (null != task) {
			stop();
		}
		
		task = new TimerTask() {
			// The first tick runs immediately, so its interval is measured from task creation and
			// is near zero.
			long lastTime = System.currentTimeMillis();

			@Override
			public void run() {
				long now = System.currentTimeMillis();
				
				if (null != callback) {
					callback.fixedUpdate(now-lastTime);
				}
				
				lastTime = now;
			}
		};

		timer = new Timer();
		timer.schedule(task, 0, 1000/25); // 25帧每秒
	}
}

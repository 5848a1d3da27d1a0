/*
 * One-shot thread that calls the listener once after the deadline passes unless cancelled. The run
 * loop re-reads the deadline after each sleep, so resetDeadline extends the wait. For example,
 * with delay 1000, a reset 600 ms after start makes the thread wake at 1000 ms, find 600 ms left,
 * and sleep again. The listener runs on this thread, not the event thread.
 */
package com.belralin.ui.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

public class DelayTimer extends Thread {
	@SuppressWarnings("unused")
	private static final Logger log = Logger.getLogger(DelayTimer.class.getName());
	
	private ActionListener listener = null;

	/**
	 * Delay in milliseconds
	 */
	private int delay = 1000;
	
	/**
	 * Deadline in milliseconds
	 */
	private volatile long deadline = -1;

	private volatile boolean cancelled = false;
	
	/**
	 * The thread has fired
	 */
	private volatile boolean fired = false;
	
	public DelayTimer() {
		setName("DelayTimer");
	}
	
	/**
	 * Only affects deadlines set afterwards by start or resetDeadline.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The deadline is set before the thread starts. Otherwise run would see -1, which is already
	 * past, and fire at once.
	 */
	public synchronized void start() {
		resetDeadline();
		super.start();
	}
	
	/**
	 * The interrupt wakes a sleeping run loop so it sees the flag right away.
	 */
	public void cancel() {
		this.cancelled = true;
		this.interrupt();
	}
	
	/**
	 * Restart the timer at this point in time.
	 */
	public void resetDeadline() {
		this.deadline = System.currentTimeMillis() + delay;
	}
	
	public synchronized boolean hasFired() {
		return fired;
	}
	
	public void run() {
		while (!cancelled) {
			long now = System.currentTimeMillis();
			long time = deadline - now;
			if (time <= 0) {
				break;
			}
			try {
				sleep(time);
			} catch (InterruptedException e) {
				// ignore, the loop checks the cancel flag and deadline again
			}
		}
		if (!cancelled) {
			fired = true;
			listener.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}
}

/*
 * Runs queued Runnables one at a time, in submission order, on one background thread. QueueWorker
 * starts that thread on demand, and it exits when the queue drains. thread is null while no worker
 * is running, and both tasks and thread are guarded by this executor's lock.
 */
package com.alipay.apmobilesecuritysdk.storage;

import java.util.LinkedList;

public final class SerialExecutor {
	public static SerialExecutor instance = new SerialExecutor();
	public Thread thread = null;
	public LinkedList<Runnable> tasks = new LinkedList();

	public static SerialExecutor getInstance() {
		return instance;
	}

	public static LinkedList getTasks(SerialExecutor executor) {
		return executor.tasks;
	}

	public static Thread clearThread(SerialExecutor executor) {
		executor.thread = null;
		return null;
	}

	/**
	 * The task is appended before the null check, under the lock the worker holds while testing
	 * for an empty queue.
	 */
	public final synchronized void execute(Runnable task) {
		this.tasks.add(task);
		if (this.thread == null) {
			this.thread = new Thread(new QueueWorker(this));
			this.thread.start();
		}
	}

}

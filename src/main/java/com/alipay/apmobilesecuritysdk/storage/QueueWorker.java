package com.alipay.apmobilesecuritysdk.storage;

import android.os.Process;

public final class QueueWorker implements Runnable {
	public final SerialExecutor executor;

	public QueueWorker(SerialExecutor executor) {
		this.executor = executor;
	}

	private static String decodeString(String encodedString) {
		StringBuilder resultBuilder = new StringBuilder();
		char[] encodedChars = encodedString.toCharArray();
		for (int i = 0; i < encodedChars.length; i++) {
			int mask;
			switch (i % 4) {
				case 0:
					mask = 0x35454;
					break;
				case 1:
					mask = 0x581F0295;
					break;
				case 2:
					mask = 0x1F4927DA;
					break;
				default:
					resultBuilder.append((char) ~encodedChars[i]);
					continue;
			}
			resultBuilder.append((char) (encodedChars[i] ^ mask));
		}
		return resultBuilder.toString();
	}
	
	/**
	 * Drains the queue in FIFO order and skips null entries. If a task throws, draining stops. The
	 * remaining tasks wait until the next execute starts a new worker.
	 */
	public final void run() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
			while (true) {
				Runnable r;
				// Taking a task and finding the queue empty hold execute's lock, so a task queued
				// meanwhile is either taken here or finds the thread cleared and starts a fresh worker.
				synchronized (this.executor) {
					if (SerialExecutor.getTasks(this.executor).isEmpty()) {
						SerialExecutor.clearThread(this.executor);
						break;
					}
					r = (Runnable) SerialExecutor.getTasks(this.executor).remove(0);
				}
				if (r != null) {
					r.run();
				}
			}
		} catch (Exception e) {
		} finally {
			// Clearing the thread lets the next execute start a fresh worker; one it started already stays.
			synchronized (this.executor) {
				if (this.executor.thread == Thread.currentThread()) {
					SerialExecutor.clearThread(this.executor);
				}
			}
		}
	}
}

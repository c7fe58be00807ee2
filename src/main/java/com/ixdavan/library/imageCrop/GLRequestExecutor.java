/*
 * Runs submitted Runnables on one shared fixed pool of 15 threads, created when the class loads;
 * further tasks wait in the pool's queue.
 */
package com.ixdavan.library.imageCrop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * request thread executor class
 */
public class GLRequestExecutor {
	private static final int THREAD_NUMBER = 15;
	
	private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);
	
	/**
	 * do asynchronous runnable
	 */
	public static void doAsync(Runnable command) {
		threadPool.execute(command);
	}
}

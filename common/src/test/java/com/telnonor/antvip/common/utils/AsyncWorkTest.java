/*
 * Checks two shared async helpers. The first test checks that AsyncHashedWheelTimer runs expired
 * tasks on threads from the factory given as its last argument, that it keeps going after a task
 * throws, and that it passes each task the handle newTimeout returned. The second checks that
 * CommonThreadPool gives back one pool whatever name is asked for.
 */
package com.telnonor.antvip.common.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jboss.netty.util.ThreadNameDeterminer;
import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.TimerTask;
import org.junit.Test;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AsyncWorkTest {

    @Test
    public void timerTasksRunOnTheAsyncThreadsAndSurviveFailures() throws Exception {
        // The last factory gives worker threads a fixed name, so the test can tell which threads
        // ran the tasks.
        AsyncHashedWheelTimer timer = new AsyncHashedWheelTimer(Executors.defaultThreadFactory(),
                ThreadNameDeterminer.CURRENT, 10, TimeUnit.MILLISECONDS, 64,
                (ThreadFactory) r -> new Thread(r, "async-timer-worker"));
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> thread = new AtomicReference<String>();
        final AtomicReference<Timeout> seen = new AtomicReference<Timeout>();
        try {
            // This task fires first and throws, so the later task can only release the latch if
            // the failure does not stop the timer.
            timer.newTimeout(timeout -> {
                throw new IllegalStateException("task failure is only logged");
            }, 5, TimeUnit.MILLISECONDS);
            Timeout handle = timer.newTimeout(new TimerTask() {
                @Override
                public void run(Timeout timeout) {
                    thread.set(Thread.currentThread().getName());
                    seen.set(timeout);
                    done.countDown();
                }
            }, 20, TimeUnit.MILLISECONDS);
            // Waits up to 5 s instead of sleeping, so the test ends as soon as the second task
            // runs; false means it never ran.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("async-timer-worker", thread.get());
            // The Timeout passed to run must be the very object newTimeout returned.
            assertSame(handle, seen.get());
        } finally {
            // Stopping in finally releases the timer's threads even when an assertion fails.
            timer.stop();
        }
    }

    @Test
    public void theCommonPoolIsSharedAndRuns() throws Exception {
        ThreadPoolTaskExecutor pool = CommonThreadPool.getThreadPool("test");
        // Two different names give the same instance, so the name argument does not select a
        // separate pool.
        assertSame(pool, CommonThreadPool.getThreadPool("another"));
        assertEquals("ran", pool.submit(() -> "ran").get(5, TimeUnit.SECONDS));
        assertTrue(pool.getThreadNamePrefix().startsWith("cloudinc-common"));
    }
}

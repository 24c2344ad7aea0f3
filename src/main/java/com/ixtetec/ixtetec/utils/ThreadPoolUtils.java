package com.ixtetec.ixtetec.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool the plain http requests run on. */
public class ThreadPoolUtils {

    private static final ExecutorService sPool = Executors.newFixedThreadPool(5);

    public static void execute(Runnable runnable) {
        sPool.execute(runnable);
    }
}

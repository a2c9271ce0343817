/*
 * Lazily creates one shared holder plus a four-thread fixed pool on the first getInstance call.
 * getExecutor hands back that pool, and it returns null until getInstance has run.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolUtils {

    private  static ThreadPoolUtils utils;
    private static ExecutorService fixedThreadPool;

    public static ThreadPoolUtils getInstance(){

        if(utils == null){
            synchronized (ThreadPoolUtils.class){
                utils = new ThreadPoolUtils();
                fixedThreadPool = Executors.newFixedThreadPool(4);
            }
        }

        return utils;
    }

    public ExecutorService getExecutor(){
        return fixedThreadPool;
    }

}

package com.lorretro.etl.loader;

import java.util.concurrent.TimeUnit;

/**
 * Contract for running a single load request and reporting its state.
 */
public interface LoaderJobExecutor {

    /**
     * This is a synchronous execution of a simple task. 
     * @param dataResult
     * @throws Exception 
     */
    public abstract void execute(LoaderJobExecutionRequest dataResult) throws Exception;
    
    public abstract void terminate(long timeOut, TimeUnit unit);
    
    public abstract boolean isComplete();

}

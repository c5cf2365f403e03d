/*
 * Holds a one-way interruption flag: interrupt sets a volatile boolean that isInterrupted reads,
 * so a flag set on one thread is seen by others, and nothing resets it.
 */
package com.talnorio.base.interrupt;

public class AbstractInterruptable implements Interruptable
{
    private volatile boolean isInterrupted;
    private Thread mWorkingThread;

    /*
     * nothing work for general purpose
     */
    @Override
    public void attachThread(Thread thread)
    {
    }

    @Override
    public Thread attachedThread()
    {
        return mWorkingThread;
    }

    @Override
    public void interrupt()
    {
        if (!isInterrupted())
            isInterrupted = true;

        return;
    }

    @Override
    public boolean isInterrupted()
    {
        return isInterrupted;
    }
}

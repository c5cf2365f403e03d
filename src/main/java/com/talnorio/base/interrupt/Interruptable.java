/*
 * Contract for objects that carry a settable interruption flag and can be bound to a working
 * thread.
 */
package com.talnorio.base.interrupt;

/*
 * Interface for user-defined interruptable thread/routine
 */
public interface Interruptable
{
    public void interrupt();
    public boolean isInterrupted();
    public void attachThread(Thread thread);
    public Thread attachedThread();
}

/*
 * Unchecked exception that signals an interruption without a throws clause; its simple name
 * matches java.lang.InterruptedException.
 */
package com.talnorio.base.interrupt;

/*
 * Unchecked exception signalling an interruption
 */
public class InterruptedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public InterruptedException(String detailMessage)
    {
        super(detailMessage);
        // Fixes the cause as null, so any later initCause call throws IllegalStateException.
        this.initCause(null);
    }

    public InterruptedException(String detailMessage, Throwable cause)
    {
        super(detailMessage, cause);
    }

    public InterruptedException(Throwable cause)
    {
        super(cause);
    }
}

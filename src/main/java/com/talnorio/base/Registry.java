/*
 * Contract for a store of interruptable values keyed by id: values are registered and unregistered
 * by key, a worker thread can be attached to a key, and interrupts are requested and checked per
 * key.
 */
package com.talnorio.base;

import com.talnorio.base.interrupt.Interruptable;

import java.util.List;

/*
 * Registry of interruptable tasks keyed by task id
 */
public interface Registry<K, V>
{
    public void attachThread(K key, Thread thread);
    public void clear();
    public V getInterruptable(K key);
    public boolean interrupt(K key);
    public boolean interrupted(K key);
    public boolean register(K key, V interruptable);
    public boolean register(List<K> keys);
    public boolean register(List<K> keys, List<? super Interruptable> interruptableList);
    public boolean unregister(K key);
}

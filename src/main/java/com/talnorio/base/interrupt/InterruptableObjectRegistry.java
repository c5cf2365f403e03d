/*
 * Maps keys to Interruptable objects in a ConcurrentHashMap so one thread can register work and
 * another can interrupt it by key. interrupt briefly polls for a key that is not registered yet,
 * then sets that object's flag, and interrupted reads the flag back. Bulk registration fills in
 * fresh AbstractInterruptable objects when none are given. clear interrupts each entry and then
 * removes it.
 */
package com.talnorio.base.interrupt;

import com.talnorio.base.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Boilerplate Registry Class Implementation
 */
public class InterruptableObjectRegistry<K, V extends Interruptable> implements Registry<K, V>
{
    private ConcurrentHashMap<K, V> registryMap;

    public InterruptableObjectRegistry()
    {
        registryMap = new ConcurrentHashMap<K, V>();
    }

    /**
     * Pairs keys and objects by index, so the object list must be at least as long as the key
     * list. Unlike register(K, V), put replaces the value of a key that is already present. The
     * cast to V is unchecked.
     */
    private <T> void registerFor(List<K> keys, List<T> interruptableList)
    {
        for (int index = 0, end = keys.size();
             index < end;
             ++index)
            registryMap.put(keys.get(index), (V) interruptableList.get(index));

        return;
    }

    /*
     * Attaches given thread to corresponding Interruptable Object Entry
     *  It's runner's responsibility to associated Interruptable
     *  Object in working thread by himself
     */
    @Override
    public void attachThread(K key, Thread thread)
    {
        V handle;
        // The entry can be removed between containsKey and get, so the handle is checked for null.
        if (registryMap.containsKey(key) && (handle = registryMap.get(key))!= null)
            handle.attachThread(thread);

        return;
    }

    @Override
    public void clear()
    {
        // ConcurrentHashMap iterators tolerate removal during iteration; entries added
        // concurrently may or may not be visited.
        for (Map.Entry<K, V> elem : registryMap.entrySet())
        {
            interrupt(elem.getKey());
            unregister(elem.getKey());
        }

        return;
    }

    @Override
    public V getInterruptable(K key)
    {
        return registryMap.get(key);
    }

    /*
     * Waits for the key to be registered (up to 4 checks, 50 ms apart)
     *  and interrupts the associated object
     */
    @Override
    public boolean interrupt(K key) 
    {
        boolean okflag;
        Interruptable handle;
        int trial;

        handle = null;
        
        // A missing key is checked four times with a 50 ms sleep after each miss, so a null or
        // absent key returns false after about 200 ms.
        for (okflag = false, trial = 0;
             !okflag && trial < 4;
             ++trial)
        {
            okflag = (key != null) && registryMap.containsKey(key);
            if (!okflag)
            {
                try 
                {
                    Thread.sleep(50);
                }

                catch (java.lang.InterruptedException e)
                {
                    // Restores the thread's interrupt status and gives up waiting, leaving okflag
                    // false.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        if (okflag)
        {
            handle = registryMap.get(key);
            if (handle != null)
                handle.interrupt();
        }

        // True means the key was seen, even if the entry vanished before its flag could be set.
        return okflag;
    }

    @Override
    public boolean interrupted(K key)
    {
        boolean okflag;

        okflag = false;

        // ConcurrentHashMap rejects null, so a null key throws NullPointerException here.
        if (registryMap.containsKey(key))
        {
            V handle;
            handle = registryMap.get(key);
            okflag = (handle != null) ? handle.isInterrupted() : okflag;
        }

        return okflag;
    }

    @Override
    public boolean register(K key, V interruptable)
    {
        // okflag : flag to determine new key-value pair is normally put
        boolean okflag;

        okflag = true;
        
        if (interruptable == null)
            okflag = false;
            
        else
        { 
            // An existing entry is kept, yet the method still returns true.
            registryMap.putIfAbsent(key, interruptable);
        }

        return okflag;
    }

    @Override
    public boolean register(List<K> keys)
    {
        return register(keys, null);
    }

    @Override
    public boolean register(List<K> keys, List<? super Interruptable> interruptableList)
    {
        if (interruptableList == null)
        {
            // Each key gets its own fresh object, all initially not interrupted.
            interruptableList = new ArrayList<Interruptable>(keys.size());
            for (int index = 0, end = keys.size();
                 index < end;
                 ++index)
                interruptableList.add(new AbstractInterruptable());
        }
        
        registerFor(keys, interruptableList);

        return true;
    }

    @Override
    public boolean unregister(K key)
    {
        // okflag : flag to determine key-value pair is removed
        boolean okflag;

        // A concurrent removal between this check and remove still reports true.
        if (!registryMap.containsKey(key))
            okflag = false;
            
        else
        { 
            registryMap.remove(key);
            okflag = true;
        }

        return okflag;
    }
}

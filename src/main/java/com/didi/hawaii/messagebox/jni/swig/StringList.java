/*
 * Proxy for a native list of strings whose size, capacity, reserve and element access all run in
 * native code through the stored address. The public constructors create and own a new native
 * list, while instances built with the flag false, such as the one ToastMessage.getEventIds
 * returns, only view memory and never free it.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class StringList
 {
     protected transient boolean swigCMemOwn ;
 
     private transient long swigCPtr;
 
     protected StringList (long cPtr, boolean cMemoryOwn)
     {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr (StringList obj)
     {
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     protected void finalize()
     {
         delete();
     }
 
     public synchronized void delete()
     {
         // Address 0 means never bound or already released, so a repeated delete or the later
         // finalizer call does nothing.
         if (swigCPtr != 0)
         {
             if (swigCMemOwn)
             {
                 // Clearing the flag before the native free keeps a second call from freeing the
                 // same memory twice.
                 swigCMemOwn = false;
                 HWMessageBoxJNI.delete_StringList(swigCPtr);
             }
             swigCPtr = 0;
         }
     }

 
     public StringList ()
     {
         this(HWMessageBoxJNI.new_StringList__SWIG_0(), true);
     }
 
     public StringList (long startIterator)
     {
         this(HWMessageBoxJNI.new_StringList__SWIG_1(startIterator), true);
     }
 
     public long size ()
     {
         return HWMessageBoxJNI.StringList_size(swigCPtr, this);
     }
 
     public long capacity ()
     {
         return HWMessageBoxJNI.StringList_capacity(swigCPtr, this);
     }
 
     public void reserve (long n)
     {
         HWMessageBoxJNI.StringList_reserve(swigCPtr, this, n);
     }
 
     public boolean isEmpty ()
     {
         return HWMessageBoxJNI.StringList_isEmpty(swigCPtr, this);
     }
 
     public void clear ()
     {
         HWMessageBoxJNI.StringList_clear(swigCPtr, this);
     }

     public void add (String x)
     {
         HWMessageBoxJNI.StringList_add(swigCPtr, this, x);
     }
 
     public String get (int i)
     {
         return HWMessageBoxJNI.StringList_get(swigCPtr, this, i);
     }
 
     public void set (int i, String val)
     {
         HWMessageBoxJNI.StringList_set(swigCPtr, this, i, val);
     }
 
 }

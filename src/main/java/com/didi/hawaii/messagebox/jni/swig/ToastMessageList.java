/*
 * Proxy for a native list of toast messages, with the same ownership flag and delete rules as
 * StringList. Elements cross as native addresses: add and set take the address of a ToastMessage
 * wrapper, and get wraps the stored element in a new non-owning ToastMessage.
 */
package com.didi.hawaii.messagebox.jni.swig;

/**
* 用于存储和传递事件消息的数据结构
*/
public class ToastMessageList
 {
     protected transient boolean swigCMemOwn ;
 
     private transient long swigCPtr;
 
     protected ToastMessageList (long cPtr, boolean cMemoryOwn)
     {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr (ToastMessageList obj)
     {
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     protected void finalize()
     {
         delete();
     }
 
     public synchronized void delete()
     {
         if (swigCPtr != 0)
         {
             if (swigCMemOwn)
             {
                 swigCMemOwn = false;
                 HWMessageBoxJNI.delete_ToastMessageList(swigCPtr);
             }
             swigCPtr = 0;
         }
     }

 
     public ToastMessageList ()
     {
         // Created with ownership true, so delete or finalization frees the native list.
         this(HWMessageBoxJNI.new_ToastMessageList__SWIG_0(), true);
     }
 
     public ToastMessageList (long startIterator)
     {
         this(HWMessageBoxJNI.new_ToastMessageList__SWIG_1(startIterator), true);
     }
 
     public long size ()
     {
         return HWMessageBoxJNI.ToastMessageList_size(swigCPtr, this);
     }
 
     public long capacity ()
     {
         return HWMessageBoxJNI.ToastMessageList_capacity(swigCPtr, this);
     }
 
     public void reserve (long n)
     {
         HWMessageBoxJNI.ToastMessageList_reserve(swigCPtr, this, n);
     }
 
     public boolean isEmpty ()
     {
         return HWMessageBoxJNI.ToastMessageList_isEmpty(swigCPtr, this);
     }
 
     public void clear ()
     {
         HWMessageBoxJNI.ToastMessageList_clear(swigCPtr, this);
     }
 
     public void add (ToastMessage x)
     {
         // A null message becomes address 0; the caller's wrapper keeps its own ownership flag,
         // which this call does not change.
         HWMessageBoxJNI.ToastMessageList_add(swigCPtr, this, ToastMessage.getCPtr(x), x);
     }
 
     public ToastMessage get (int i)
     {
         long cPtr = HWMessageBoxJNI.ToastMessageList_get(swigCPtr, this, i);
         // The result is always a plain ToastMessage, so subclass accessors such as getToastInfo
         // are out of reach, and this wrapper never frees the element.
         return (cPtr == 0) ? null : new ToastMessage(cPtr, false);
     }
 
     public void set (int i, ToastMessage val)
     {
         HWMessageBoxJNI.ToastMessageList_set(swigCPtr, this, i, ToastMessage.getCPtr(val), val);
     }
 
 }

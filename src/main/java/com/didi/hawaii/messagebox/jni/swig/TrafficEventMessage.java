/*
 * Wraps a native traffic event message that adds a raw byte pointer and a separate size to the
 * toast message. Its own derived address serves these accessors, while the superclass holds the
 * upcast address; delete frees the derived object if owned, then runs the base delete.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class TrafficEventMessage extends ToastMessage
 {
     private transient long swigCPtr;
 
     /**
     * For internal use only.
     */
     protected TrafficEventMessage (long cPtr, boolean cMemoryOwn)
     {
         super(HWMessageBoxJNI.TrafficEventMessage_SWIGUpcast(cPtr), cMemoryOwn);
         swigCPtr = cPtr;
     }
 
     /**
     * For internal use only.
     */
     protected static long getCPtr (TrafficEventMessage obj)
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
                 HWMessageBoxJNI.delete_TrafficEventMessage(swigCPtr);
             }
             swigCPtr = 0;
         }
 
         super.delete();
     }
 
     public void setData (SWIGTYPE_p_unsigned_char value)
     {
         // A null value goes in as address 0, and only the address is passed, so the wrapper is
         // not kept alive.
         HWMessageBoxJNI.TrafficEventMessage_data_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
     }
 
     public SWIGTYPE_p_unsigned_char getData ()
     {
         long cPtr = HWMessageBoxJNI.TrafficEventMessage_data_get(swigCPtr, this);
         // Returns null for a zero address; otherwise a wrapper that never frees the bytes.
         return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
     }
 
     public void setDataSize (int value)
     {
         // Stored independently of the pointer; nothing here keeps the two consistent.
         HWMessageBoxJNI.TrafficEventMessage_dataSize_set(swigCPtr, this, value);
     }
 
     public int getDataSize ()
     {
         return HWMessageBoxJNI.TrafficEventMessage_dataSize_get(swigCPtr, this);
     }
 
     public TrafficEventMessage ()
     {
         this(HWMessageBoxJNI.new_TrafficEventMessage(), true);
     }
 
 }

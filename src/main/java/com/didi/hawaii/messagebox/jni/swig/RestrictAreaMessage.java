/*
 * Wraps a native restrict-area message that adds a raw byte pointer and a separate size to the
 * toast message. The object holds its own derived address, while the superclass holds the upcast
 * address used by the inherited toast accessors. delete frees the derived object if owned and then
 * runs the base delete, which finds ownership already cleared and only zeroes the base address.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class RestrictAreaMessage extends ToastMessage
  {
      private transient long swigCPtr;
  
      /**
       * For internal use only.
       */
      protected RestrictAreaMessage (long cPtr, boolean cMemoryOwn)
      {
          // The base receives the upcast address and this class keeps the original, so both
          // accessor sets reach one native object.
          super(HWMessageBoxJNI.RestrictAreaMessage_SWIGUpcast(cPtr), cMemoryOwn);
          swigCPtr = cPtr;
      }
  
      /**
       * For internal use only.
       */
      protected static long getCPtr (RestrictAreaMessage obj)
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
                  HWMessageBoxJNI.delete_RestrictAreaMessage(swigCPtr);
              }
              swigCPtr = 0;
          }
  
          super.delete();
      }
  
      public void setData (SWIGTYPE_p_unsigned_char value)
      {
          // Only the address crosses, not the wrapper, and a null value becomes address 0; the
          // size must be set separately through setDataSize.
          HWMessageBoxJNI.RestrictAreaMessage_data_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
      }
  
      public SWIGTYPE_p_unsigned_char getData ()
      {
          long cPtr = HWMessageBoxJNI.RestrictAreaMessage_data_get(swigCPtr, this);
          return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
      }
  
      public void setDataSize (int value)
      {
          HWMessageBoxJNI.RestrictAreaMessage_dataSize_set(swigCPtr, this, value);
      }
  
      public int getDataSize ()
      {
          return HWMessageBoxJNI.RestrictAreaMessage_dataSize_get(swigCPtr, this);
      }
  
      public RestrictAreaMessage ()
      {
          this(HWMessageBoxJNI.new_RestrictAreaMessage(), true);
      }
  
  }

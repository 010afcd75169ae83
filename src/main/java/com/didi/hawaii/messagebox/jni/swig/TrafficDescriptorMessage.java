/*
 * Wraps a native traffic descriptor message that adds toast text, a tag value and a tag position
 * to the base toast message. It keeps the derived address for these accessors while the superclass
 * holds the upcast address for the inherited ones. delete frees the derived object if owned,
 * zeroes its address and then calls the base delete, which by then only zeroes the base address.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class TrafficDescriptorMessage extends ToastMessage
 {
     private transient long swigCPtr;
 
     /**
     * For internal use only.
     */
     protected TrafficDescriptorMessage (long cPtr, boolean cMemoryOwn)
     {
         // With arguments (p, true), p stays here and the upcast of p goes to the base with true;
         // delete frees through p and clears the shared flag, so the object is freed once.
         super(HWMessageBoxJNI.TrafficDescriptorMessage_SWIGUpcast(cPtr), cMemoryOwn);
         swigCPtr = cPtr;
     }
 
     /**
     * For internal use only.
     */
     protected static long getCPtr (TrafficDescriptorMessage obj)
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
                 HWMessageBoxJNI.delete_TrafficDescriptorMessage(swigCPtr);
             }
             swigCPtr = 0;
         }
 
         super.delete();
     }
 
     public void setToastInfo (String value)
     {
         HWMessageBoxJNI.TrafficDescriptorMessage_toastInfo_set(swigCPtr, this, value);
     }
 
     public String getToastInfo ()
     {
         return HWMessageBoxJNI.TrafficDescriptorMessage_toastInfo_get(swigCPtr, this);
     }
 
     public void setTagValue (String value)
     {
         HWMessageBoxJNI.TrafficDescriptorMessage_tagValue_set(swigCPtr, this, value);
     }
 
     public String getTagValue ()
     {
         return HWMessageBoxJNI.TrafficDescriptorMessage_tagValue_get(swigCPtr, this);
     }
 
     public void setTagPosition (NativeLatlng value)
     {
         // The position goes in by address, and the Java object is passed too so it stays
         // reachable for the call.
         HWMessageBoxJNI.TrafficDescriptorMessage_tagPosition_set(swigCPtr, this, NativeLatlng.getCPtr(value), value);
     }
 
     public NativeLatlng getTagPosition ()
     {
         long cPtr = HWMessageBoxJNI.TrafficDescriptorMessage_tagPosition_get(swigCPtr, this);
         // The returned position is non-owning, so it never frees the message's own position.
         return (cPtr == 0) ? null : new NativeLatlng(cPtr, false);
     }
 
     public TrafficDescriptorMessage ()
     {
         this(HWMessageBoxJNI.new_TrafficDescriptorMessage(), true);
     }
 
 }

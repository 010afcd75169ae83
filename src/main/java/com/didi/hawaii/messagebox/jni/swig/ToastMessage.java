/*
 * Proxy for the native toast message, the base of the restrict-area, traffic-descriptor and
 * traffic-event messages. Each getter and setter forwards the stored address to a native field
 * accessor. Subclasses construct it with an upcast address and call its delete last, after they
 * have freed the derived object and cleared the shared ownership flag, so this delete then only
 * zeroes its address.
 */
package com.didi.hawaii.messagebox.jni.swig;

public class ToastMessage
{
    /**
     * Shared with subclasses; true means delete must free the native object.
     */
    protected transient boolean swigCMemOwn;
 
    private transient long swigCPtr;
 
    protected ToastMessage(long cPtr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
 
    protected static long getCPtr(ToastMessage obj)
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
                HWMessageBoxJNI.delete_ToastMessage(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
 
    public void setRouteId(String value)
    {
        HWMessageBoxJNI.ToastMessage_routeId_set(swigCPtr, this, value);
    }
 
    public String getRouteId()
    {
        return HWMessageBoxJNI.ToastMessage_routeId_get(swigCPtr, this);
    }
 
    public void setUniqId(String value)
    {
        HWMessageBoxJNI.ToastMessage_uniqId_set(swigCPtr, this, value);
    }
 
    public String getUniqId()
    {
        return HWMessageBoxJNI.ToastMessage_uniqId_get(swigCPtr, this);
    }
 
    public void setEventIds(StringList value)
    {
        // A null list goes in as address 0; passing the Java object too keeps it reachable during
        // the native call.
        HWMessageBoxJNI.ToastMessage_eventIds_set(swigCPtr, this, StringList.getCPtr(value), value);
    }
 
    public StringList getEventIds()
    {
        long cPtr = HWMessageBoxJNI.ToastMessage_eventIds_get(swigCPtr, this);
        // The returned list is built with ownership false, so deleting or finalizing it never
        // frees the list held by the message.
        return (cPtr == 0) ? null : new StringList(cPtr, false);
    }
 
    public void setMsg(String value)
    {
        HWMessageBoxJNI.ToastMessage_msg_set(swigCPtr, this, value);
    }
 
    public String getMsg()
    {
        return HWMessageBoxJNI.ToastMessage_msg_get(swigCPtr, this);
    }
 
    public void setType(int value)
    {
        HWMessageBoxJNI.ToastMessage_type_set(swigCPtr, this, value);
    }
 
    public int getType()
    {
        return HWMessageBoxJNI.ToastMessage_type_get(swigCPtr, this);
    }
 
    public ToastMessage()
    {
        this(HWMessageBoxJNI.new_ToastMessage(), true);
    }
 
}

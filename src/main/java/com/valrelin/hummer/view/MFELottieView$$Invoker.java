/*
 * Bridges JS calls to MFEHummerLottieView. createInstance builds the view from the first
 * constructor argument, which becomes the source string. invoke matches the method name against a
 * fixed set, converts the arguments and calls the matching setter or playback method. getName
 * supplies the name the JS side uses for this component.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class MFELottieView$$Invoker extends BaseInvoker<MFEHummerLottieView> {

    @Override
    protected MFEHummerLottieView createInstance(JSValue jsValue, Object[] args) {
        // String.valueOf turns any non-null first argument into text, so a number becomes its
        // decimal string; a missing or null argument gives null.
        String source   = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new MFEHummerLottieView(mHummerContext, jsValue, source);
    }

    @Override
    protected Object invoke(MFEHummerLottieView instance, String method, Object[] args) {
        switch (method){
            case "setSource": {
                String arg0 =args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setSource(arg0);
                break;
            }
            case "setLoop": {
                // A missing or null argument gives false; any other non-Boolean value throws
                // ClassCastException at the cast.
                boolean arg0 =args.length > 0 && args[0] != null ? ((Boolean) args[0]) : false;
                instance.setLoop(arg0);
                break;
            }
            case "setAutoPlay": {
                boolean arg0 =args.length > 0 && args[0] != null ? ((Boolean) args[0]) : false;
                instance.setAutoPlay(arg0);
                break;
            }
            case "setImageAssetsFolder": {
                String arg0 =args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setImageAssetsFolder(arg0);
                break;
            }
            // The four playback calls ignore any arguments passed.
            case "play": {
                instance.play();
                break;
            }
            case "reset": {
                instance.reset();
                break;
            }
            case "pause": {
                instance.pause();
                break;
            }
            case "resume": {
                instance.resume();
                break;
            }
        }
        // Every call returns null to JS, and an unmatched method name falls through the switch
        // with no effect.
        return null;
    }

    @Override
    public String getName() {
        // JS refers to the component by this name, which differs from the Java class name.
        return "MFELottieView";
    }
}

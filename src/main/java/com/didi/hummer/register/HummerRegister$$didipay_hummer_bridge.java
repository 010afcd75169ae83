/*
 * Exposes one native adapter to Hummer script code. `init` registers the adapter's invoker with
 * the given context and then evaluates `JS_CODE`, which defines a global `DDPHummerAdapter` class.
 * Each of its four static methods converts its arguments with `transArgs` and forwards them
 * through `invoke`, using object id 0 and its own name.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;

public class HummerRegister$$didipay_hummer_bridge {

    public static final String JS_CODE = "var DDPHummerAdapter = class DDPHummerAdapter extends Base {\n    constructor(...args) {\n        super('DDPHummerAdapter', ...args);\n    }\n    static startPay(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'startPay', ...args);\n    }\n    static openPage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'openPage', ...args);\n    }\n    static openNativeWeb(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'openNativeWeb', ...args);\n    }\n    static verifyPassword(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('DDPHummerAdapter', 0, 'verifyPassword', ...args);\n    }\n}\n__GLOBAL__.DDPHummerAdapter = DDPHummerAdapter;\n";

    public static void init(HummerContext context) {
        // The invoker is registered before the script runs, so it is already present by the time
        // the defined class can first call `invoke`.
        context.registerInvoker(new com.valrelin.didipay.hummer.bridge.DDPHummerAdapter$$Invoker());

        // The second argument is the name the evaluated script is given.
        context.evaluateJavaScript(JS_CODE, "didipay_hummer_bridge.js");
    }
}

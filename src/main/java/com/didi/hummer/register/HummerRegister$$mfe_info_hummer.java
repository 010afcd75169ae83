/*
 * Installs the MFEContext module into a Hummer JavaScript context. init registers its invoker,
 * then evaluates JS_CODE, which defines MFEContext on __GLOBAL__. All four static methods
 * (deviceInfo, userInfo, appInfo and location) forward through invoke with object id 0 and return
 * its result to the caller.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.info.MFEContext$$Invoker;

public class HummerRegister$$mfe_info_hummer {
  /**
   * Base must already exist in the context when this runs, because the class extends it as soon as
   * it is defined.
   */
  public static final String JS_CODE = "var MFEContext = class MFEContext extends Base {\n    constructor(...args) {\n        super('MFEContext', ...args);\n    }\n    static deviceInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'deviceInfo', ...args);\n    }\n    static userInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'userInfo', ...args);\n    }\n    static appInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'appInfo', ...args);\n    }\n    static location(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'location', ...args);\n    }\n}\n__GLOBAL__.MFEContext = MFEContext;\n";

  public static void init(HummerContext context) {
    context.registerInvoker(new MFEContext$$Invoker());
    // 在JS中执行这段代码，注册组件的JS对象
    context.evaluateJavaScript(JS_CODE, "mfe_info_hummer.js");
  }
}

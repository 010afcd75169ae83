/*
 * Installs six native-backed modules into a Hummer JavaScript context. init first registers one
 * invoker object per module on the given HummerContext, then evaluates the JS_CODE script, which
 * defines a JavaScript class per module and publishes it on __GLOBAL__. Each static method in the
 * script converts its arguments with transArgs and forwards them through invoke, passing the
 * module's class name, object id 0 and the method name. Those string names are what tie a
 * JavaScript call to a registered invoker. Scripts in a context can only use these classes after
 * init has run on that context.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.bridge.hummer.regist.clazz.MFEApollo$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFENetwork$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFERayTracker$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFEStorage$$Invoker;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker$$Invoker;

/**
 * Holds only static members and keeps no per-context state, so the same script text is evaluated
 * into every context passed to init.
 */
public class HummerRegister$$mfe_bridge_hummer {
  /**
   * init evaluates this script text. Every method is static and passes 0 as the object id, since
   * no JavaScript instance is involved. MFEApollo's three methods and MFEStorage's exist and
   * getData return what invoke returns. The MFETracker, MFERayTracker, MFELogger and MFENetwork
   * methods, and MFEStorage's setData and remove, drop that result and return undefined. Each
   * class extends Base when the script runs, so Base must already exist in the context. transArgs
   * and invoke are only looked up when a method is actually called.
   */
  public static final String JS_CODE = "var MFETracker = class MFETracker extends Base {\n    constructor(...args) {\n        super('MFETracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackEvent', ...args);\n    }\n    static trackRequest(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackRequest', ...args);\n    }\n    static trackError(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackError', ...args);\n    }\n    static trackRaven(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackRaven', ...args);\n    }\n    static clearPool(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'clearPool', ...args);\n    }\n}\n__GLOBAL__.MFETracker = MFETracker;\nvar MFEApollo = class MFEApollo extends Base {\n    constructor(...args) {\n        super('MFEApollo', ...args);\n    }\n    static getApolloParams(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'getApolloParams', ...args);\n    }\n    static isAllow(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'isAllow', ...args);\n    }\n    static getParam(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'getParam', ...args);\n    }\n}\n__GLOBAL__.MFEApollo = MFEApollo;\nvar MFERayTracker = class MFERayTracker extends Base {\n    constructor(...args) {\n        super('MFERayTracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFERayTracker', 0, 'trackEvent', ...args);\n    }\n}\n__GLOBAL__.MFERayTracker = MFERayTracker;\nvar MFELogger = class MFELogger extends Base {\n    constructor(...args) {\n        super('MFELogger', ...args);\n    }\n    static traceEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'traceEvent', ...args);\n    }\n    static debugEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'debugEvent', ...args);\n    }\n    static infoEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'infoEvent', ...args);\n    }\n    static warnEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'warnEvent', ...args);\n    }\n    static errorEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'errorEvent', ...args);\n    }\n    static setLogType(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'setLogType', ...args);\n    }\n}\n__GLOBAL__.MFELogger = MFELogger;\nvar MFENetwork = class MFENetwork extends Base {\n    constructor(...args) {\n        super('MFENetwork', ...args);\n    }\n    static get(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'get', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'post', ...args);\n    }\n    static postJson(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'postJson', ...args);\n    }\n}\n__GLOBAL__.MFENetwork = MFENetwork;\nvar MFEStorage = class MFEStorage extends Base {\n    constructor(...args) {\n        super('MFEStorage', ...args);\n    }\n    static exist(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEStorage', 0, 'exist', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEStorage', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEStorage', 0, 'getData', ...args);\n    }\n    static remove(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEStorage', 0, 'remove', ...args);\n    }\n}\n__GLOBAL__.MFEStorage = MFEStorage;\n";

  /**
   * Registers all invokers before evaluating the script, so each class name's native handler is
   * already on the context when the script defines the JavaScript classes that call it. The second
   * argument to evaluateJavaScript labels the evaluated script as mfe_bridge_hummer.js.
   */
  public static void init(HummerContext context) {
    // Invokers are registered in the same order as the classes appear in JS_CODE: tracker, Apollo,
    // ray tracker, logger, network, storage.
    context.registerInvoker(new MFETracker$$Invoker());
    context.registerInvoker(new MFEApollo$$Invoker());
    context.registerInvoker(new MFERayTracker$$Invoker());
    context.registerInvoker(new MFELogger$$Invoker());
    context.registerInvoker(new MFENetwork$$Invoker());
    context.registerInvoker(new MFEStorage$$Invoker());
    // 在JS中执行这段代码，注册组件的JS对象
    context.evaluateJavaScript(JS_CODE, "mfe_bridge_hummer.js");
  }
}

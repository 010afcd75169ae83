/*
 * Exposes a set of native modules to Hummer script code: `init` registers one invoker per module
 * with the given context, then evaluates `JS_CODE`, which defines a matching global script class
 * for each. Every script method sends its call to native code through `invoke`, giving the class
 * name, an object id and a method name. Calls not made on an instance pass object id 0; only
 * `UPPush` works on instances and passes `this.objID`. The invokers registered here and the class
 * names used in the script must line up one to one for the calls to reach native code.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;

public class HummerRegister$$hummerbase {

    /**
     * Each class extends `Base`, passes its own name to the `Base` constructor and is assigned
     * onto `__GLOBAL__`. Getter-style methods return the value of `invoke`, such as the
     * `UPContext` info calls, `getData` and `exist`. Fire-and-forget methods drop it, such as the
     * `UPNetwork`, `UPLogger` and `UPTracker` calls, `setData` and `remove`, so callers get
     * undefined from those. Arguments pass through `transArgs`, or `transSingleArg` for the
     * `topic` setter, before crossing to native code. `UPStorage` and `UPContext` both define
     * `setData` and `getData`, but they dispatch to different class names.
     */
    public static final String JS_CODE = "var UPApollo = class UPApollo extends Base {\n    constructor(...args) {\n        super('UPApollo', ...args);\n    }\n    static getValue(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPApollo', 0, 'getApolloValue', ...args);\n    }\n}\n__GLOBAL__.UPApollo = UPApollo;\nvar UPBusinessInfo = class UPBusinessInfo extends Base {\n    constructor(...args) {\n        super('UPBusinessInfo', ...args);\n    }\n    static getChannelIdByAppId(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPBusinessInfo', 0, 'getChannelIdByAppId', ...args);\n    }\n}\n__GLOBAL__.UPBusinessInfo = UPBusinessInfo;\nvar UPNetwork = class UPNetwork extends Base {\n    constructor(...args) {\n        super('UPNetwork', ...args);\n    }\n    static get(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'get', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'post', ...args);\n    }\n    static download(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPNetwork', 0, 'download', ...args);\n    }\n}\n__GLOBAL__.UPNetwork = UPNetwork;\nvar UPLogger = class UPLogger extends Base {\n    constructor(...args) {\n        super('UPLogger', ...args);\n    }\n    static traceEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'traceEvent', ...args);\n    }\n    static debugEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'debugEvent', ...args);\n    }\n    static infoEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'infoEvent', ...args);\n    }\n    static warnEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'warnEvent', ...args);\n    }\n    static errorEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'errorEvent', ...args);\n    }\n    static setLogType(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPLogger', 0, 'setLogType', ...args);\n    }\n}\n__GLOBAL__.UPLogger = UPLogger;\nvar UPContext = class UPContext extends Base {\n    constructor(...args) {\n        super('UPContext', ...args);\n    }\n    static getAssets(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'getAssets', ...args);\n    }\n    static deviceInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'deviceInfo', ...args);\n    }\n    static appInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'appInfo', ...args);\n    }\n    static mapInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'mapInfo', ...args);\n    }\n    static location(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'location', ...args);\n    }\n    static userInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'userInfo', ...args);\n    }\n    static baseURL(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'baseURL', ...args);\n    }\n    static remoteConfigData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'remoteConfigData', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPContext', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPContext', 0, 'getData', ...args);\n    }\n}\n__GLOBAL__.UPContext = UPContext;\nvar UPTracker = class UPTracker extends Base {\n    constructor(...args) {\n        super('UPTracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPTracker', 0, 'trackEvent', ...args);\n    }\n}\n__GLOBAL__.UPTracker = UPTracker;\nvar UPStorage = class UPStorage extends Base {\n    constructor(...args) {\n        super('UPStorage', ...args);\n    }\n    static exist(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPStorage', 0, 'exist', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPStorage', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('UPStorage', 0, 'getData', ...args);\n    }\n    static remove(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPStorage', 0, 'remove', ...args);\n    }\n}\n__GLOBAL__.UPStorage = UPStorage;\nvar UPPush = class UPPush extends Base {\n    constructor(...args) {\n        super('UPPush', ...args);\n    }\n    set topic(arg) {\n        this._topic = arg;\n        arg = transSingleArg(arg);\n        invoke('UPPush', this.objID, 'setTopic', arg);\n    }\n    get topic() {\n        return this._topic;\n    }\n    startListen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPPush', this.objID, 'startListen', ...args);\n    }\n    stopListen(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('UPPush', this.objID, 'stopListen', ...args);\n    }\n}\n__GLOBAL__.UPPush = UPPush;\n";

    /**
     * Must be called with a live context. Calling it twice on the same context would register the
     * invokers again and re-evaluate the script; what that does depends on `HummerContext`.
     */
    public static void init(HummerContext context) {
        // Script `UPApollo.getValue` forwards to the native method name `getApolloValue`, not
        // `getValue`. The method name on the native side must stay `getApolloValue`. Every other
        // method here uses the same name on both sides.
        context.registerInvoker(new com.didi.payment.hummer.net.UPApollo$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.net.UPBusinessInfo$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.net.UPNetwork$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.logger.UPLogger$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.config.UPContext$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.tracker.UPTracker$$Invoker());
        context.registerInvoker(new com.didi.payment.hummer.storage.UPStorage$$Invoker());
        // `UPPush` is the one class whose methods are instance methods. Script code creates an
        // object and calls `startListen` and `stopListen` on it. The `topic` setter caches the
        // value in `_topic` and sends `setTopic` for that object, while the getter reads only the
        // cached value and makes no native call.
        context.registerInvoker(new com.didi.payment.hummer.push.UPPush$$Invoker());

        // The script is evaluated after all eight invokers are registered. Its second argument
        // names the script `hummerbase.js`.
        context.evaluateJavaScript(JS_CODE, "hummerbase.js");
    }
}

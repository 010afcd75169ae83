/*
 * Installs three native-backed classes into a Hummer JavaScript context: a static page bridge and
 * two view classes. init registers an invoker for each class, then evaluates JS_CODE, which
 * defines the JavaScript classes and puts them on __GLOBAL__. The page bridge's methods pass
 * object id 0 to invoke. The view classes' members pass this.objID instead, so each call names the
 * specific JavaScript instance it came from rather than a shared static target.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.hummer.bridge.MFEHummerPageBridge$$Invoker;
import com.valrelin.hummer.view.MFECardScrollView$$Invoker;
import com.valrelin.hummer.view.MFELottieView$$Invoker;

public class HummerRegister$$mfe_hummer {
  /**
   * MFELottieView's property setters first store the raw value on the JavaScript object, for
   * example in this._loop. They then convert it with transSingleArg and call the matching native
   * method, such as setLoop. The getters return that stored value without calling invoke, so
   * reading loop yields whatever JavaScript last assigned, or undefined before any assignment.
   * MFECardScrollView exposes only methods, each forwarding its transArgs-converted arguments
   * under its own name.
   */
  public static final String JS_CODE = "var MFEHummerPageBridge = class MFEHummerPageBridge extends Base {\n    constructor(...args) {\n        super('MFEHummerPageBridge', ...args);\n    }\n    static openPage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEHummerPageBridge', 0, 'openPage', ...args);\n    }\n    static closePage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEHummerPageBridge', 0, 'closePage', ...args);\n    }\n}\n__GLOBAL__.MFEHummerPageBridge = MFEHummerPageBridge;\nvar MFELottieView = class MFELottieView extends Base {\n    constructor(...args) {\n        super('MFELottieView', ...args);\n    }\n    set source(arg) {\n        this._source = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setSource', arg);\n    }\n    get source() {\n        return this._source;\n    }\n    set loop(arg) {\n        this._loop = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setLoop', arg);\n    }\n    get loop() {\n        return this._loop;\n    }\n    set autoPlay(arg) {\n        this._autoPlay = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setAutoPlay', arg);\n    }\n    get autoPlay() {\n        return this._autoPlay;\n    }\n    set imageAssetsFolder(arg) {\n        this._imageAssetsFolder = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setImageAssetsFolder', arg);\n    }\n    get imageAssetsFolder() {\n        return this._imageAssetsFolder;\n    }\n    play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'play', ...args);\n    }\n    reset(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'reset', ...args);\n    }\n    pause(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'pause', ...args);\n    }\n    resume(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'resume', ...args);\n    }\n}\n__GLOBAL__.MFELottieView = MFELottieView;\nvar MFECardScrollView = class MFECardScrollView extends Base {\n    constructor(...args) {\n        super('MFECardScrollView', ...args);\n    }\n    initParams(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'initParams', ...args);\n    }\n    addViews(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'addViews', ...args);\n    }\n    scrollViewDidScrollToJS(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'scrollViewDidScrollToJS', ...args);\n    }\n    scrollViewToIndex(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'scrollViewToIndex', ...args);\n    }\n}\n__GLOBAL__.MFECardScrollView = MFECardScrollView;\n";

  /**
   * Registers the three invokers before evaluating the script so the class names the script uses
   * are already known to the context. The second argument to evaluateJavaScript labels the script
   * as mfe_hummer.js.
   */
  public static void init(HummerContext context) {
    context.registerInvoker(new MFEHummerPageBridge$$Invoker());
    context.registerInvoker(new MFELottieView$$Invoker());
    context.registerInvoker(new MFECardScrollView$$Invoker());
    // 在JS中执行这段代码，注册组件的JS对象
    context.evaluateJavaScript(JS_CODE, "mfe_hummer.js");
  }
}

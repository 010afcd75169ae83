/*
 * Makes the pay module's native widgets usable from a Hummer JavaScript context. init hands the
 * context one invoker object per native module, then runs a script that defines a matching
 * JavaScript class for each module. Each script class extends Base and passes its own module name
 * to the Base constructor. It turns each method call or property assignment into
 * invoke(moduleName, objID, nativeMethod, args), after passing the arguments through transArgs or
 * transSingleArg. Each class is then assigned onto __GLOBAL__, so scripts that run later in that
 * context can reach it there. The only state is the constant script text, and init keeps nothing
 * between calls.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;

/**
 * Has no instance state: the static init is the entry point, and JS_CODE is public, so other code
 * can read the exact script text that init evaluates.
 */
public class HummerRegister$$pay {

    /**
     * Registers eleven invokers, then evaluates the script under the name pay.js. The script's
     * class declarations run extends Base while they are being evaluated, so Base must already be
     * defined in the context's JavaScript scope when this method runs, or evaluation throws a
     * reference error. transArgs, transSingleArg and invoke are looked up only later, when a
     * wrapper method is actually called. Calling init twice on one context registers every invoker
     * a second time and reruns the script, which assigns each class onto __GLOBAL__ again; what a
     * repeated registration does is up to registerInvoker.
     */
    public static void init(HummerContext context) {
        //注册原生模块
        context.registerInvoker(new com.didi.pay.web.UPLoadScript$$Invoker());
        // Backs the script's Button class. Its text, pressed and disabled setters are sent as
        // setText, setPressed and setDisabled, while addClick, beginAnimation and endAnimation go
        // out under their own names with their results dropped.
        context.registerInvoker(new com.didi.pay.widget.Button$$Invoker());
        // Backs Image: besides click and animation calls, the src, gifSrc and gifRepeatCount
        // setters are sent as setSrc, setGifSrc and setGifRepeatCount. load(...) forwards under
        // the same name and, like the other plain methods here, returns undefined to the script
        // because invoke's result is not returned.
        context.registerInvoker(new com.didi.pay.widget.Image$$Invoker());
        // Backs ScrollYogaView, whose tree methods appendChild, insertBefore, replaceChild,
        // removeChild, removeAll, empty and layout all keep their names on the way out. zPosition
        // is a method here, not a property, and is sent as setZPosition, so script code must call
        // it rather than assign to it. getElementById is one of two wrapper methods in the whole
        // script that return invoke's result to the caller; View's is the other.
        context.registerInvoker(new com.didi.pay.widget.ScrollYogaView$$Invoker());
        // Backs Text, which has addClick plus four mirrored properties, text, richText,
        // formattedText and textCopyEnable, sent as setText, setRichText, setFormattedText and
        // setTextCopyEnable. Each getter returns the raw value last assigned, not a value read
        // back from native code.
        context.registerInvoker(new com.didi.pay.widget.Text$$Invoker());
        // Backs UPActivityIndicator, whose only calls are startAnimating and stopAnimating, both
        // forwarded by name with the converted arguments and with no value returned to the script.
        context.registerInvoker(new com.didi.pay.widget.UPActivityIndicator$$Invoker());
        // Backs UPAnimateImageView: startAnimating, stopAnimating and setAnimateInfo.
        // setAnimateInfo is an ordinary method despite its name, so unlike the property setters it
        // keeps no copy on the JS object and has no matching getter.
        context.registerInvoker(new com.didi.pay.widget.UPAnimateImageView$$Invoker());
        // Backs UPLoadingView, which exposes only start and stop; both discard invoke's result, so
        // script code cannot learn from them whether the native call did anything.
        context.registerInvoker(new com.didi.pay.widget.UPLoadingView$$Invoker());
        // Backs UPScrollView, where appendChild and removeChild are renamed on the way out to add
        // and remove. View and ScrollYogaView send appendChild and removeChild unchanged, so a
        // rename on the native side has to be mirrored in the string inside JS_CODE, not in the JS
        // method name. inset is a mirrored property sent as setInset.
        context.registerInvoker(new com.didi.pay.widget.UPScrollView$$Invoker());
        // Backs UPSuccessView, whose single method animate forwards its converted arguments under
        // the same name and returns nothing to the script.
        context.registerInvoker(new com.didi.pay.widget.UPSuccessView$$Invoker());
        // Backs View, which has the same method set as ScrollYogaView, including the zPosition to
        // setZPosition mapping and a getElementById that returns invoke's result. In every class
        // the module name appears both in super(...) and in each invoke(...) call, so renaming a
        // module means editing all of those strings together.
        context.registerInvoker(new com.didi.pay.widget.View$$Invoker());

        //注入JS代码
        context.evaluateJavaScript(JS_CODE, "pay.js");
    }

    /**
     * Script text that init evaluates, built as one Java string per JavaScript line with explicit
     * newline characters. Plain methods convert their rest arguments with transArgs and spread the
     * result into invoke along with the instance's objID. Property setters first save the raw
     * value in an underscore field, then convert it with transSingleArg and send it as a single
     * argument. So after button.text = 'Pay', Button sends setText with the converted value, and
     * reading button.text returns 'Pay' from _text without calling native code.
     * UPLoadScript.loadScript is static and has no instance, so it passes 0 where every instance
     * method passes this.objID.
     */
    public static final String JS_CODE =
            "var UPLoadScript = class UPLoadScript extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPLoadScript', ...args);\n" +
            "    }\n" +
            "    static loadScript(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadScript', 0, 'loadScript', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPLoadScript = UPLoadScript;\n" +
            "var Button = class Button extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Button', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return this._text;\n" +
            "    }\n" +
            "    set pressed(arg) {\n" +
            "        this._pressed = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setPressed', arg);\n" +
            "    }\n" +
            "    get pressed() {\n" +
            "        return this._pressed;\n" +
            "    }\n" +
            "    set disabled(arg) {\n" +
            "        this._disabled = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setDisabled', arg);\n" +
            "    }\n" +
            "    get disabled() {\n" +
            "        return this._disabled;\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Button = Button;\n" +
            "var Image = class Image extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Image', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    set src(arg) {\n" +
            "        this._src = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setSrc', arg);\n" +
            "    }\n" +
            "    get src() {\n" +
            "        return this._src;\n" +
            "    }\n" +
            "    set gifSrc(arg) {\n" +
            "        this._gifSrc = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setGifSrc', arg);\n" +
            "    }\n" +
            "    get gifSrc() {\n" +
            "        return this._gifSrc;\n" +
            "    }\n" +
            "    set gifRepeatCount(arg) {\n" +
            "        this._gifRepeatCount = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setGifRepeatCount', arg);\n" +
            "    }\n" +
            "    get gifRepeatCount() {\n" +
            "        return this._gifRepeatCount;\n" +
            "    }\n" +
            "    load(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'load', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Image = Image;\n" +
            "var ScrollYogaView = class ScrollYogaView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('ScrollYogaView', ...args);\n" +
            "    }\n" +
            "    zPosition(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'setZPosition', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('ScrollYogaView', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.ScrollYogaView = ScrollYogaView;\n" +
            "var Text = class Text extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Text', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Text', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return this._text;\n" +
            "    }\n" +
            "    set richText(arg) {\n" +
            "        this._richText = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setRichText', arg);\n" +
            "    }\n" +
            "    get richText() {\n" +
            "        return this._richText;\n" +
            "    }\n" +
            "    set formattedText(arg) {\n" +
            "        this._formattedText = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setFormattedText', arg);\n" +
            "    }\n" +
            "    get formattedText() {\n" +
            "        return this._formattedText;\n" +
            "    }\n" +
            "    set textCopyEnable(arg) {\n" +
            "        this._textCopyEnable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setTextCopyEnable', arg);\n" +
            "    }\n" +
            "    get textCopyEnable() {\n" +
            "        return this._textCopyEnable;\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Text = Text;\n" +
            "var UPActivityIndicator = class UPActivityIndicator extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPActivityIndicator', ...args);\n" +
            "    }\n" +
            "    startAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPActivityIndicator', this.objID, 'startAnimating', ...args);\n" +
            "    }\n" +
            "    stopAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPActivityIndicator', this.objID, 'stopAnimating', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPActivityIndicator = UPActivityIndicator;\n" +
            "var UPAnimateImageView = class UPAnimateImageView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPAnimateImageView', ...args);\n" +
            "    }\n" +
            "    startAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'startAnimating', ...args);\n" +
            "    }\n" +
            "    stopAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'stopAnimating', ...args);\n" +
            "    }\n" +
            "    setAnimateInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'setAnimateInfo', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPAnimateImageView = UPAnimateImageView;\n" +
            "var UPLoadingView = class UPLoadingView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPLoadingView', ...args);\n" +
            "    }\n" +
            "    start(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadingView', this.objID, 'start', ...args);\n" +
            "    }\n" +
            "    stop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadingView', this.objID, 'stop', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPLoadingView = UPLoadingView;\n" +
            "var UPScrollView = class UPScrollView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPScrollView', ...args);\n" +
            "    }\n" +
            "    set inset(arg) {\n" +
            "        this._inset = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('UPScrollView', this.objID, 'setInset', arg);\n" +
            "    }\n" +
            "    get inset() {\n" +
            "        return this._inset;\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'add', ...args);\n" +
            "    }\n" +
            "    fullScroll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'fullScroll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'remove', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    updateContentSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'updateContentSize', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPScrollView = UPScrollView;\n" +
            "var UPSuccessView = class UPSuccessView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPSuccessView', ...args);\n" +
            "    }\n" +
            "    animate(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPSuccessView', this.objID, 'animate', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPSuccessView = UPSuccessView;\n" +
            "var View = class View extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('View', ...args);\n" +
            "    }\n" +
            "    zPosition(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'setZPosition', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('View', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.View = View;\n"
            ;

}

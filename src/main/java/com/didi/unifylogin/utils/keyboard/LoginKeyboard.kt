/*
 * Provides an in-app on-screen keyboard that replaces the system soft keyboard for registered
 * EditText fields. It inflates a keyboard container and attaches it either to a given parent or to
 * the bottom of the activity's root layout. A global focus listener and a per-field touch listener
 * both route to viewFocus, which suppresses the system input method, targets the focused field and
 * slides the keyboard in. Each key press goes through performKey, which updates the shared state
 * (currentEditText, keyboardType, isCap/isAllCaps, currentKeyboard) before forwarding the event to
 * an optional outside listener.
 */
package com.didi.unifylogin.utils.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputType
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.utils.KeyboardHelper

/**
 * Works as a state machine: keyboardType chooses which of the three lazily built layouts is
 * current, and the isCap/isAllCaps pair tracks shift state for the letter layout.
 */
class LoginKeyboard {

    private var context: Context
    /**
     * The field that receives input; null until a registered field gains focus, and every input or
     * delete is a no-op while it is null.
     */
    private var currentEditText: EditText? = null
    /**
     * Holds one of the KeyboardType int constants and is reset to LETTER each time a field gains
     * focus.
     */
    private var keyboardType = KeyboardType.LETTER
    private var keyboardViewGroup: View? = null
    private var keyboardView: LoginKeyboardView? = null
    private var keyboardTitle: TextView? = null
    private var keyboardHideIcon: ImageView? = null


    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null

    private var isBringToFront = false
    /**
     * isCap alone means one-shot shift (the next character reverts it); isCap together with
     * isAllCaps means caps lock.
     */
    private var isCap = false
    private var isAllCaps = false

    private var onKeyboardShowListener: OnKeyboardListener? = null
    private var onKeyboardActionListener: KeyboardView.OnKeyboardActionListener? = null
    private var onTouchListener: View.OnTouchListener? = null
    private var globalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    private val keyboardLetter by lazy {
        createKeyboardLetter(context)
    }

    private val keyboardNumber: Keyboard by lazy {
        createKeyboardNumber(context)
    }

    private val keyboardSymbol: Keyboard by lazy {
        createKeyboardSymbol(context)
    }

    /**
     * Keyed by view id, so two registered fields with the same id overwrite each other and only
     * the later one is kept.
     */
    private val editTextArray: SparseArray<EditText> by lazy {
        createEditTextArray()
    }
    /**
     * Always one of the three lazy layouts; switchKeyboard reassigns it, and the view is then
     * given the same instance.
     */
    internal var currentKeyboard : Keyboard

    /**
     * Attaches to the activity's window; the keyboard goes into the content view's first child
     * unless a parent is given.
     */
    constructor(activity: Activity, keyboardParentView: ViewGroup? = null) : this(
        activity.window, keyboardParentView
    )

    /**
     * Requires the first child of the window's content view to be a ViewGroup, otherwise the cast
     * throws.
     */
    constructor(window: Window, keyboardParentView: ViewGroup? = null) : this(
        window.context,
        (window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0) as ViewGroup,
        keyboardParentView
    )

    constructor(context: Context, rootView: ViewGroup, keyboardParentView: ViewGroup?) : this(
        context, rootView, keyboardParentView,
        LayoutInflater.from(context).inflate(R.layout.login_unify_keyboard_container, null)
    )

    /**
     * Order matters: context must be assigned before currentKeyboard, because reading
     * keyboardLetter builds it from context on first access.
     */
    constructor(
        context: Context, rootView: ViewGroup, keyboardParentView: ViewGroup?, keyboardContainer: View
    ) {
        this.context = context
        currentKeyboard = keyboardLetter
        initKeyboardView(rootView,keyboardParentView,keyboardContainer)
    }

    private fun initKeyboardView(rootView: ViewGroup,keyboardParentView: ViewGroup?,keyboardContainer: View) {
        keyboardViewGroup = keyboardContainer
        keyboardTitle = keyboardContainer.findViewById(R.id.keyboardTitle) as TextView?
        keyboardHideIcon = keyboardViewGroup?.findViewById(R.id.keyboardHideIcon) as ImageView?
        keyboardHideIcon?.setOnClickListener { hide() }
        // Every step below uses safe calls, so a container layout missing these ids leaves the
        // keyboard without a title, hide icon or key view rather than failing.
        keyboardView = keyboardViewGroup?.findViewById(R.id.keyboardView) as LoginKeyboardView?
        keyboardView?.apply {
            setKeyboard(currentKeyboard)
            isEnabled = true
            isPreviewEnabled = true
            setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
                override fun swipeRight() {
                    this@LoginKeyboard.onKeyboardActionListener?.swipeRight()
                }

                override fun swipeLeft() {
                    this@LoginKeyboard.onKeyboardActionListener?.swipeLeft()
                }

                override fun swipeUp() {
                    this@LoginKeyboard.onKeyboardActionListener?.swipeUp()
                }

                override fun swipeDown() {
                    this@LoginKeyboard.onKeyboardActionListener?.swipeDown()
                }

                override fun onPress(primaryCode: Int) {
                    // Suppresses the key preview popup for function keys (negative codes such as
                    // -1 shift) and for the space key (32).
                    isPreviewEnabled = (primaryCode >= 0) && (primaryCode != KEYCODE_SPACE)
                    var keyList = currentKeyboard.keys
                    // Each key whose codes contain the pressed code sets the preview background by
                    // edge, so left-edge and right-edge keys get a popup that stays inside the
                    // keyboard; if several keys match, the last one wins.
                    for (key in keyList) {
                        if (key.codes.contains(primaryCode)) {
                            val drawable = when (key.edgeFlags) {
                                Keyboard.EDGE_LEFT -> ContextCompat.getDrawable(
                                    this@LoginKeyboard.context,
                                    R.drawable.login_unify_keyboard_key_preview_left
                                )
                                Keyboard.EDGE_RIGHT -> ContextCompat.getDrawable(
                                    this@LoginKeyboard.context,
                                    R.drawable.login_unify_keyboard_key_preview_right
                                )
                                else -> ContextCompat.getDrawable(
                                    this@LoginKeyboard.context,
                                    R.drawable.login_unify_keyboard_key_preview_middle
                                )
                            }
                            setPreviewTextBackground(drawable)
                        }
                    }

                    this@LoginKeyboard.onKeyboardActionListener?.onPress(primaryCode)
                }

                override fun onRelease(primaryCode: Int) {
                    this@LoginKeyboard.onKeyboardActionListener?.onRelease(primaryCode)
                }

                override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                    // Every key code goes through performKey, so the outside listener's onKey is
                    // called from there, after the local handling.
                    performKey(primaryCode, keyCodes)
                }

                override fun onText(text: CharSequence?) {
                    this@LoginKeyboard.onKeyboardActionListener?.onText(text)
                }
            })

            // Takes the view's initial shift state into this class, so both sides start in
            // agreement.
            this@LoginKeyboard.isCap = this.isCap()
            this@LoginKeyboard.isAllCaps = this.isAllCaps()

            // Starts hidden; show() only acts on GONE, so this initial state is what lets the
            // first focus display the keyboard.
            keyboardViewGroup?.visibility = View.GONE
        }

        // Slides up from one full height below its resting place to rest (Y 1.0 to 0.0 of its own
        // height) over 200 ms.
        showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            1.0f, Animation.RELATIVE_TO_SELF,
            0.0f
        )
        showAnimation?.duration = ANIM_DURATION_TIME

        // Slides down from rest by its own height; the view only becomes GONE when this animation
        // ends.
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF,
            1.0f
        )
        hideAnimation?.duration = ANIM_DURATION_TIME

        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The view stays VISIBLE while sliding out, so a show() during the animation does
                // nothing until it ends.
                if (keyboardViewGroup?.visibility == View.VISIBLE) {
                    keyboardViewGroup?.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        // Reacts on ACTION_UP, when the tapped field already holds focus, and returns false so the
        // EditText still handles the touch itself.
        onTouchListener = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                viewFocus(v)
            }
            false
        }

        // Focus moving to a registered field shows the keyboard, focus moving to any other
        // EditText hides it, and focus moving to a non-EditText view leaves it as it is.
        globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
            if (newFocus is EditText) {
                if (editTextArray.indexOfKey(newFocus.id) >= 0) {
                    viewFocus(newFocus)
                } else {
                    hide()
                }
            }
        }

        // addView returns Unit, which is non-null, so the let branch runs only when no parent view
        // was given and then pins the keyboard to the bottom of the root at full width.
        keyboardParentView?.addView(keyboardViewGroup)?:let {
            var lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.BOTTOM
            rootView.addView(keyboardViewGroup,lp)
        }

        rootView.viewTreeObserver?.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    /**
     * Codes 32 and up are typed as characters, for example 97 types 'a'; codes 0 to 31 and
     * unlisted negative codes are only logged.
     */
    internal fun performKey(primaryCode: Int, keyCodes: IntArray?) {
        when (primaryCode) {
            KEYCODE_SHIFT -> keyShift()
            KEYCODE_MODE_CHANGE -> keyModeChange()
            KEYCODE_DONE -> keyDone(primaryCode)
            KEYCODE_DELETE -> keyDelete()
            KEYCODE_MORE -> keyMore()

            in KEYCODE_SPACE..Int.MAX_VALUE -> keyInput(primaryCode)
            else -> {
                Log.w(TAG, "primaryCode:$primaryCode")
            }
        }

        // Runs for every code, including ones that were only logged.
        onKeyboardActionListener?.onKey(primaryCode, keyCodes)
    }

    /**
     * Does nothing unless the safe-keyboard option is enabled, so unregistered fields leave the
     * focus listener calling hide().
     */
    fun register(editText: EditText) {
        if (LoginPreferredConfig.isEnableSafeKeyboard()) {
            editTextArray.put(editText.id, editText)
            editText.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * Acts only from GONE, so repeated focus events while the keyboard is up do not restart the
     * slide-in or report onShow again.
     */
    private fun show() {
        if (keyboardViewGroup?.visibility == View.GONE) {
            keyboardViewGroup?.apply {
                visibility = View.VISIBLE
                if (isBringToFront) bringToFront()
                clearAnimation()
                startAnimation(showAnimation)
                // Reports the current layout by name; an int outside the three constants is
                // reported as "other type".
                onKeyboardShowListener?.onShow(
                    when (keyboardType) {
                        KeyboardType.LETTER -> "letter"
                        KeyboardType.NUMBER -> "number"
                        KeyboardType.SYMBOL -> "symbol"
                        else -> "other type"
                    }
                )
            }
        }
    }

    /**
     * Only starts the slide-out; the view stays VISIBLE until the hide animation's end callback
     * sets it to GONE.
     */
    fun hide() {
        if (keyboardViewGroup?.visibility == View.VISIBLE) {
            keyboardViewGroup?.apply {
                clearAnimation()
                startAnimation(hideAnimation)
            }
        }
    }

    fun setBackground(drawable: Drawable?) {
        // A null drawable is ignored, leaving the current background in place.
        if (drawable == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyboardViewGroup?.apply { background = drawable }
        } else {
            keyboardViewGroup?.apply { setBackgroundDrawable(drawable) }
        }
    }

    fun setBackgroundResource(drawableId: Int) {
        keyboardViewGroup?.setBackgroundResource(drawableId)
    }

    fun setKeyboardTitle(title: String?) {
        if (title != null) {
            keyboardTitle?.text = title
        }
    }

    fun setOnKeyboardShowListener(listener: OnKeyboardListener) {
        this.onKeyboardShowListener = listener
    }

    fun setOnKeyboardActionListener(listener: KeyboardView.OnKeyboardActionListener) {
        this.onKeyboardActionListener = listener
    }

    /**
     * Returns the live array that the focus listener reads, not a copy, so changes made through it
     * affect which fields show the keyboard.
     */
    fun getEditTextRegistered(): SparseArray<EditText> {
        return editTextArray
    }

    /**
     * Hides the system input method and blocks it before taking the field, and acts only when the
     * field actually has focus, always starting on the letter layout.
     */
    private fun viewFocus(v: View) {
        if (v is EditText) {
            KeyboardHelper.hideInputMethod(context, v)
            disableShowSoftInput(v)
            if (v.hasFocus()) {
                currentEditText = v
                keyboardType = KeyboardType.LETTER
                switchKeyboard()
                show()
            }
        }
    }


    // Keeps the system soft keyboard from opening on focus; falls back to clearing the input type.
    private fun disableShowSoftInput(editText: EditText) {
        try {
            val cls = EditText::class.java
            val method = cls.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            method.invoke(editText, false)
        } catch (e: Exception) {
            editText.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Selecting the letter layout also turns its keys back to lower case and clears both shift
     * flags; the number and symbol layouts keep the flags as they are.
     */
    private fun switchKeyboard() {
        when (keyboardType) {
            KeyboardType.LETTER -> {
                currentKeyboard = keyboardLetter
                toLowerCaseKey(currentKeyboard)
                isCap = false
                isAllCaps = false
            }

            KeyboardType.NUMBER -> currentKeyboard = keyboardNumber

            KeyboardType.SYMBOL -> currentKeyboard = keyboardSymbol
        }
        // Pushes the shift flags before setKeyboard so the view draws the new layout in the
        // matching case.
        keyboardView?.run {
            isCap = this@LoginKeyboard.isCap
            isAllCaps = this@LoginKeyboard.isAllCaps
            setKeyboard(currentKeyboard)
        }
    }

    /**
     * Mode change toggles between letters and numbers; from the symbol layout it also goes back to
     * letters, not to numbers.
     */
    private fun keyModeChange() {
        when (keyboardType) {
            KeyboardType.LETTER -> keyboardType = KeyboardType.NUMBER
            KeyboardType.NUMBER, KeyboardType.SYMBOL -> keyboardType = KeyboardType.LETTER
        }
        switchKeyboard()

        // onShow is reported on every layout switch, not only when the keyboard first appears.
        onKeyboardShowListener?.onShow(
            when (keyboardType) {
                KeyboardType.LETTER -> "letter"
                KeyboardType.NUMBER -> "number"
                KeyboardType.SYMBOL -> "symbol"
                else -> "other type"
            }
        )
    }

    private fun keyDone(primaryCode: Int) {
        hide()
    }

    /**
     * Swaps between the number and symbol layouts; on the letter layout the type is unchanged, but
     * switchKeyboard still runs and resets shift to lower case.
     */
    private fun keyMore() {
        when (keyboardType) {
            KeyboardType.NUMBER -> keyboardType = KeyboardType.SYMBOL
            KeyboardType.SYMBOL -> keyboardType = KeyboardType.NUMBER
        }
        switchKeyboard()

        onKeyboardShowListener?.onShow(
            when (keyboardType) {
                KeyboardType.LETTER -> "letter"
                KeyboardType.NUMBER -> "number"
                KeyboardType.SYMBOL -> "symbol"
                else -> "other type"
            }
        )
    }

    /**
     * Replaces the current selection, or inserts at the cursor when start equals end, with the
     * single character for the code, e.g. 65 inserts "A".
     */
    private fun keyInput(primaryCode: Int) {
        currentEditText?.apply {
            var editable = currentEditText?.text
            val start = selectionStart
            val end = selectionEnd
            editable?.replace(start, end, primaryCode.toChar().toString())

            // One-shot shift: after one character typed with isCap but not caps lock, the keys
            // return to lower case; caps lock stays on.
            if (this@LoginKeyboard.isCap && !this@LoginKeyboard.isAllCaps) {
                this@LoginKeyboard.isCap = false

                toLowerCaseKey(currentKeyboard)
                keyboardView?.run {
                    isCap = this@LoginKeyboard.isCap
                    isAllCaps = this@LoginKeyboard.isAllCaps
                    setKeyboard(currentKeyboard)
                }
            }
        }
    }

    /**
     * Sends the key event straight to the field's onKeyDown and skips it when the field is empty,
     * so delete on an empty field does nothing.
     */
    private fun keyDown(keycode: Int, action: Int = MotionEvent.ACTION_DOWN) {
        currentEditText?.apply {
            var editable = currentEditText?.text
            if (editable == null || editable!!.isEmpty()) return
            var event = KeyEvent(action, keycode)
            onKeyDown(keycode, event)
        }
    }

    private fun keyDelete() {
        keyDown(KeyEvent.KEYCODE_DEL)
    }

    /**
     * Each press moves through three states: off becomes one-shot (isCap), one-shot becomes caps
     * lock (both flags), and caps lock returns to off with keys lowered. Pressing from one-shot
     * upper-cases the keys again, which changes nothing since they are already upper case.
     */
    private fun keyShift() {
        if (isAllCaps) toLowerCaseKey(currentKeyboard) else toUpperCaseKey(currentKeyboard)

        if (isAllCaps) {
            isAllCaps = false
            isCap = false
        } else if (isCap) {
            isAllCaps = true
        } else {
            isAllCaps = false
            isCap = true
        }
        keyboardView?.run {
            isCap = this@LoginKeyboard.isCap
            isAllCaps = this@LoginKeyboard.isAllCaps
            setKeyboard(currentKeyboard)

        }
    }

    /**
     * Only single-character labels that are lower case change; codes[0] is rewritten too, so the
     * typed code matches the label, e.g. 'a' (97) becomes 'A' (65).
     */
    private fun toUpperCaseKey(keyboard: Keyboard) {
        var keyList = keyboard.keys
        for (key in keyList) {
            if (key.label != null && key.label.length == 1) {
                var lowerChar: Char = key.label.toString()[0]
                if (Character.isLowerCase(lowerChar)) {
                    lowerChar = Character.toUpperCase(lowerChar)
                    key.label = lowerChar.toString()
                    key.codes[0] = lowerChar.code
                }
            }
        }
    }

    /**
     * Mirror of toUpperCaseKey: single-character upper-case labels and their first codes become
     * lower case, e.g. 'Q' (81) becomes 'q' (113).
     */
    private fun toLowerCaseKey(keyboard: Keyboard) {
        var keyList = keyboard.keys
        for (key in keyList) {
            if (key.label != null && key.label.length == 1) {
                var upperChar: Char = key.label.toString()[0]
                if (Character.isUpperCase(upperChar)) {
                    upperChar = Character.toLowerCase(upperChar)
                    key.label = upperChar.toString()
                    key.codes[0] = upperChar.code
                }
            }
        }
    }



    /**
     * Plain Int constants rather than an enum, so the when branches on keyboardType need else
     * cases for other values.
     */
    object KeyboardType {
        const val LETTER: Int = 1
        const val NUMBER: Int = 2
        const val SYMBOL: Int = 3
    }

    interface OnKeyboardListener {
        fun onShow(keyboardType: String)
    }

    companion object {
        private const val TAG = "LoginKeyboard"
        private const val ANIM_DURATION_TIME = 200L

        /**
         * Negative codes mark function keys; KEYCODE_SPACE also serves as the lowest code that
         * performKey types as a character.
         */
        const val KEYCODE_SHIFT = -1
        const val KEYCODE_MODE_CHANGE = -2
        const val KEYCODE_DONE = -3
        const val KEYCODE_DELETE = -4
        const val KEYCODE_MORE = -5
        const val KEYCODE_SPACE = 32
    }

}

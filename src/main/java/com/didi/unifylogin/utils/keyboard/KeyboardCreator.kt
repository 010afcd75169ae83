package com.didi.unifylogin.utils.keyboard

import android.content.Context
import android.util.SparseArray
import android.widget.EditText
import com.didi.one.unifylogin.login.R

/** The letter layout (lower case, shift, delete, to digits, space, done). */
fun createKeyboardLetter(context: Context): Keyboard = Keyboard(context, R.xml.login_unify_keyboard_letter)

/** The digit layout (to symbols, to letters, delete, done). */
fun createKeyboardNumber(context: Context): Keyboard = Keyboard(context, R.xml.login_unify_keyboard_number)

/** The symbol layout (back to digits, to letters, delete, done). */
fun createKeyboardSymbol(context: Context): Keyboard = Keyboard(context, R.xml.login_unify_keyboard_symbol)

/** The fields that use the keyboard, by view id. */
fun createEditTextArray(): SparseArray<EditText> = SparseArray()

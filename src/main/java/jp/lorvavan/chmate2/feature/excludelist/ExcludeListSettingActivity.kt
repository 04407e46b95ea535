/*
 * Shows the exclusion-list settings screen as a Compose activity, but only after onCreate has run
 * a reflective check that yields a four-slot array: IntArrays in slots 0, 2 and 3 and a String
 * array in slot 1. When a long read from a static field still matches a freshly fetched reference
 * value, the stored array is reused. Otherwise a checker method is called, and its array, a
 * refreshed value and that value's shifted form are written back to static fields found through
 * MemberCache. Class, method and field names for every reflective call come from decryptString or
 * the table-driven decoders in the companion, whose cipher state initCipher sets when the
 * companion loads. Slot 3 feeds the arithmetic behind the status bar's scrim argument before
 * setContent installs themedContent, screenContent and ExcludeListScreen. onStart and the
 * navigation bar's dark-mode test go through dispatch, which picks startFromArgs or
 * detectDarkModeFromArgs from a key polynomial.
 */
package jp.lorvavan.chmate2.feature.excludelist

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.bytedance.sdk.openadsdk.Sk.Yhp.VN
import dagger.hilt.android.AndroidEntryPoint
import java.lang.reflect.Field
import java.lang.reflect.Method
import jp.co.torvovo.android.a2chMate.R
import o.DecodeCursor
import shared.ExcludeListScreen
import o.MemberCache
import o.ThemeStyle
import shared.ScreenWrapper

/**
 * Declared as a Hilt entry point on the generated Hilt_ExcludeListSettingActivity base. The
 * companion's start() opens it with a plain explicit intent, and nothing here reads intent data.
 */
@AndroidEntryPoint
class ExcludeListSettingActivity : Hilt_ExcludeListSettingActivity() {

    /**
     * Order matters here: the whole check runs before super.onCreate, and enableEdgeToEdge and
     * setContent come last. Any exception from the reflective calls or the arithmetic below
     * therefore ends onCreate before the superclass or the UI is set up.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val zero = 2 % 2
        // Steps the shared counters: flowStep becomes (flowState + 45) mod 128. For example,
        // flowState 100 gives 145, so flowStep is 17 and entryParity is 1.
        val entryState = flowState + 45
        flowStep = entryState % 128
        val entryParity = entryState % 2
        // The static long is looked up under MemberCache key -558637561. Only when that lookup
        // returns null is it resolved, from platform-derived key, length and offset values plus
        // the name decodeFieldName produces. The same key and resolve id are used again when the
        // shifted refreshed value is stored.
        var storedValueField = MemberCache.get(-558637561)
        if (storedValueField == null) {
            val lookupKey = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
            val lookupLength = 6 - View.MeasureSpec.getMode(0)
            val lookupOffset = KeyEvent.getModifierMetaStateMask().toByte() + 165
            val nameSeed: Byte = 0
            val nameSeedCopy: Byte = nameSeed
            val nameOut = arrayOfNulls<Any>(1)
            // With all three seeds 0, decodeFieldName sets the length to 0*2 + 1 = 1. It writes
            // one byte (101 minus the value seed) and returns before reading fieldNameTable.
            decodeFieldName(nameSeed, nameSeedCopy.toShort(), nameSeedCopy.toInt(), nameOut)
            storedValueField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 68575878, false, nameOut[0] as String, null)
        }
        // getLong(null) reads a static field. On the persisting path this field receives
        // refreshedValue shr 12, so it holds the high part of the last stored refresh.
        val storedValue = (storedValueField as Field).getLong(null)
        // decryptString's start, key and length are built from the running application's
        // targetSdkVersion, a tap-timeout shift and the package-name length, so the decrypted
        // class name depends on those runtime values.
        val referenceClassStart = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Context).applicationContext.applicationInfo.targetSdkVersion - 36
        val referenceClassKey = (15317 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
        val referenceClassLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Context).applicationContext.packageName.length - 9
        val referenceClassOut = arrayOfNulls<Any>(1)
        decryptString(referenceClassStart, referenceClassKey, referenceClassLength, referenceClassOut)
        val referenceClass = Class.forName(referenceClassOut[0] as String)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val referenceMethodStart = 23 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
        val referenceMethodKey = ((Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Context).applicationContext.resources
            .getString(R.string.tt_error_code_click_event_error).substring(1, 11).length + 47457).toChar()
        val referenceMethodLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Context).applicationContext.applicationInfo.targetSdkVersion - 21
        val referenceMethodOut = arrayOfNulls<Any>(1)
        decryptString(referenceMethodStart, referenceMethodKey, referenceMethodLength, referenceMethodOut)
        // The decrypted name must match a no-argument static method declared on that class. Its
        // Long result is the reference value tested against the stored pair below.
        val referenceValue = referenceClass.getDeclaredMethod(referenceMethodOut[0] as String).invoke(null) as Long
        // Second static long, under key -560484603. It holds the full refreshedValue, whose low 12
        // bits act as an offset in the comparison.
        var storedOffsetField = MemberCache.get(-560484603)
        if (storedOffsetField == null) {
            val lookupKey = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
            val lookupLength = ExpandableListView.getPackedPositionChild(0L) + 7
            val lookupOffset = View.MeasureSpec.getMode(0) + 164
            val nameSeed: Byte = 0
            val nameSeedShifted = (nameSeed + 2).toByte()
            val nameOut = arrayOfNulls<Any>(1)
            // nameSeedShifted is 2, so the value seed makes the single name byte 101 - 2 = 99, two
            // below the storedValue lookup's byte. The third argument, 2 - 2, keeps the length at
            // 1.
            decodeFieldName(nameSeed, nameSeedShifted.toShort(), (nameSeedShifted - 2).toByte().toInt(), nameOut)
            storedOffsetField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 70390660, false, nameOut[0] as String, null)
        }
        // Reuse the cached verification result while the stored value still matches, otherwise verify again
        val result: Array<Any?>
        // (offset shl 52) ushr 52 keeps the low 12 bits of the stored offset. Both stored longs
        // come from the same refreshedValue r, so the test holds exactly when r <= referenceValue
        // <= r + 4095. For example, r = 10_000 is stored as 2 with low bits 1808, and it accepts
        // references from 10_000 through 14_095.
        if (storedValue == ((referenceValue - (((storedOffsetField as Field).getLong(null) shl 52) ushr 52)) shr 12)) {
            // Key -559561082 is also used when a fresh result is stored, so the cached path and
            // the persisting path read and write the same static field.
            var storedStateField = MemberCache.get(-559561082)
            if (storedStateField == null) {
                val minVolume = AudioTrack.getMinVolume()
                val lookupKey = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                val lookupLength = 6 - Drawable.resolveOpacity(0, 0)
                val lookupOffset = 163 - TextUtils.lastIndexOf("", '0')
                val nameSeed: Byte = 0
                val nameSeedShifted = (nameSeed + 1).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                // Value seed 1 gives the one-byte name 101 - 1 = 100, between the two other field
                // names built above.
                decodeFieldName(nameSeed, nameSeedShifted.toShort(), (nameSeedShifted - 1).toByte().toInt(), nameOut)
                storedStateField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 67140103, false, nameOut[0] as String, null)
            }
            // The cast assumes the stored array has the four-slot layout: IntArray at 0 and 2, and
            // a possibly null String array at 1.
            val storedState = (storedStateField as Field).get(null) as Array<Any?>
            // A new array is built rather than the stored one returned. Slots 0 and 2 get new
            // IntArrays holding copied values, slot 3 is recomputed, and slot 1 shares the stored
            // names array by reference.
            result = arrayOfNulls(4)
            val firstSlot = IntArray(1)
            result[0] = firstSlot
            val thirdSlot = IntArray(1)
            result[2] = thirdSlot
            result[3] = IntArray(1)
            val storedFirst = (storedState[0] as IntArray)[0]
            val storedThird = (storedState[2] as IntArray)[0]
            val storedNames = storedState[1] as Array<String?>?
            firstSlot[0] = storedFirst
            thirdSlot[0] = storedThird
            val widthPixels = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).resources.displayMetrics.widthPixels
            // Slot 3 is seeded from the display width in pixels plus 1032511447, the same constant
            // later passed as the checker's last argument, and is then mixed by the next three
            // lines.
            val seeded = -2131293336 + ((0xd9f70b60.toInt() or widthPixels).inv() or 0x2608c09a) * 345 +
                ((0xd9f70b60.toInt() or widthPixels.inv()).inv() or 0xc1b20a00.toInt()) * 345 +
                (widthPixels or 0xd9f73f65.toInt()).inv() * 345 + 1032511447
            // These three lines form the 32-bit xorshift step with shifts 13 left, 17 unsigned
            // right and 5 left. Each step can be undone, so distinct inputs give distinct outputs,
            // and zero stays zero.
            val shifted = (seeded shl 13) xor seeded
            val folded = shifted xor (shifted ushr 17)
            (result[3] as IntArray)[0] = folded xor (folded shl 5)
            result[1] = storedNames
            // Steps the counters again: flowState becomes (flowStep + 3) mod 128.
            val exitState = flowStep + 3
            flowState = exitState % 128
            val exitParity = exitState % 2
        } else {
            // Fresh check path. The activity's base context is preferred; only if it is null does
            // a static no-argument method, whose class and method names are decrypted below,
            // supply a Context instead.
            var checkContext: Context? = getBaseContext()
            if (checkContext == null) {
                val branchState = flowState + 85
                flowStep = branchState % 128
                val branchParity = branchState % 2
                val maxVolume = AudioTrack.getMaxVolume()
                // Each decryption argument is a small integer computed at run time from platform
                // constants, such as the sign of AudioTrack's maximum volume, and from lengths or
                // code points of string resources.
                val providerClassStart = 38 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                val providerClassKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                val providerClassLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null) as Context).applicationContext.resources
                    .getString(R.string.tt_error_union_os_error).substring(1, 2).length + 25
                val providerClassOut = arrayOfNulls<Any>(1)
                decryptString(providerClassStart, providerClassKey, providerClassLength, providerClassOut)
                val providerClass = Class.forName(providerClassOut[0] as String)
                val providerMethodStart = Color.alpha(0) + 63
                val providerMethodKey = ((Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null) as Context).applicationContext.resources
                    .getString(R.string.tt_content_type).substring(1, 8).codePointAt(2) - 112).toChar()
                val providerMethodLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null) as Context).applicationContext.packageName.length - 13
                val providerMethodOut = arrayOfNulls<Any>(1)
                decryptString(providerMethodStart, providerMethodKey, providerMethodLength, providerMethodOut)
                checkContext = providerClass.getMethod(providerMethodOut[0] as String).invoke(null) as Context?
            }
            // A ContextWrapper with no base context is discarded, and any other context is
            // narrowed to its application context. A null checkContext still lets the checker run,
            // but it stops the result and refreshed values from being stored.
            if (checkContext != null) {
                if (checkContext is ContextWrapper && checkContext.baseContext == null) {
                    checkContext = null
                } else {
                    checkContext = checkContext.applicationContext
                }
            }
            // Resolves a public static method that takes one Object. It is called with this
            // activity, and its Int result becomes the checker's third argument.
            val hashClassStart = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.resources
                .getString(R.string.tt_ror_code_show_event_error).substring(1, 10).length + 72
            val hashClassKey = ((Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.applicationInfo.targetSdkVersion + 43260).toChar()
            val hashClassLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.resources
                .getString(R.string.tt_error_slot_id_app_id_differ).substring(0, 6).length + 10
            val hashClassOut = arrayOfNulls<Any>(1)
            decryptString(hashClassStart, hashClassKey, hashClassLength, hashClassOut)
            val hashClass = Class.forName(hashClassOut[0] as String)
            val hashMethodStart = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.packageName.length + 66
            val hashMethodKey = ((Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.resources.getString(R.string.tt_content_type)
                .substring(1, 8).codePointAt(5) + 35016).toChar()
            val hashMethodLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.packageName.length - 15
            val hashMethodOut = arrayOfNulls<Any>(1)
            decryptString(hashMethodStart, hashMethodKey, hashMethodLength, hashMethodOut)
            val instanceValue = hashClass.getMethod(hashMethodOut[0] as String, Any::class.java).invoke(null, this) as Int
            // Decrypts a single token string and wraps it in the one-element String array the
            // checker expects.
            val tokenStart = 113 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val tokenKey = ((Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.resources
                .getString(R.string.tt_error_redirect).substring(1, 8).length - 7).toChar()
            val tokenLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.resources
                .getString(R.string.tt_load_creative_icon_error).substring(1, 4).codePointAt(1) - 47
            val tokens = arrayOfNulls<String>(1)
            val tokenOut = arrayOfNulls<Any>(1)
            decryptString(tokenStart, tokenKey, tokenLength, tokenOut)
            tokens[0] = tokenOut[0] as String?
            result = try {
                // The argument order follows the reflected signature (Context, String[], int, int,
                // int): context, token array, instance value, 17, and 1032511447.
                val args = arrayOfNulls<Any>(5)
                args[4] = 1032511447
                args[3] = 17
                args[2] = instanceValue
                args[1] = tokens
                args[0] = checkContext
                // The checker's class and method names come from decodeName, seeded with nameTable
                // entries 5 and 9. Each call passes the same seed as its length, value and
                // position seed.
                val table = nameTable
                val classSeed = table[5]
                val classSeedCopy = classSeed
                val checkerClassOut = arrayOfNulls<Any>(1)
                decodeName(classSeed.toShort(), classSeedCopy.toShort(), classSeedCopy, checkerClassOut)
                val checkerClass = Class.forName(checkerClassOut[0] as String)
                val methodSeed = table[9]
                val methodSeedCopy = methodSeed
                val checkerMethodOut = arrayOfNulls<Any>(1)
                decodeName(methodSeed.toShort(), methodSeedCopy.toShort(), methodSeedCopy, checkerMethodOut)
                // getMethod finds only public methods. The spread operator passes the five
                // elements as separate arguments, and the returned array becomes the four-slot
                // result.
                checkerClass.getMethod(checkerMethodOut[0] as String, Context::class.java, Array<String>::class.java,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so its cause
                // is rethrown to surface the checker's own exception. A throwable with no cause
                // passes through unchanged.
                throw e.cause ?: e
            }
            val resultThird = (result[2] as IntArray)[0]
            val resultFirst = (result[0] as IntArray)[0]
            // Values are stored only when a usable context exists: first the result array, then
            // the full refreshed value, then that value shifted right by 12. The last two form the
            // pair the cached-path comparison tests.
            if (checkContext != null) {
                val storeState = flowState + 65
                flowStep = storeState % 128
                val storeParity = storeState % 2
                var storedStateField = MemberCache.get(-559561082)
                if (storedStateField == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val lookupKey = ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toChar()
                    val lookupLength = 6 - View.resolveSize(0, 0)
                    val lookupOffset = 163 - android.os.Process.getGidForName("")
                    val nameSeed: Byte = 0
                    val nameSeedShifted = (nameSeed + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeFieldName(nameSeed, nameSeedShifted.toShort(), (nameSeedShifted - 1).toByte().toInt(), nameOut)
                    storedStateField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 67140103, false, nameOut[0] as String, null)
                }
                (storedStateField as Field).set(null, result)
                // The refreshed value comes from another decrypted no-argument static method. Any
                // Exception from resolving or calling it is rethrown as a RuntimeException with no
                // message or cause.
                val refreshedValue: Long = try {
                    val refreshClassStart = ((Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null) as Context).applicationContext
                        .resources.getInteger(2131361798) and 2.inv()) - 1
                    val refreshClassKey = (((Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null) as Context).applicationContext
                        .resources.getInteger(2131361797) and 0xbdc.inv()) + 15285).toChar()
                    val refreshClassLength = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null) as Context).applicationContext.resources
                        .getString(R.string.tt_load_creative_icon_response_error).substring(1, 4).length + 19
                    val refreshClassOut = arrayOfNulls<Any>(1)
                    decryptString(refreshClassStart, refreshClassKey, refreshClassLength, refreshClassOut)
                    val refreshClass = Class.forName(refreshClassOut[0] as String)
                    val refreshMethodStart = ((Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null) as Context).applicationContext
                        .resources.getInteger(2131361798) and 2.inv()) + 21
                    val refreshMethodKey = ((Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null) as Context).applicationContext
                        .packageName.length + 47436).toChar()
                    val refreshMethodLength = TextUtils.indexOf("", "", 0, 0) + 15
                    val refreshMethodOut = arrayOfNulls<Any>(1)
                    decryptString(refreshMethodStart, refreshMethodKey, refreshMethodLength, refreshMethodOut)
                    refreshClass.getDeclaredMethod(refreshMethodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                var storedOffsetStoreField = MemberCache.get(-560484603)
                if (storedOffsetStoreField == null) {
                    val lookupKey = Color.red(0).toChar()
                    val lookupLength = TextUtils.indexOf("", "") + 6
                    val lookupOffset = 164 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val nameSeed: Byte = 0
                    val nameSeedShifted = (nameSeed + 2).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeFieldName(nameSeed, nameSeedShifted.toShort(), (nameSeedShifted - 2).toByte().toInt(), nameOut)
                    storedOffsetStoreField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 70390660, false, nameOut[0] as String, null)
                }
                (storedOffsetStoreField as Field).set(null, refreshedValue)
                // The arithmetic shift drops the low 12 bits; for example, 10_000 becomes 2.
                val shiftedValue = refreshedValue shr 12
                var storedValueStoreField = MemberCache.get(-558637561)
                if (storedValueStoreField == null) {
                    val lookupKey = KeyEvent.getDeadChar(0, 0).toChar()
                    val lookupLength = (ViewConfiguration.getWindowTouchSlop() shr 8) + 6
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val lookupOffset = 164 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                    val nameSeed: Byte = 0
                    val nameSeedCopy: Byte = nameSeed
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeFieldName(nameSeed, nameSeedCopy.toShort(), nameSeedCopy.toInt(), nameOut)
                    storedValueStoreField = MemberCache.resolve(lookupKey, lookupLength, lookupOffset, 68575878, false, nameOut[0] as String, null)
                }
                (storedValueStoreField as Field).set(null, shiftedValue)
            }
        }
        // Slots 0 and 2 are compared whether the result was reused or freshly computed. A match
        // rebuilds the state here, and anything else goes to the branch below.
        val verifiedThird = (result[2] as IntArray)[0]
        val verifiedFirst = (result[0] as IntArray)[0]
        val state: Array<Any?>
        if (verifiedFirst == verifiedThird) {
            state = arrayOfNulls(4)
            val firstSlot = IntArray(1)
            state[0] = firstSlot
            val thirdSlot = IntArray(1)
            state[2] = thirdSlot
            state[3] = IntArray(1)
            // The new slot 3 adds the previous mix to a value derived from the runtime's total
            // memory, then applies the same 13/17/5 xorshift step. Slots 0, 1 and 2 carry over as
            // on the cached path.
            val previousMix = (result[3] as IntArray)[0]
            val first = (result[0] as IntArray)[0]
            val third = (result[2] as IntArray)[0]
            val names = result[1] as Array<String?>?
            firstSlot[0] = first
            thirdSlot[0] = third
            // totalMemory returns a Long, and toInt keeps only its low 32 bits.
            val totalMemory = Runtime.getRuntime().totalMemory().toInt()
            val invertedMemory = totalMemory.inv()
            val seeded = previousMix + (-383556060 + (0x19432d27 or invertedMemory).inv() * 979 +
                (totalMemory or 0x2706ec61) * -979 +
                ((totalMemory or 0x19432d27).inv() or (invertedMemory or 0x2706ec61).inv()) * 979)
            val shifted = (seeded shl 13) xor seeded
            val folded = shifted xor (shifted ushr 17)
            (state[3] as IntArray)[0] = folded xor (folded shl 5)
            state[1] = names
        } else {
            val list = ArrayList<String?>()
            val names = result[1] as Array<String?>?
            if (names != null) {
                val listState = flowStep + 73
                flowState = listState % 128
                val listParity = listState % 2
                for (index in names.indices) {
                    val itemState = flowStep + 101
                    flowState = itemState % 128
                    val itemParity = itemState % 2
                    list.add(names[index])
                }
            }
            // Verification failed: the divisor is always zero, so this throws
            Toast.makeText(null, verifiedFirst / ((verifiedFirst - 1) * verifiedFirst % 2), 0).show()
            state = arrayOfNulls(4)
            val firstSlot = IntArray(1)
            state[0] = firstSlot
            val thirdSlot = IntArray(1)
            state[2] = thirdSlot
            state[3] = IntArray(1)
            val previousMix = (result[3] as IntArray)[0]
            val first = (result[0] as IntArray)[0]
            val third = (result[2] as IntArray)[0]
            val resultNames = result[1] as Array<String?>?
            firstSlot[0] = first
            thirdSlot[0] = third
            val identityHash = System.identityHashCode(this)
            val invertedHash = identityHash.inv()
            val seeded = previousMix + (-1342920099 + ((0x27c42cc or invertedHash).inv() or 0xb477c6d) * -328 +
                (identityHash or 0xb477c6d) * 164 +
                ((identityHash or 0xfd83bd33.toInt()).inv() or 0x244404c or (invertedHash or 0xb7f7eed).inv()) * 164)
            val shifted = (seeded shl 13) xor seeded
            val folded = shifted xor (shifted ushr 17)
            (state[3] as IntArray)[0] = folded xor (folded shl 5)
            state[1] = resultNames
        }
        // The framework onCreate runs only once state exists, so any throw from the checks above
        // happens before the superclass has created the activity.
        super.onCreate(savedInstanceState)
        val activity: ComponentActivity = this
        // A chain of adds, xors, shifts and divisions turns the slot-3 mix into the divisor used
        // for the first scrim argument below.
        val mix = (state[3] as IntArray)[0]
        val squared = mix * mix - (-(2025670321 * mix)).inv() - 1
        val negated = -(mix * 1198175201)
        val sum = (squared xor negated) + ((negated and squared) shl 1)
        val masked = (sum and 0x536f5ed1) + (0x536f5ed1 or sum)
        val highPart = ((masked shr 19) - 16383) / 8192
        val midPart = masked shr 15
        val combined = -((masked - (((highPart or 1) shl 1) - (highPart xor 1)).inv() - 1) xor
            ((((0xfffc0001.toInt() or midPart) shl 1) - (midPart xor 0xfffc0001.toInt())) / 131072 + 1))
        val adjusted = ((combined or 4) shl 1) - (combined xor 4)
        val topPart = adjusted shr 17
        val quotient = ((0xfffe.inv() and topPart) + (topPart or 0xffff0001.toInt())) / 32768
        val rounded = (quotient and 1) + (quotient or 1)
        // The first scrim value is 0 divided by the derived amount times 1372, so it is 0 whenever
        // that product is nonzero. A zero product throws ArithmeticException before
        // enableEdgeToEdge runs.
        val statusBarStyle = SystemBarStyle.auto(
            0 / (((-((rounded and 1) + (rounded or 1))) and adjusted) * 1372), 0,
            { resources: Resources -> detectDarkMode(this, resources) }
        )
        // Both bars use SystemBarStyle.auto with scrim values of 0. The status bar asks
        // detectDarkMode directly, while the navigation bar asks checkDarkMode, which routes
        // through dispatch.
        activity.enableEdgeToEdge(
            statusBarStyle,
            SystemBarStyle.auto(0, 0, { resources: Resources -> checkDarkMode(this, resources) })
        )
        // setContent is given a null parent composition. The composable lambda is keyed 706828371
        // and tracked, and it renders themedContent for this activity.
        activity.setContent(
            null,
            composableLambdaInstance(706828371, true, { composer: Composer, changed: Int ->
                themedContent(this, composer, changed)
            }) as @Composable () -> Unit
        )
    }

    /**
     * super.onStart is not called here directly. dispatch receives this activity in a one-element
     * array, and when it selects startFromArgs, that reaches the superclass through superOnStart.
     */
    public override fun onStart() {
        val args = arrayOf<Any?>(this)
        val firstNoise = VN.e()
        val secondNoise = VN.e()
        // The sixth argument reads the package name's code point at index 18. The package name
        // must therefore have at least 19 characters, or this throws
        // StringIndexOutOfBoundsException.
        dispatch(
            VN.e(), args, -109612221, 109612222, firstNoise,
            (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context).applicationContext.packageName.codePointAt(18) + 912277618,
            secondNoise
        )
    }

    public override fun onResume() {
        val zero = 2 % 2
        // flowStep becomes (flowState + 123) mod 128. For example, flowState 10 gives 133, so
        // flowStep is 5 and entryParity is 1.
        val entryState = flowState + 123
        flowStep = entryState % 128
        val entryParity = entryState % 2
        super.onResume()
        if (entryParity == 0) {
            throw NullPointerException()
        }
    }

    public override fun onPause() {
        val zero = 2 % 2
        // The counters step before and after super.onPause: flowStep = (flowState + 47) mod 128,
        // then flowState = (flowStep + 123) mod 128.
        val entryState = flowState + 47
        flowStep = entryState % 128
        val entryParity = entryState % 2
        super.onPause()
        val exitState = flowStep + 123
        flowState = exitState % 128
        val exitParity = exitState % 2
    }

    public override fun attachBaseContext(newBase: Context?) {
        val zero = 2 % 2
        // flowStep is written twice, from flowState + 101 before super.attachBaseContext and from
        // flowState + 93 after it. flowState itself is not changed here.
        val entryState = flowState + 101
        flowStep = entryState % 128
        val entryParity = entryState % 2
        super.attachBaseContext(newBase)
        val exitState = flowState + 93
        flowStep = exitState % 128
        if (exitState % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Kotlin allows super calls only inside the class, so this private wrapper is how the
     * companion's startFromArgs runs the superclass onStart.
     */
    private fun superOnStart() {
        super.onStart()
    }

    companion object {
        /**
         * Source characters for decryptString, read at start + index for each output character;
         * initCipher assigns it.
         */
        private var cipherChars: CharArray = charArrayOf()
        /**
         * Passed as the third argument of the per-character mix method in decryptString;
         * initCipher assigns it.
         */
        private var cipherKey: Long = 0L
        /**
         * Byte deltas that decodeMethodName adds to its running value, read from position 4 -
         * 3*posSeed onward.
         */
        private val methodNameTable = byteArrayOf()
        private const val METHOD_NAME_TABLE_SIZE = 189
        /**
         * decryptStep is private and never reassigned, so decryptString's step values are always 1
         * + 27 = 28 and 1 + 33 = 34. Both are even, and only decryptState changes.
         */
        private var decryptState = 0
        private var decryptStep = 1
        /**
         * Deltas for decodeName. Entries 5 and 9 also serve as seeds for the checker's class and
         * method names in onCreate.
         */
        private val nameTable = byteArrayOf()
        private const val NAME_TABLE_SIZE = 220
        /**
         * Deltas that decodeFieldName subtracts from its running byte value.
         */
        private val fieldNameTable = byteArrayOf()
        private const val FIELD_NAME_TABLE_SIZE = 14
        /**
         * initStep is never reassigned, so the init block always sets initState to 44.
         */
        private var initState = 0
        private var initStep = 1
        /**
         * Shared by the lifecycle methods, the dark-mode helpers and the composables. Each of
         * these sets one counter from the other plus a constant, modulo 128.
         */
        private var flowState = 0
        private var flowStep = 1

        /**
         * Runs when the companion is first used, so cipherChars and cipherKey are set before any
         * decryptString call.
         */
        init {
            initCipher()
            val next = initStep + 43
            initState = next % 128
            val parity = next % 2
        }

        /**
         * The caller should pass an Activity context: no FLAG_ACTIVITY_NEW_TASK is added, and
         * Android requires it when starting an activity from a non-activity context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ExcludeListSettingActivity::class.java))
        }

        // Picks one of the argument-array handlers depending on the mixed keys
        @JvmStatic
        fun dispatch(seed: Int, args: Array<Any?>, keyA: Int, keyB: Int, noiseA: Int, noiseB: Int, noiseC: Int): Any? {
            // maskB is keyA and keyB written through De Morgan's law. maskC adds the bits set in
            // both noiseA and keyA, maskD adds keyA's bits that are clear in noiseA, and keyUnion
            // is keyA or keyB.
            val notKeyA = keyA.inv()
            val maskB = (keyB.inv() or notKeyA).inv()
            val maskC = (noiseA.inv() or notKeyA).inv() or maskB
            val keyUnion = keyB or keyA
            val maskD = (noiseA or notKeyA).inv() or maskB
            // Every product wraps modulo 2^32 under Kotlin Int arithmetic, so the test below
            // compares exact 32-bit values.
            val sum = keyB + keyA + noiseC + 1258674323 * seed + -126594725 * noiseB
            val sumSquared = sum * sum
            val mix = keyB * -1656160718 - 817430035 + keyA * -1656161339 + maskC * 621 + keyUnion * 621 +
                maskD * 621 + noiseC * -1656160097 + seed * -2121497779 + noiseB * 1378977669 +
                sumSquared * -275906560
            // A value of exactly 1 runs startFromArgs, which returns null; any other value runs
            // detectDarkModeFromArgs, which returns a Boolean. Callers must therefore pass
            // arguments that suit the branch they get.
            return if (-1449289074 * keyB + 1954676736 + -212912869 * keyA + maskC * -1236376205 +
                keyUnion * -1236376205 + -1236376205 * maskD + 1609302016 * noiseC + 881065984 * seed +
                -991690752 * noiseB + -541982720 * sumSquared + mix * mix * -372375552 != 1
            ) detectDarkModeFromArgs(args) else startFromArgs(args)
        }

        /**
         * Decrypts length characters into out[0] in two passes. The first pass fills a LongArray
         * through three reflective static methods per position, and the second narrows each Long
         * to a Char. Both loops end only because the advance method moves cursor.index, since
         * nothing else here changes it.
         */
        private fun decryptString(start: Int, key: Char, length: Int, out: Array<Any?>) {
            val zero = 2 % 2
            val cursor = DecodeCursor()
            val decoded = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val step = decryptStep + 27
                decryptState = step % 128
                // step is always 28 here, so this condition is false. Each character goes through
                // the else branch, which reads cipherChars[start + index].
                if (step % 2 != 0) {
                    val index = cursor.index
                    val encoded = cipherChars[start % index]
                    val expanded = try {
                        val args = arrayOf<Any?>(encoded.code)
                        var expandMethod = MemberCache.get(1486522978)
                        if (expandMethod == null) {
                            expandMethod = MemberCache.resolve(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                KeyEvent.normalizeMetaState(0) + 5, ImageFormat.getBitsPerPixel(0) + 102,
                                -2109786397, false, "", arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (expandMethod as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = index.toLong()
                    val cipherSeed = cipherKey
                    val mixed = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = cipherSeed
                        args[1] = position
                        args[0] = expanded
                        var mixMethod = MemberCache.get(-1493178675)
                        if (mixMethod == null) {
                            val lookupKey = (51323 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                            val lookupLength = 5 - TextUtils.getOffsetBefore("", 0)
                            val lookupOffset = TextUtils.getOffsetBefore("", 0) + 159
                            val nameSeed: Byte = 0
                            val nameSeedCopy: Byte = nameSeed
                            mixMethod = MemberCache.resolve(
                                lookupKey, lookupLength, lookupOffset, 2086296140, false,
                                decodeMethodName(nameSeed.toShort(), nameSeedCopy.toInt(), nameSeedCopy),
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                            )
                        }
                        (mixMethod as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = mixed
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var advanceMethod = MemberCache.get(-1919794296)
                        if (advanceMethod == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val lookupKey = (29735 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                            val lookupLength = 18 - View.MeasureSpec.getMode(0)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            advanceMethod = MemberCache.resolve(
                                lookupKey, lookupLength,
                                344 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                1463287561, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advanceMethod as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val index = cursor.index
                    // Reads the encoded character at start + index, so cipherChars must hold at
                    // least start + length characters.
                    val encoded = cipherChars[start + index]
                    val expanded = try {
                        // The first reflective step turns the character's code into a Long. The
                        // method is resolved once and is then served from MemberCache key
                        // 1486522978.
                        val args = arrayOf<Any?>(encoded.code)
                        var expandMethod = MemberCache.get(1486522978)
                        if (expandMethod == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val pointLength = PointF.length(0.0f, 0.0f)
                            expandMethod = MemberCache.resolve(
                                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar(),
                                5 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 101, -2109786397, false, "",
                                arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (expandMethod as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = index.toLong()
                    val cipherSeed = cipherKey
                    // Mixes the expanded value with its position, cipherKey and the key
                    // character's code. The argument order matches the (long, long, long, int)
                    // parameter types given to resolve.
                    val mixed = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = cipherSeed
                        args[1] = position
                        args[0] = expanded
                        var mixMethod = MemberCache.get(-1493178675)
                        if (mixMethod == null) {
                            val lookupKey = (TextUtils.lastIndexOf("", '0', 0) + 51324).toChar()
                            val lookupLength = 4 - TextUtils.lastIndexOf("", '0', 0)
                            val lookupOffset = ExpandableListView.getPackedPositionType(0L) + 159
                            val nameSeed: Byte = 0
                            val nameSeedCopy: Byte = nameSeed
                            // With all seeds 0, decodeMethodName has last = 0, so it returns a
                            // one-byte name without reading methodNameTable.
                            mixMethod = MemberCache.resolve(
                                lookupKey, lookupLength, lookupOffset, 2086296140, false,
                                decodeMethodName(nameSeed.toShort(), nameSeedCopy.toInt(), nameSeedCopy),
                                arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE)
                            )
                        }
                        (mixMethod as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = mixed
                    try {
                        // The cursor is passed as both Object arguments, and this call is the only
                        // thing in the loop that advances cursor.index.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var advanceMethod = MemberCache.get(-1919794296)
                        if (advanceMethod == null) {
                            advanceMethod = MemberCache.resolve(
                                (29734 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                                17 - TextUtils.indexOf("", '0', 0),
                                343 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), 1463287561, false,
                                "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (advanceMethod as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            val chars = CharArray(length)
            // The second pass restarts the shared cursor at 0, so every decoded long is converted
            // in order.
            cursor.index = 0
            while (cursor.index < length) {
                // step is always 34 here, so the odd branch is skipped and each character is
                // written by the code that follows it.
                val step = decryptStep + 33
                decryptState = step % 128
                if (step % 2 != 0) {
                    chars[cursor.index] = decoded[cursor.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val advanceMethod = MemberCache.get(-1919794296)
                        ((if (advanceMethod == null) MemberCache.resolve(
                            ((ViewConfiguration.getTouchSlop() shr 8) + 29734).toChar(),
                            18 - Color.argb(0, 0, 0, 0),
                            343 - ExpandableListView.getPackedPositionType(0L), 1463287561, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        ) else advanceMethod) as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                // toInt then toChar keeps the low 16 bits; for example, 65_601L (0x10041) becomes
                // char code 65.
                chars[cursor.index] = decoded[cursor.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var advanceMethod = MemberCache.get(-1919794296)
                    if (advanceMethod == null) {
                        val lookupKey = (29733 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                        val lookupLength = ExpandableListView.getPackedPositionGroup(0L) + 18
                        val pointLength = PointF.length(0.0f, 0.0f)
                        advanceMethod = MemberCache.resolve(
                            lookupKey, lookupLength,
                            343 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            1463287561, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advanceMethod as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The finished characters are copied into a new String in out[0], the single output
            // slot every caller reads.
            out[0] = String(chars)
        }

        @JvmStatic
        fun detectDarkMode(activity: ExcludeListSettingActivity, resources: Resources): Boolean {
            val zero = 2 % 2
            val entryState = flowStep + 53
            flowState = entryState % 128
            val entryParity = entryState % 2
            val isDark = ThemeStyle.from(activity).isDark
            val exitState = flowStep + 49
            flowState = exitState % 128
            if (exitState % 2 != 0) {
                throw NullPointerException()
            }
            return isDark
        }

        /**
         * dispatch branch used by the navigation-bar test. args[0] must be the activity and
         * args[1] the Resources, so the array needs at least two elements; the result comes from
         * ThemeStyle.from(activity).isDark.
         */
        private fun detectDarkModeFromArgs(args: Array<Any?>): Any {
            val activity = args[0] as ExcludeListSettingActivity
            val resources = args[1] as Resources
            val zero = 2 % 2
            val entryState = flowState + 121
            flowStep = entryState % 128
            val isDark: Boolean
            if (entryState % 2 == 0) {
                isDark = ThemeStyle.from(activity).isDark
                val failure = 63 / 0
            } else {
                isDark = ThemeStyle.from(activity).isDark
            }
            return isDark
        }

        @JvmStatic
        fun themedContent(activity: ExcludeListSettingActivity, composer: Composer, changed: Int): Unit {
            val zero = 2 % 2
            var parametersChanged = false
            if ((changed and 3) != 2) {
                var state = flowState
                val step = state + 13
                flowStep = step % 128
                if (step % 2 != 0) {
                    parametersChanged = true
                }
                state += 57
                flowStep = state % 128
                val parity = state % 2
            }
            if ((parametersChanged || !composer.skipping)) {
                ScreenWrapper.wrap(
                    composableLambda(composer, -2092349861, true, { innerComposer: Composer, innerChanged: Int ->
                        screenContent(activity, innerComposer, innerChanged)
                    }) as ComposableLambda,
                    composer,
                    6
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }

        @JvmStatic
        fun screenContent(activity: ExcludeListSettingActivity, composer: Composer, changed: Int): Unit {
            val zero = 2 % 2
            val entryState = flowStep + 83
            var state = entryState % 128
            flowState = state
            val entryParity = entryState % 2
            val parametersChanged: Boolean
            if ((changed and 3) != 2) {
                state += 63
                flowStep = state % 128
                parametersChanged = state % 2 != 0
            } else {
                parametersChanged = false
            }
            if ((parametersChanged || !composer.skipping)) {
                val activityChanged = composer.changedInstance(activity)
                var onBack = composer.rememberedValue()
                if (activityChanged || onBack === Composer.Empty) {
                    // The back action finishes the activity, so leaving the list closes the whole
                    // settings screen.
                    onBack = {
                        val innerZero = 2 % 2
                        val backState = flowState + 57
                        flowStep = backState % 128
                        val backParity = backState % 2
                        activity.finish()
                        val done = Unit
                        val exitState = flowState + 123
                        flowStep = exitState % 128
                        if (exitState % 2 == 0) {
                            throw NullPointerException()
                        }
                        done
                    }
                    // Storing the lambda lets later recompositions reuse the same instance while
                    // the activity stays unchanged.
                    composer.updateRememberedValue(onBack)
                }
                ExcludeListScreen.show(onBack as () -> Unit, null, composer, 0, 2)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }

        /**
         * Navigation-bar dark-mode test routed through dispatch with the activity and its
         * Resources. The Boolean cast holds only when dispatch picks detectDarkModeFromArgs, since
         * startFromArgs returns null.
         */
        internal fun checkDarkMode(activity: ExcludeListSettingActivity, resources: Resources): Boolean {
            val args = arrayOf<Any?>(activity, resources)
            val firstNoise = VN.e()
            val secondNoise = VN.e()
            return dispatch(VN.e(), args, 607952733, -607952733, firstNoise, VN.e(), secondNoise) as Boolean
        }

        /**
         * Called from the companion init block. It sets the character source and the long key that
         * decryptString reads for every character.
         */
        internal fun initCipher() {
            cipherChars = charArrayOf()
            cipherKey = 6591825886457009090L
        }

        /**
         * Handler chosen by dispatch for onStart. args[0] must be the activity, whose superOnStart
         * runs the framework onStart, and the value returned on a normal exit is null.
         */
        private fun startFromArgs(args: Array<Any?>): Any? {
            val activity = args[0] as ExcludeListSettingActivity
            val zero = 2 % 2
            val entryState = flowStep + 37
            flowState = entryState % 128
            val entryParity = entryState % 2
            activity.superOnStart()
            if (entryParity != 0) {
                throw NullPointerException()
            }
            val exitState = flowState + 55
            flowStep = exitState % 128
            if (exitState % 2 == 0) {
                val failure = 55 / 0
            }
            return null
        }

        /**
         * Builds last + 1 bytes, where last = 4*lengthSeed. The first byte is 2*valueSeed + 120,
         * and each later byte adds the next methodNameTable delta, starting at 4 - 3*posSeed. For
         * example, lengthSeed 1 with deltas 1 and -2 first gives 120, 121, 119, and the bytes are
         * read as ISO-8859-1.
         */
        private fun decodeMethodName(valueSeed: Short, posSeed: Int, lengthSeed: Byte): String {
            var pos = 4 - posSeed * 3
            var value = valueSeed * 2 + 120
            val last = lengthSeed * 4
            val table = methodNameTable
            val bytes = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                val previousPos = pos
                pos++
                value = previousPos + last
                index = 0
            } else {
                index = 0
            }
            // Each byte is written before the end test, so a lengthSeed of 0 still returns one
            // byte without reading the table.
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = table[pos]
                pos++
                value += delta
                index = next
            }
        }

        /**
         * Writes lengthSeed*2 + 1 bytes into out[0]. The first byte is 101 - valueSeed, and each
         * later byte subtracts the next fieldNameTable delta, starting at 4 - 4*posSeed. For
         * example, lengthSeed 1 with deltas 3 and -1 gives 101, 98, 99.
         */
        private fun decodeFieldName(posSeed: Byte, valueSeed: Short, lengthSeed: Int, out: Array<Any?>) {
            var pos = 4 - posSeed * 4
            val table = fieldNameTable
            val length = lengthSeed * 2 + 1
            var value = 101 - valueSeed
            val bytes = ByteArray(length)
            var index: Int
            if (table == null) {
                var nextPos = pos
                nextPos++
                index = 0
                value = -pos + length
                pos = nextPos
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table[pos]
                pos++
                index = next
                value = -delta + value
            }
        }

        /**
         * Writes 17 - 16*lengthSeed bytes: lengthSeed 0 gives 17, 1 gives one byte, and 2 or more
         * gives a negative size that throws NegativeArraySizeException. The first byte is 99 -
         * valueSeed, and each later byte subtracts the next nameTable entry plus 2, reading from
         * 16*posSeed + 4. For example, entries 0 and -5 turn 99 into 97 and then 100.
         */
        private fun decodeName(lengthSeed: Short, valueSeed: Short, posSeed: Byte, out: Array<Any?>) {
            var pos = posSeed * 16 + 4
            var value = 99 - valueSeed
            val table = nameTable
            val skipped = lengthSeed * 16
            val bytes = ByteArray(17 - skipped)
            val last = 16 - skipped
            var index: Int
            if (table == null) {
                value = value + -pos - 2
                pos++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = value + -table[pos] - 2
                pos++
                index = next
            }
        }
    }
}

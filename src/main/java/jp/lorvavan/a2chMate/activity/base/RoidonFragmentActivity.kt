/*
 * An open FragmentActivity base that holds three helpers: a click listener for dialog buttons, a
 * menu callback that lets a fragment try a selection before the activity, and a factory for
 * main-thread Handlers. MenuClickListener passes found menu items to a zzbgj.read, and
 * FragmentMenuCallback implements that interface, so the two can be chained. The helpers share no
 * state.
 */
package jp.lorvavan.a2chMate.activity.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import o.InitConfig
import o.MaxAd
import o.TTPlayableLandingPageActivity10
import o.setLayoutParams
import o.zzbgj
import o.zzbuk

open class RoidonFragmentActivity : FragmentActivity() {

    /** ダイアログを閉じ、押されたViewのIDに対応するメニュー項目があればリスナーに渡す */
    class MenuClickListener(
        private val dialog: zzbgj,
        private val menu: TTPlayableLandingPageActivity10,
        private val menuListener: zzbgj.read,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The dialog is dismissed first, so it closes even when the lookup below yields no
            // Activity and the click does nothing else.
            dialog.dismiss()

            val context = v.context
            // A null result ends the click here, after the dialog is already gone.
            val activity = setLayoutParams.a(context) as Activity? ?: return

            // A view ID that matches a menu item goes to the listener; any other ID goes to
            // InitConfig.a with the activity and the view.
            menu.findItem(v.id)?.let {
                menuListener.d(it)
            } ?: InitConfig.a(activity, v, v.id)
        }
    }

    /** フラグメントにメニュー選択通知を送ってから自分にも送る */
    class FragmentMenuCallback(
        private val fragment: Fragment,
        private val activity: RoidonFragmentActivity,
    ) : zzbgj.read {
        override fun e(item: MenuItem): Boolean {
            return false
        }

        override fun d(item: MenuItem): Boolean {
            // Only a MaxAd fragment gets the first try, with the activity's onOptionsItemSelected
            // as the second; any other fragment skips both.
            if (fragment is MaxAd) {
                if (fragment.a_(item)) return true

                if (activity.onOptionsItemSelected(item)) return true
            }

            // Whatever onMenuItemSelected returns for the options panel is returned unchanged.
            return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        }
    }

    /** メインスレッドのHandlerを生成する */
    internal class MainHandlerFactory : zzbuk() {
        /**
         * Each call builds a new Handler, so work posted to it runs on the UI thread.
         */
        override fun e(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }
}

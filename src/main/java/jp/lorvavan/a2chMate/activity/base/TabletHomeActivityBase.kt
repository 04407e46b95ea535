/*
 * An abstract tablet home activity built on Hilt_TabletHomeActivityBase that declares the fragment
 * operations a subclass must supply, such as showing, adding, animating and saving fragments. Its
 * lifecycle overrides only call super, so all real behavior comes from the parent and from
 * subclasses.
 */
package jp.lorvavan.a2chMate.activity.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import jp.lorvavan.a2chMate.fragment.RoidonListFragment
import o.GestureLayout

abstract class TabletHomeActivityBase : Hilt_TabletHomeActivityBase() {

    abstract fun getListFragment(): RoidonListFragment?

    abstract fun addFragment(fragment: Fragment)

    abstract fun showFragment(f: Fragment, b: Bundle?, refresh: Boolean)

    abstract fun updateListFragment(home: Boolean, homeFragment: RoidonListFragment)

    /**
     * The Boolean result's meaning is left to each implementation.
     */
    abstract fun handleFragmentAction(f: Fragment, operation: Int, parcel: GestureLayout.GestureInfo): Boolean

    abstract fun setFragmentId(f: Fragment, id: Long)

    abstract fun restoreState(savedInstanceState: Bundle?)

    abstract fun showFragmentWithArgs(f: Fragment, type: Int, args: Bundle?)

    abstract fun animateFragment(fragment: Fragment, enter: Int, exit: Int)

    abstract fun saveFragmentState(f: Fragment, state: Bundle)

    abstract fun popBackStack()

    /**
     * This and the following lifecycle overrides only delegate, so a subclass that overrides them
     * should still call super to keep the parent's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }
}

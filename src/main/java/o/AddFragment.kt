package o

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Adds the fragment [factory] makes into [containerId] under [tag], unless one with that tag is already there. */
fun FragmentManager.addFragment(tag: String, containerId: Int, factory: () -> Fragment) {
    if (findFragmentByTag(tag) == null) {
        beginTransaction().add(containerId, factory(), tag).commit()
    }
}

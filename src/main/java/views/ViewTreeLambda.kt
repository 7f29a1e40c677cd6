package views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** This view followed by all of its descendants, depth first. */
val View.selfAndDescendants: Sequence<View>
  get() = sequence {
    // The receiver comes first; a view that is not a ViewGroup yields only itself.
    yield(this@selfAndDescendants)
    if (this@selfAndDescendants is ViewGroup) {
      yieldAll(this@selfAndDescendants.descendants)
    }
  }

/*
 * Binds a list of items into ArrayAdapter's one-line text rows and passes each row's TextView to
 * PlayerActivity.styleChannelItem, along with the selection index, displayed channel list,
 * drawables, colours and padding given at construction.
 */
package app.playlist

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class ChannelListAdapter(
    val activity: PlayerActivity,
    val selection: Ref.IntRef,
    val panel: View,
    val displayed: Ref.ObjectRef<MutableList<Channel>>,
    val normal: Drawable?,
    val textColor: Int,
    val selectedTextColor: Int,
    val selected: Drawable?,
    val padding: Int,
    list: ArrayList<Any>,
) : ArrayAdapter<Any>(activity, android.R.layout.simple_list_item_1, list) {
    /**
     * ArrayAdapter recycles convertView and sets the row text, and styleChannelItem then adjusts
     * the row for this position. Because selection and displayed are Ref holders, changes made
     * elsewhere appear on the next rebind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        PlayerActivity.styleChannelItem(selection, panel, displayed, activity, normal, textColor, selectedTextColor, selected, padding, view, position)
        return view
    }
}

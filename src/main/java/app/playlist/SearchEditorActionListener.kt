/*
 * Handles only the keyboard's search action: it hides the soft keyboard, moves focus to the
 * channel list and selects the first row when the filtered list has entries. It returns true to
 * consume that action, and false for every other action so default handling runs.
 */
package app.playlist

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.obredex.tvstudio.Channel
import com.obredex.tvstudio.PlayerActivity
import kotlin.jvm.internal.Ref

class SearchEditorActionListener(
    private val activity: PlayerActivity,
    private val searchInput: EditText,
    private val listView: ListView,
    private val filteredList: Ref.ObjectRef<MutableList<Channel>>
) : OnEditorActionListener
{
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean
    {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchInput.windowToken, 0);

            listView.requestFocus()

            // The shared reference is read at the time of the action, so it sees the list most
            // recently stored in it.
            if (!filteredList.element.isEmpty())
            {
                listView.setSelection(0)
            }

            true
        }  else false
    }
}

/*
 * Builds the view tree of one channel-list row inside the given horizontal LinearLayout: a number
 * column, a logo, a name and detail text column, and an action button, in that order from left to
 * right. Views are created through the PlayerController held in adapter.data, and every size
 * passes through its dp conversion. The fields keep each child so the adapter can fill them when
 * it binds a channel.
 */
package app.playlist;

import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ChannelRowHolder extends RecyclerView.ViewHolder {
    public final LinearLayout row;
    public final TextView numberText;
    public final ImageView logoView;
    public final TextView nameText;
    public final TextView detailText;
    public final ImageButton actionButton;

    public ChannelRowHolder(final ContentAdapter adapter, final LinearLayout row) {
        super(row);
        this.row = row;
        // The number column is 28 dp wide, and MATCH_PARENT makes it fill the row height.
        this.numberText = ((PlayerController) adapter.data).createTitleView("", 13.0f);
        final PlayerController controller = (PlayerController) adapter.data;
        this.logoView = new ImageView(controller.activity);
        final LinearLayout textColumn = new LinearLayout(controller.activity);
        this.nameText = controller.createTitleView("", 14.0f);
        this.detailText = controller.createTitleView("", 11.0f);
        this.actionButton = new ImageButton(controller.activity);
        // Centred vertically, so children of different heights line up on the row's
        // centre.
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 8 dp on the left and 4 dp on the other three sides.
        row.setPadding(controller.dp(8), controller.dp(4), controller.dp(4), controller.dp(4));
        row.addView(this.numberText, new LinearLayout.LayoutParams(controller.dp(28), LinearLayout.LayoutParams.MATCH_PARENT));
        this.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo and the action button both get backgrounds from tintedRoundedBackground, with
        // different colour resources and last arguments of 6 and 20.
        this.logoView.setBackground(PlayerController.tintedRoundedBackground(controller, 2131100427, 6));
        row.addView(this.logoView, new LinearLayout.LayoutParams(controller.dp(38), controller.dp(38)));
        // Vertical, so the detail text stacks under the name.
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.addView(this.nameText);
        // Only the detail line gets its own colour, which sets it apart from the name.
        this.detailText.setTextColor(ContextCompat.getColor(controller.activity, 2131100424));
        textColumn.addView(this.detailText);
        // Width 0 with weight 1 gives the text column all the width left after the fixed 28, 38
        // and 40 dp children, so a long name cannot push the button off the row.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.leftMargin = controller.dp(8);
        row.addView(textColumn, layoutParams);
        this.actionButton.setBackground(PlayerController.tintedRoundedBackground(controller, 2131100425, 20));
        row.addView(this.actionButton, new LinearLayout.LayoutParams(controller.dp(40), controller.dp(40)));
    }
}

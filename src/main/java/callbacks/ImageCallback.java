package callbacks;

import android.view.View;

import app.playlist.ChannelViewHolder;
import app.playlist.ProgrammeViewHolder;

import coil.request.ErrorResult;
import coil.request.ImageRequest;

/**
 * Logo load listener of a list row. Kind 16 serves a ChannelViewHolder, 17 a ProgrammeViewHolder.
 */
public final class ImageCallback implements ImageRequest.Listener {
    public final int kind;
    public final Object holder;

    public ImageCallback(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        // A failed logo is hidden; INVISIBLE keeps its space, and a channel row's initials behind
        // it show instead.
        if (this.kind == 16) {
            ((ChannelViewHolder) this.holder).logoView.setVisibility(View.INVISIBLE);
        } else {
            ((ProgrammeViewHolder) this.holder).logo.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Zero-argument action that steps the channel through its callback, passing -1 when direction is 0
 * and +1 for any other value, then returns Unit.
 */
package app.playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChannelStepAction implements Function0 {
    public final int direction;
    public final ActionCallback target;

    public ChannelStepAction(ActionCallback callback, int direction) {
        this.direction = direction;
        this.target = callback;
    }

    @Override
    public final Object invoke() {
        if (this.direction != 0) {
            this.target.invoke(1);
        } else {
            this.target.invoke(-1);
        }
        return Unit.INSTANCE;
    }
}

package app.playlist;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Small String transforms. Kind 0: a word's first character (the initials' joinToString). Kind 3:
 * a line trimmed (map). Kind 4: whether a line is non-empty (filter).
 */
public final class StringTransform implements Function1 {
    public final int kind;

    public StringTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        switch (this.kind) {
            case 0:
                return String.valueOf(text.charAt(0));
            case 3:
                return StringsKt.trim((CharSequence) text).toString();
            default:
                return Boolean.valueOf(text.length() != 0);
        }
    }
}

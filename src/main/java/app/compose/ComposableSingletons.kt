package app.compose

import c0.l_2
import c0.n_2
import s.b_2

// Empty box content lambdas shared by GDComposeBox.
internal object `ComposableSingletons$GDComposeBoxKt` {
    /**
     * Each lambda body draws nothing, so the box content stays empty.
     */
    @JvmField
    val lambda1 = j0.c_2.c(
        114114192,
        false,
        { _: b_2, composer: l_2, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.j()) {
                // The numeric key and the label passed here are the same as the first argument of
                // j0.c_2.c above, so keep them matching.
                if (n_2.M()) n_2.X(114114192, changed, -1, "com.garvaren.ui.view.compose.ComposableSingletons\$GDComposeBoxKt.lambda-1.<anonymous> (GDComposeBox.kt:43)")
                if (n_2.M()) n_2.W()
            } else {
                composer.J()
            }
        }
    ) as Function3<b_2, l_2, Int, Unit>
    @JvmField
    val lambda2 = j0.c_2.c(
        36449367,
        false,
        { _: b_2, composer: l_2, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.j()) {
                // Same key and label pairing as lambda1, with this lambda's own number.
                if (n_2.M()) n_2.X(36449367, changed, -1, "com.garvaren.ui.view.compose.ComposableSingletons\$GDComposeBoxKt.lambda-2.<anonymous> (GDComposeBox.kt:95)")
                if (n_2.M()) n_2.W()
            } else {
                composer.J()
            }
        }
    ) as Function3<b_2, l_2, Int, Unit>
}

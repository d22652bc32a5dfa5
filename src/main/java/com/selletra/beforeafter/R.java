package com.selletra.beforeafter;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static int baseline_swap_horiz_24 = 2131230848;

        private drawable() {
        }
    }

}

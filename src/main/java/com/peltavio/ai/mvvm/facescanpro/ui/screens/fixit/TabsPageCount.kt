package com.peltavio.ai.mvvm.facescanpro.ui.screens.fixit

/**
 * Page count for the tabs pager.
 */
private object TabsPageCount : () -> Int {
    override fun invoke(): Int {
        // Must match the number of tabs shown, or the pager and tabs drift apart.
        return 2
    }
}

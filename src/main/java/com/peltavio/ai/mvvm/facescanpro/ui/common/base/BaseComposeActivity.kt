/*
 * Base for activities whose whole screen is Compose: subclasses prepare state in init, then
 * InitView is drawn inside ComposeBaseTheme as the content view.
 */
package com.peltavio.ai.mvvm.facescanpro.ui.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.peltavio.ai.mvvm.facescanpro.ui.common.compose.ComposeBaseTheme

abstract class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so anything InitView reads is ready before the first
        // composition.
        init()
        val mView = ComposeView(this)
        mView.setContent {
            ComposeBaseTheme {
                InitView()
            }
        }
        setContentView(mView)

    }
    @Composable
    abstract fun InitView()

    abstract fun init()
}

package com.peltavio.ai.initalizers.impl

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.peltavio.ai.R
import com.peltavio.ai.base.BaseApplication
import com.peltavio.ai.initalizers.core.AppInitializer
import javax.inject.Inject

/**
 * Creates the default CleverTap instance with the account id and token from the string resources
 * and keeps it in BaseApplication.cleverTapDefaultInstance.
 */
class CleverTapInitializer @Inject constructor(private val context: Context) : AppInitializer {

    /**
     * changeCredentials has to run before the default instance is first created, or the account
     * set here is not used.
     */
    override fun initialize() {
        CleverTapAPI.changeCredentials(
            context.getString(R.string.clevertap_account_id),
            context.getString(R.string.clevertap_token)
        )
        BaseApplication.cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
    }
}

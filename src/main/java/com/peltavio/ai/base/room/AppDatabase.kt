/*
 * Room database with three entity tables and one DAO accessor per table, reached through a single
 * shared instance that getInstance builds on first call and then returns on every later call.
 * Version 1 is used with no exported schema. Because of fallbackToDestructiveMigration, a version
 * bump without a matching migration wipes the stored rows rather than failing.
 */
package com.peltavio.ai.base.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltavio.ai.googleplaybilling.dao.PurchaseDao
import com.peltavio.ai.googleplaybilling.entity.PurchaseEntity
import com.peltavio.ai.mvvm.healthconnect.dao.JiviHealthConnectDao
import com.peltavio.ai.mvvm.healthconnect.data.JiviHealthConnectEntity
import com.peltavio.ai.notification.dao.NotificationDao
import com.peltavio.ai.notification.entity.NotificationModel

@Database(
    entities = [JiviHealthConnectEntity::class, NotificationModel::class, PurchaseEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun jiviHealthConnectDao(): JiviHealthConnectDao
    abstract fun notificationDao(): NotificationDao
    abstract fun purchaseDao(): PurchaseDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase {
            // Every call takes the companion lock, even after creation, so two threads can never
            // build two databases.
            return synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "jivi_app_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                instance
            }
        }
    }
}

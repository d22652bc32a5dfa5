/*
 * Stand-in for firebase-database-ktx's Firebase.database (firebase-database is not served): the
 * process's in-memory FirebaseDatabase (see ../FirebaseDatabase.java).
 */
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()

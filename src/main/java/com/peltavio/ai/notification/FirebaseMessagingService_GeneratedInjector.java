/*
 * Lets a component inject the fields of a FirebaseMessagingService instance.
 */
package com.peltavio.ai.notification;

public interface FirebaseMessagingService_GeneratedInjector {
  void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService);
}
